package com.download.get;

import android.view.View;

final class LoadClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // The download dialog takes the link from pendingMessage.
        Web.dismissDialog();
        Web.openDialog(2, null);
    }
}
