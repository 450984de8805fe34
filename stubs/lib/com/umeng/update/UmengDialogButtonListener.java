// Stand-in for the update service's dialog listener (com.umeng.update.UmengDialogButtonListener), written from the app's calls.
package com.umeng.update;

/**
 * Told which update dialog button was pressed: status 1 update now, 2 later.
 */
public interface UmengDialogButtonListener {
    void onClick(int status);
}
