package com.download.get;

import android.view.View;
import android.webkit.WebView;

/**
 * A long press on a link or image of the page offers it in the link dialog
 */
final class LongPressListener implements View.OnLongClickListener {
    final WebView view;

    LongPressListener(WebView view) {
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        WebView.HitTestResult result = view.getHitTestResult();
        if (result == null || result.getExtra() == null) {
            return false;
        }
        switch (result.getType()) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
            case WebView.HitTestResult.IMAGE_TYPE:
                Web.showMessageDialog(result.getExtra());
                return true;
            default:
                return false;
        }
    }
}
