package com.download.get;

import android.content.Intent;

/** Settings panel tool 7: the editor in batch mode, for a new series of links */
final class Tool7Runnable implements Runnable {
    final Main main;   // parent
    Tool7Runnable(Main main) { this.main=main; }
    @Override
    public final void run() {
        Main.editList=null;
        AppUtils.startActivity(new Intent(AppUtils.context, AEditor.class).putExtra("text", true));
    }
}
