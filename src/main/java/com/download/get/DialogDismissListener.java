package com.download.get;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    /**
     * Runs on every dismissal, including cancel and back, and toggles siblings.
     */
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        importDialog.toggleSiblings();
    }

    DialogDismissListener(ImportDialog importDialog, AEditor editor) {
        this.importDialog = importDialog;
        this.editor = editor;
    }

    final ImportDialog importDialog;
    final AEditor editor;
}
