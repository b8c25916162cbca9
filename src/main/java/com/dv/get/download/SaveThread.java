/*
 * Runs BookStore.insertAll for a list of books on a separate thread, so callers do not wait for
 * it.
 */
package com.dv.get.download;

import java.util.ArrayList;

final class SaveThread extends Thread {

    final ArrayList books;

    SaveThread(final ArrayList books) {
        this.books = books;
    }

    public final void run() {
        BookStore.insertAll(books);
    }
}
