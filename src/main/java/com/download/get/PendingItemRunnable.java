/*
 * Posted by EditorTextWatcher after a link has been typed. It builds a fresh task in the static
 * AEditor.sharedItem and starts a DownloadThread on it to fetch the link info. The watcher posts
 * only while sharedItem is null, so once this has run it is not posted again for that editor
 * session. The task's name falls back first to a name taken from the link, then to the current
 * date. Seven static AEditor strings are copied onto the task's fields before launch.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.DownloadThread;

import java.util.Date;

final class PendingItemRunnable implements Runnable {
    final EditorTextWatcher watcher;
    final String text;

    PendingItemRunnable(EditorTextWatcher owner, String link) {
        super();
        watcher = owner;
        text = link;
    }

    @Override
    public final void run() {
        // Returns without doing anything if any of the three views is missing.
        if (watcher.editor.progressBar == null || watcher.editor.sizeText == null || watcher.editor.listNameButton == null) {
            return;
        }
        // Any exception, including one from a null static string during the copying below, is
        // caught. The task is then not launched.
        try {
            watcher.editor.sizeText.setText("");
            watcher.editor.progressBar.setVisibility(View.VISIBLE);
            watcher.editor.listNameButton.setVisibility(View.GONE);
            AEditor.sharedItem = new DownloadTask().setNameAndUrl(text, watcher.editor.getNameText());
            if (AEditor.sharedItem.fileName.length() == 0) {
                AEditor.sharedItem.fileName = AppUtils.getFileName(text);
            }
            if (AEditor.sharedItem.fileName.length() == 0) {
                AEditor.sharedItem.fileName = AppUtils.dateFormat.format(new Date());
            }
            AEditor.sharedItem.mimeType = AEditor.backupUrl.substring(0);
            AEditor.sharedItem.etag = AEditor.cookie.substring(0);
            AEditor.sharedItem.checksumType = AEditor.userAgent.substring(0);
            AEditor.sharedItem.sourceUrl = AEditor.authorization.substring(0);
            AEditor.sharedItem.referrer = AEditor.referer.substring(0);
            AEditor.sharedItem.userAgent = AEditor.headerNames.substring(0);
            AEditor.sharedItem.cookies = AEditor.headerValues.substring(0);
            // fetch the link info
            new DownloadThread(AEditor.sharedItem).launch();
        } catch (Throwable e) {}
    }
}
