/*
 * Decodes an image file into a bitmap off the calling thread, sets it as the entry's icon and
 * caches it in Web.faviconCache under the given key.
 */
package com.download.get;

import android.graphics.BitmapFactory;

import com.dv.get.download.Book;

import java.io.File;

final class BitmapLoadThread extends Thread {
    final Book entry;
    final File file;
    final String key;

    BitmapLoadThread(Book entry, File file, String key) {
        this.entry = entry;
        this.file = file;
        this.key = key;
    }

    @Override
    public final void run() {
        try {
            // selected stays set while decoding and caching run, and any Throwable is swallowed.
            this.entry.selected = true;
            this.entry.icon = BitmapFactory.decodeFile(this.file.getAbsolutePath());

            Web.faviconCache.put(this.key, this.entry.icon);

            this.entry.selected = false;
        } catch (Throwable th) {
        }
    }
}
