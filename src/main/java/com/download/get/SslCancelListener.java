/*
 * Refuses a pending certificate error, if one waits, and closes its dialog.
 */
package com.download.get;

import android.view.View;

final class SslCancelListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (Web.sslHandler != null) {
            Web.sslHandler.cancel();
        }
        Web.dismissDialog();
    }
}
