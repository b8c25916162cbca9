package com.download.get;

import android.view.View;

final class AuthCancelListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // The page gets no login, and the dialog closes.
        if (Web.authHandler != null) {
            Web.authHandler.cancel();
        }
        Web.dismissDialog();
    }
}
