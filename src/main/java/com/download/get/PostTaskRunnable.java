package com.download.get;

import android.app.AlertDialog;

/**
 * Closes the folder dialog that was open when the task was posted. A dialog the folder listener
 * opened in the meantime stays open.
 */
final class PostTaskRunnable implements Runnable {
    final Main main;   // parent
    final AlertDialog dialog;
    PostTaskRunnable(Main main) { this.main=main; dialog=main.dialog; }
    @Override
    public final void run() {
        if (dialog!=null) try {
            dialog.dismiss();
        } catch (Throwable t) { /* ignore */ }
        if (main.dialog==dialog) main.dialog=null;
    }
}
