/*
 * Models one queued entry with a type, URL and title, stored as a single "<l>"-delimited line
 * whose sort field records the entry's position in DownloadQueue. deserialize restores a stored
 * line, and compareTo lets a loaded list be put back into queue order.
 */
package com.dv.get.download;

import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.ArrayList;

public final class Book implements Comparable {

    public volatile int type = 0;
    public volatile String url = "";
    public volatile String title = "";
    public Bitmap icon;
    public volatile long rowId = -1;
    public volatile int sortOrder = 0;
    public boolean selected = false;
    public WebView wv;

    public Book() {
    }

    /**
     * Puts the new entry at the front of the queue and then inserts it in the background, so its
     * rowId stays -1 until that insert finishes.
     */
    public Book(final int type, final String url, final String title) {
        this.type = type;
        this.setNameAndUrl(url, title);
        DownloadQueue.addFirst(this);
        final ArrayList list = new ArrayList();
        list.add(this);
        BookStore.saveAllAsync(list);
    }

    public final synchronized Book setNameAndUrl(final String url, final String title) {
        this.url = url;
        this.title = title;
        return this;
    }

    public final synchronized String serialize() {
        sortOrder = DownloadQueue.indexOf(this);
        return type + "<l>" +
                url + "<l>" +
                title + "<l>" +
                sortOrder + "<l>";
    }

    public final synchronized void deserialize(final String line) {
        // String.split drops the empty piece after the final "<l>", so a valid line gives exactly
        // four fields; a malformed line throws, and BookStore.loadAll catches that for each row.
        final String[] fields = line.split("<l>");
        type = Integer.parseInt(fields[0]);
        url = fields[1];
        title = fields[2];
        sortOrder = Integer.parseInt(fields[3]);
    }

    public final int compareTo(final Object object) {
        if (sortOrder > ((Book) object).sortOrder) {
            return 1;
        } else if (sortOrder < ((Book) object).sortOrder) {
            return -1;
        }
        return 0;
    }
}
