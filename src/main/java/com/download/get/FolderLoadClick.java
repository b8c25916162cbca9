/*
 * Listener for the load button when AppUtils.canPickFolder() is true. It passes the activity and
 * the dialog's mode, 8 or 9, to AppUtils.pickFolder.
 */
package com.download.get;

import android.view.View;

final class FolderLoadClick implements View.OnClickListener
{
    final FolderDialog dialog;
    final Main main;

    FolderLoadClick(FolderDialog paramFolderDialog, Main paramMain)
    {
        dialog = paramFolderDialog;
        main = paramMain;
    }

    @Override
    public void onClick(View paramView)
    {
        AppUtils.pickFolder(dialog.main.activity, dialog.mode);
    }
}
