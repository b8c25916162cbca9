/*
 * Fills in an item's title and icon from a hidden reload, and adds the icon to the browser's
 * per-host icon cache.
 */
package com.download.get;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dv.get.download.Book;

/**
 * Title and icon of an item reloaded in a hidden browser view
 */
final class BookChromeClient extends WebChromeClient {
    final Book book;

    BookChromeClient(Book book) {
        this.book = book;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // A null or empty title keeps the item's earlier title.
        if (title != null && title.length() != 0) {
            book.title = title;
        }
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        book.icon = icon;
        // Keyed by the host of the item's stored url, not the view's current address.
        Web.faviconCache.put(AppUtils.getHost(book.url), icon);
    }
}
