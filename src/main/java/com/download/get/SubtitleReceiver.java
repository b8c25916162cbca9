/*
 * Sets the action bar title to the name of the current Main.typeFilter category.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.pro.R;

/** Refresh the type label */
final class SubtitleReceiver extends BroadcastReceiver {

    final Main main;   // parent
    SubtitleReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Nothing happens until actionBar exists.
        if (main.actionBar==null) return;
        // typeFilter 7 uses string s310; any other value indexes getCategoryNames(), so it must
        // lie inside that array.
        main.actionBar.setTitle(Main.typeFilter==7 ? AppUtils.getString(R.string.s310) :
                          AppUtils.getCategoryNames()[Main.typeFilter]);
    }
}
