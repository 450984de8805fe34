// Stand-in for the update service's check listener (com.umeng.update.UmengUpdateListener), written from the app's calls.
package com.umeng.update;

/**
 * Told the result of forceUpdate: status 0 has an update, 1 has none.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
