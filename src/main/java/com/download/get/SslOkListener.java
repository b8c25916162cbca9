package com.download.get;

import android.view.View;

final class SslOkListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // The page loads despite the certificate error.
        if (Web.sslHandler != null) {
            Web.sslHandler.proceed();
        }
        Web.dismissDialog();
    }
}
