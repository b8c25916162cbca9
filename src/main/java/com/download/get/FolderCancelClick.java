/*
 * Cancel listener for the folder dialog. It only calls postDelayedTask on the dialog's Main and
 * stores nothing.
 */
package com.download.get;

import android.view.View;

final class FolderCancelClick implements View.OnClickListener
{
    final FolderDialog dialog;
    final Main main;

    FolderCancelClick(FolderDialog paramFolderDialog, Main paramMain)
    {
        dialog = paramFolderDialog;
        main = paramMain;
    }

    @Override
    public final void onClick(View paramView)
    {
        dialog.main.postDelayedTask();
    }
}
