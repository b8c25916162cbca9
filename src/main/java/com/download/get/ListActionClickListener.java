/*
 * Closes the dialog and restarts AEditor.currentItem by passing it to LinkList.restartDownloads in
 * a one-element list. Unless multiMode is set, the editor is then scheduled to finish.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;

import java.util.ArrayList;

final class ListActionClickListener implements View.OnClickListener {
    final AEditor editor;

    ListActionClickListener(AEditor owner) {
        super();
        editor = owner;
    }

    @Override
    public final void onClick(View view) {
        editor.dismissDialog();
        ArrayList<DownloadTask> items = new ArrayList<>();
        items.add(AEditor.currentItem);
        LinkList.restartDownloads(items);
        if (!AEditor.multiMode) {
            editor.scheduleFinish();
        }
    }
}
