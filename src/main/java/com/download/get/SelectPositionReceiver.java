/*
 * Toggles the selection of the link-list entry whose index is given in the "pos" extra, through
 * Main.toggleSelection.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.download.LinkList;

/** Select item at passed index */
final class SelectPositionReceiver extends BroadcastReceiver {

    final Main main;   // parent
    SelectPositionReceiver(Main main) { this.main=main; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final int pos=intent.getIntExtra("pos",-1);
        // Without the extra, pos is -1, and any index outside 0..size-1 is ignored; with 3 links,
        // for example, pos 3 does nothing.
        if (pos<0 || pos>=LinkList.size()) return;
        Main.toggleSelection(main,LinkList.get(pos));
    }
}
