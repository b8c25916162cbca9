package com.download.get;

import android.view.View;

import com.dv.get.download.App;

import java.util.ArrayList;

/** Import links: the folder is picked (mode 9), now its links file is listed */
final class FolderListener implements View.OnClickListener {
    final Main main;   // parent
    FolderListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        // Kept as navigator, which QueueAdvanceReceiver refreshes while the links load.
        main.navigator=new ListDialog(main, App.loadLinks(new ArrayList()));
    }
}
