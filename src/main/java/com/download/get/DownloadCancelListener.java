/*
 * Cancel of the link dialog: it closes, and any item waiting to be edited is dropped.
 */
package com.download.get;

import android.view.View;

final class DownloadCancelListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Web.dismissDialog();
        Web.pendingDownload = null;
    }
}
