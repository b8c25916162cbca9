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
        // It clears importText and the key for mode 8 or 9.
        dialog.main.postDelayedTask();
        Pref.importText = "";
        Pref.importDir = dialog.path.substring(0);
        AppUtils.writeString("DATA_IMP0", dialog.path);
        AppUtils.writeString(AppUtils.prefKeys()[dialog.mode], "");
        // The listener is notified last, so it sees the updated preferences.
        dialog.notifyPicked();
    }
}
