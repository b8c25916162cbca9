package com.download.get;

import android.content.Intent;
import android.view.View;

import com.dv.get.download.LinkList;

/**
 * Dialog 6: the item could not write to the download folder (s079). OK makes the app's storage
 * folder the download folder and starts the item again there.
 */
final class FolderWarningListener implements View.OnClickListener {
    final Main main;   // parent
    FolderWarningListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
        Pref.downloadDir=AppUtils.appDir.substring(0);
        AppUtils.putString("DOWN_DIRS", Pref.downloadDir);
        AppUtils.putString("CARD_PATH", "");
        // Items that failed on the old folder lose their path, so they are built in the new one.
        LinkList.resetNames();
        if (main.dialogItem!=null)
            AppUtils.runService(new Intent(AppUtils.context, Back.class).putExtra("pos", LinkList.indexOf(main.dialogItem)));
        Main.refreshAll();
    }
}
