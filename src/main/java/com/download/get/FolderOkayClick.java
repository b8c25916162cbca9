package com.download.get;

import android.view.View;

final class FolderOkayClick implements View.OnClickListener
{
    final FolderDialog dialog;
    final Main main;

    FolderOkayClick(FolderDialog paramFolderDialog, Main paramMain)
    {
        dialog = paramFolderDialog;
        main = paramMain;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Stores the chosen folder in Pref and under "DATA_IMP0" so the next dialog opens there.
        // It clears dataImp0Uri and the key for mode 8 or 9.
        dialog.main.postDelayedTask();
        Pref.dataImp0Uri = "";
        Pref.dataImp0 = dialog.path.substring(0);
        AppUtils.putString("DATA_IMP0", dialog.path);
        AppUtils.putString(AppUtils.pathKeys()[dialog.mode], "");
        // The listener is notified last, so it sees the updated preferences.
        dialog.notifyPicked();
    }
}
