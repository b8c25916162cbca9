package com.download.get;

import android.view.View;

final class MessageCancelListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Opens the link in a new tab: the view on screen is set aside, so loadPage creates a
        // fresh one.
        Web.dismissDialog();
        Web.pageContainer.removeAllViews();
        if (Web.activeWebView != null) {
            try {
                Web.activeWebView.onPause();
            } catch (Throwable ignored) {
            }
        }
        Web.activeWebView = null;
        Web.loadPage(Web.pendingMessage);
    }
}
