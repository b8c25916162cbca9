package com.download.get;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dv.get.download.Book;
import com.dv.get.download.BookStore;

/**
 * Stores where a hidden reload of an item ended up, then drops the hidden view
 */
final class BookPageClient extends WebViewClient {
    final WebView dummy;
    final Book book;

    BookPageClient(WebView dummy, Book book) {
        this.dummy = dummy;
        this.book = book;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        book.setNameAndUrl(url, book.title);
        BookStore.startUpdateThread();
        Web.clearSelection();
        Web.refreshCurrentPane();
        try {
            dummy.destroy();
        } catch (Throwable ignored) {
        }
    }
}
