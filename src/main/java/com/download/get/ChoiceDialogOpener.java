/*
 * Opens a list dialog for choosing the import list's sort key, preselecting the entry that matches
 * the current limit. The tap on an entry is handled by ChoiceItemClickListener.
 */
package com.download.get;

import android.view.View;

import com.dv.get.pro.R;

final class ChoiceDialogOpener implements View.OnClickListener
{
    @Override
    public final void onClick(View arg0)
    {
        // Stays -1 when limit matches no entry of sortKeys. If limit appears twice, the last matching
        // index wins.
        int selection = -1;
        for (int i = 0; i < ChoiceDialogs.sortKeys.length; ++i) {
            if (this.importDialog.limit == ChoiceDialogs.sortKeys[i]) {
                selection = i;
            }
        }
        ItemListDialog importDialog = this.importDialog;
        // The dialog is kept in importDialog.dialog so the item listener can dismiss it after
        // sorting.
        importDialog.dialog = ChoiceDialogs.showListDialogWithIcons(importDialog.editor.activity, true, R.string.s117, null, selection, new ChoiceItemClickListener(this));
    }

    ChoiceDialogOpener(ItemListDialog importDialog, AEditor editor) {
        this.importDialog = importDialog;
        this.editor = editor;
    }

    final ItemListDialog importDialog;
    final AEditor editor;
}
