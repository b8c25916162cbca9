package com.download.get;

import android.view.View;

/** Cancel button of the confirm dialogs: close the dialog */
final class DialogCancelListener implements View.OnClickListener {
    final Main main;   // parent
    DialogCancelListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
    }
}
