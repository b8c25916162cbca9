package com.download.get;

import android.view.View;

final class MessageOkListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Opens the link in the tab on screen.
        Web.dismissDialog();
        Web.loadPage(Web.pendingMessage);
    }
}
