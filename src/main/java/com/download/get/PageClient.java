package com.download.get;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dv.get.download.Book;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.DownloadThread;
import com.dv.get.download.HostEntry;
import com.dv.get.download.HostRules;

/**
 * Page events of a browser view: tabs, history, logins, certificate errors and the media links
 * offered by the auto menu item
 */
final class PageClient extends WebViewClient {
    final WebView view;

    PageClient(WebView view) {
        this.view = view;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Every view gets a tab the first time it loads something.
        Book tab = null;
        for (Book book : Web.tabList) {
            if (book.wv == view) {
                tab = book;
                break;
            }
        }
        if (tab == null) {
            tab = new Book().setNameAndUrl(url, AppUtils.getHost(url));
            tab.wv = view;
            Web.tabList.add(tab);
        } else {
            tab.url = url;
        }
        if (view == Web.activeWebView) {
            Web.currentUrl = url;
            Web.clearAutoFill();
            Web.dismissPopups();
        }
        Web.notifyDrawerChanged();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (view == Web.activeWebView) {
            if (Pref.browHist) {
                Web.addToHistory();
            }
            if (!Web.addressField.hasFocus()) {
                Web.toggleAddressFocus(false);
            }
        }
        Web.notifyDrawerChanged();
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        // Video and music links of the page on screen are collected and their sizes checked, so
        // the auto menu item can offer the largest one.
        if (view != Web.activeWebView || !AppUtils.isUrl(url)) {
            return;
        }
        String name = AppUtils.getFileName(url);
        int type = AppUtils.categoryOf(name);
        if (type != 3 && type != 4) {
            return;
        }
        for (DownloadTask item : Web.autoFillItems) {
            if (item.url2.equals(url)) {
                return;
            }
        }
        DownloadTask item = new DownloadTask().setNameAndUrl(url, name);
        item.mimeType = Web.currentUrl;
        String cookie = CookieManager.getInstance().getCookie(url);
        item.etag = cookie == null ? "" : cookie;
        Web.autoFillItems.add(item);
        new DownloadThread(item).launch();
        Web.dismissPopups();
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // A login remembered for the host is tried once before asking.
        HostEntry rule = HostRules.findRuleByName(host);
        if (rule != null && handler.useHttpAuthUsernamePassword()) {
            handler.proceed(rule.note, rule.extra);
        } else {
            Web.showAuthDialog(host, handler);
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Web.showSslDialog(error, handler);
    }
}
