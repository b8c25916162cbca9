/*
 * After a short sleep, opens the system screen for this app's overlay permission and returns the
 * result under request code 101. Launch failures are ignored.
 */
package com.download.get;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

final class OverlayPermissionThread extends Thread{
    final Activity activity;
    OverlayPermissionThread(Activity s){activity = s;}
    @Override
    public final void run(){
        AppUtils.sleep(100);
        try{activity.startActivityForResult(new Intent (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppUtils.context.getPackageName())), 101);}catch(Throwable ignored){}
    }
}
