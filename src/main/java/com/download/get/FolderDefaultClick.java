/*
 * Resets the folder dialog to AppUtils.rootDir, creates that folder if needed, lists it again with
 * refresh() and calls LinkList.resetNames(). The folder is saved only later, when the okay button
 * is pressed.
 */
package com.download.get;

import android.view.View;

import com.dv.get.download.LinkList;

import java.io.File;

final class FolderDefaultClick implements View.OnClickListener
{
    final FolderDialog dialog;
    final Main main;

    FolderDefaultClick(FolderDialog paramFolderDialog, Main paramMain)
    {
        dialog = paramFolderDialog;
        main = paramMain;
    }

    @Override
    public void onClick(View paramView)
    {
        this.dialog.path = AppUtils.rootDir.substring(0);
        File localFile = new File(this.dialog.path);
        localFile.mkdirs();
        this.dialog.refresh();
        LinkList.resetNames();
    }
}
