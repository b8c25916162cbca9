package com.download.get;

import android.view.View;

import com.dv.get.pro.R;

final class ChoiceDialogOpener implements View.OnClickListener
{
    @Override
    public final void onClick(View arg0)
    {
        // Stays -1 when limit matches no entry of itag. If limit appears twice, the last matching
        // index wins.
        int selection = -1;
        for (int i = 0; i < ListDialogs.itag.length; ++i) {
            if (this.importDialog.limit == ListDialogs.itag[i]) {
                selection = i;
            }
        }
        ImportDialog importDialog = this.importDialog;
        // The dialog is stored so ChoiceItemClickListener can dismiss it after a pick.
        importDialog.dialog = ListDialogs.showListDialogWithIcons(importDialog.editor.activity, true, R.string.s117, null, selection, new ChoiceItemClickListener(this));
    }

    ChoiceDialogOpener(ImportDialog importDialog, AEditor editor) {
        this.importDialog = importDialog;
        this.editor = editor;
    }

    final ImportDialog importDialog;
    final AEditor editor;
}
