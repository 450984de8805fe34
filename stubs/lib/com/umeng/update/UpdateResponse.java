// Stand-in for the update service's answer (com.umeng.update.UpdateResponse), written from the app's calls.
package com.umeng.update;

/**
 * The answer of an update check: the current version, or the newer one offered.
 */
public class UpdateResponse {
    public String version;
}
