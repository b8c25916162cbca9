package com.download.get;

import android.content.Intent;
import android.view.View;

import com.dv.get.download.DownloadTask;

import java.util.ArrayList;

final class EditorNextClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View arg0)
    {
        // When the shared list already exists, the loader is released; the first press
        // instead publishes a copy and broadcasts "editor-next".
        if (AEditor.itemList != null) {
            importDialog.releaseLoader();
        } else {
            // clone() is shallow: later adds and removes on items leave itemList unchanged, but
            // both lists share the same DownloadTask objects.
            AEditor.itemList = (ArrayList<DownloadTask>) importDialog.items.clone();
            AppUtils.sendLocal(new Intent("editor-next"));
        }
        importDialog.refresh();
    }

    EditorNextClickListener(ItemListDialog importDialog, AEditor editor) {
        this.importDialog = importDialog;
        this.editor = editor;
    }

    final ItemListDialog importDialog;
    final AEditor editor;
}
