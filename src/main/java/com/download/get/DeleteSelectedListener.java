/*
 * Removes from the dialog's items every item that getVisibleItems returns, then shows a
 * confirmation string and redraws the list.
 */
package com.download.get;

import android.view.View;

import com.dv.get.pro.R;
import com.dv.get.download.DownloadTask;

import java.util.ArrayList;

final class DeleteSelectedListener implements View.OnClickListener
{
    @Override
    public final void onClick(View arg0)
    {
        for (DownloadTask item : (ArrayList<DownloadTask>) importDialog.getVisibleItems()) {
            // remove(Object) drops only the first equal element, so it removes one copy per
            // visible entry.
            importDialog.items.remove(item);
        }
        
        AppUtils.showMessage(R.string.s075);
        importDialog.refresh();
    }

    DeleteSelectedListener(ItemListDialog importDialog, AEditor editor) {
        this.importDialog = importDialog;
        this.editor = editor;
    }

    final ItemListDialog importDialog;
    final AEditor editor;
}
