package com.download.get;

import android.view.View;

/** Export links: the folder is picked (mode 8), now the states to save are chosen */
final class FolderPickListener implements View.OnClickListener {
    final Main main;   // parent
    FolderPickListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        // A folder picked through the system picker is only stored under its key; the links
        // file is written through it.
        Pref.dataImp0Uri=AppUtils.readString("DATA_IMP0_URI", "");
        new ExprDialog(main);
    }
}
