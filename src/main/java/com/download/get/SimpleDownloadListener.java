/*
 * Turns a download that a page starts into an editor launch, taking the referer from the view it
 * was built for and the cookie from the shared cookie store.
 */
package com.download.get;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

/**
 * Hands a download started by a page to the editor, with the headers the page used
 */
final class SimpleDownloadListener implements android.webkit.DownloadListener {
    final WebView view;

    SimpleDownloadListener(WebView view) {
        this.view = view;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Stays null when the view cannot report its address; the extra is then null.
        String referer = null;
        try {
            referer = view.getUrl();
        } catch (Throwable ignored) {
        }
        // guessFileName builds the name from the disposition header, URL and MIME type.
        AppUtils.startActivity(new Intent(AppUtils.context, AEditor.class)
                .putExtra(Intent.EXTRA_TEXT, url)
                .putExtra("com.android.extra.filename", URLUtil.guessFileName(url, contentDisposition, mimetype))
                .putExtra("User-Agent", userAgent)
                .putExtra("Cookie", CookieManager.getInstance().getCookie(url))
                .putExtra("Referer", referer)
                .putExtra("ModeEdit", Web.editMode));
    }
}
