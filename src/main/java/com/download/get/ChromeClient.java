package com.download.get;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dv.get.download.Book;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Page progress, titles, icons and new windows of a browser view
 */
final class ChromeClient extends WebChromeClient {
    final WebView view;

    ChromeClient(WebView view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Only the view on screen drives the progress line and the stop / reload menu item.
        if (view != Web.activeWebView) {
            return;
        }
        boolean finished = Web.loadProgress == 100;
        Web.loadProgress = newProgress;
        if (Web.progressView != null) {
            // The line is cleared, then drawn up to the loaded share of the bitmap width; a
            // finished page shows no line.
            Web.progressCanvas.drawColor(Web.clearPaint.getColor(), PorterDuff.Mode.SRC);
            if (newProgress < 100) {
                Web.progressCanvas.drawRect(0, 0, Web.progressBitmap.getWidth() * newProgress / 100f, 1, Web.progressPaint);
            }
            Web.progressView.setImageBitmap(Web.progressBitmap);
            Web.progressView.invalidate();
        }
        if (finished != (newProgress == 100)) {
            Web.dismissPopups();
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        for (Book book : Web.tabList) {
            if (book.wv == view) {
                book.title = title;
                Web.notifyDrawerChanged();
                break;
            }
        }
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        // Icons are kept per host in memory and as a file named after the host in the cache
        // folder, where Web.showIcon looks for them.
        String key = AppUtils.getHost(view.getUrl());
        if (icon == null || key.length() == 0) {
            return;
        }
        Web.faviconCache.put(key, icon);
        try {
            FileOutputStream out = new FileOutputStream(new File(AppUtils.context.getCacheDir(), key));
            try {
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Throwable ignored) {
        }
        for (Book book : Web.tabList) {
            if (book.wv == view) {
                book.icon = icon;
            }
        }
        Web.notifyDrawerChanged();
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // With new tabs off, the link opens in this view instead.
        if (!Pref.browTabs) {
            WebView.HitTestResult result = view.getHitTestResult();
            if (result != null && result.getExtra() != null) {
                Web.loadPage(result.getExtra());
            }
            return false;
        }
        WebView child = Web.createWebView();
        Book tab = new Book().setNameAndUrl(Web.currentUrl, "");
        tab.wv = child;
        Web.tabList.add(tab);
        Web.switchTab(tab);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(child);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        for (Book book : Web.tabList) {
            if (book.wv == window) {
                if (window == Web.activeWebView) {
                    Web.closePage();
                } else {
                    Web.closeTab(book);
                }
                break;
            }
        }
    }
}
