package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dv.get.all.CustomGraph;

/** Redraw the speed graph and the totals under it */
final class InfoReceiver extends BroadcastReceiver {
    final Main main;   // parent
    InfoReceiver(Main main) { this.main=main; }
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The panel is hidden while SGRAPH is off.
        if (main.graphView==null || !AppUtils.getFlag("SGRAPH")) return;
        main.graphView.invalidate();
        final long size=CustomGraph.totalSize, done=CustomGraph.totalDone;
        // One-pixel bar of the total progress of the running downloads.
        AppUtils.drawBar(main.progressBar1, main.graphCanvas, AppUtils.graphWidth, Main.mainPaint);
        if (size!=0)
            AppUtils.drawBar(main.progressBar1, main.graphCanvas, 0.0F, (float) AppUtils.graphWidth*done/size, Main.linePaint);
        AppUtils.setImage(main.progressBar1, main.graphBitmap);
        AppUtils.setText(main.graphText2, AppUtils.formatSpeed(CustomGraph.totalSpeed));
        AppUtils.setText(main.graphText3, size==0 ? "" : AppUtils.formatSize(done)+"/"+AppUtils.formatSize(size));
        AppUtils.setText(main.graphText4, size==0 ? "" : (done*100/size)+"%");
    }
}
