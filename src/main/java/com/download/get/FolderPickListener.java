package com.download.get;

import android.view.View;

/** Export links: the folder is picked (mode 8), now the states to save are chosen */
final class FolderPickListener implements View.OnClickListener {
    final Main main;   // parent
    FolderPickListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        new ExprDialog(main);
    }
}
