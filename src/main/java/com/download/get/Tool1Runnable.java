package com.download.get;

import android.content.Intent;

/** Settings panel tool 1: the site rules screen, without a link of the editor */
final class Tool1Runnable implements Runnable {
    final Main main;   // parent
    Tool1Runnable(Main main) { this.main=main; }
    @Override
    public final void run() {
        AppUtils.startActivity(new Intent(AppUtils.context, ASite.class).putExtra("text", false));
    }
}
