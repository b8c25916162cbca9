package com.download.get;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    /**
     * Runs on every dismissal, including cancel and back, and releases the loader.
     */
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        importDialog.releaseLoader();
    }

    DialogDismissListener(ItemListDialog importDialog, AEditor editor) {
        this.importDialog = importDialog;
        this.editor = editor;
    }

    final ItemListDialog importDialog;
    final AEditor editor;
}
