/*
 * Sets the action bar subtitle from Main's filter fields, choosing one of four messages or
 * clearing it.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.pro.R;

/** Display status bar message */
final class StatusMessageReceiver extends BroadcastReceiver {

    final Main main;   // parent
    StatusMessageReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (main.actionBar==null) return;
        // pg holds with listFlag or on page 0; only then do firstFilter values 1 to 4 choose a
        // message.
        final boolean pg=(Pref.listFlag || Main.fullFilter==0);
        // Messages 3 and 4 also show without pg. With listFlag off, page 1 and secondFilter 3,
        // s127 appears even when firstFilter is 1, because pg is false there. When nothing
        // matches, the subtitle is set to null.
        if (pg && Main.firstFilter==1)
            main.actionBar.setSubtitle(R.string.s125);
        else if (pg && Main.firstFilter==2)
            main.actionBar.setSubtitle(R.string.s126);
        else if (pg && Main.firstFilter==3 ||
                !Pref.listFlag && Main.fullFilter==1 && Main.secondFilter==3)
            main.actionBar.setSubtitle(R.string.s127);
        else if (pg && Main.firstFilter==4 ||
                !Pref.listFlag && Main.fullFilter==1 && Main.secondFilter==4)
            main.actionBar.setSubtitle(R.string.s128);
        else
            main.actionBar.setSubtitle(null);
    }
}
