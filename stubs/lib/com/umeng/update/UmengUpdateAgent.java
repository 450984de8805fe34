// Stand-in for the update service (com.umeng.update.UmengUpdateAgent), written from the app's calls.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * Compares the app's version name with the system property update.latest.version (none set: no update).
 */
public class UmengUpdateAgent {
    private static UmengDialogButtonListener sDialogListener;
    private static UmengUpdateListener sUpdateListener;

    /**
     * The stand-in makes no network call, so the kind of network does not matter.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        sDialogListener = listener;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    /**
     * Calls the update listener at once: status 0 with the newer version, else 1 with the current one.
     */
    public static void forceUpdate(Context context) {
        UpdateResponse response = new UpdateResponse();
        try {
            response.version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String latest = System.getProperty("update.latest.version");
        int status = 1;
        if (latest != null && isNewer(latest, response.version)) {
            response.version = latest;
            status = 0;
        }
        sUpdateListener.onUpdateReturned(status, response);
    }

    /**
     * No version is ever ignored here.
     */
    public static boolean isIgnore(Context context, UpdateResponse response) {
        return false;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sDialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 1 : 2);
            }
        };
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("最新版本：" + response.version)
                .setPositiveButton("立即更新", click).setNegativeButton("以后再说", click).show();
    }

    private static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
