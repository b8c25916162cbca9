package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dv.get.pro.R;

/** Refresh menu controls */
final class UiRefreshReceiver extends BroadcastReceiver {

    final Main main;   // parent
    UiRefreshReceiver(Main main) { this.main=main; }

    /**
     * Every run sets each control from stored values, so repeated broadcasts give the same result.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Loads are counted from 1 and the bar from 0, so 1 load is position 0.
        final int loads=Pref.getDownloadLoads()-1;
        // The bar is first moved to a different value so the real value always differs and is not
        // skipped as unchanged; e.g. 1 load gives 0, so the bar goes 3 then 0.
        main.loadsBar.setProgress(loads==0 ? 3: 0);
        main.loadsBar.setProgress(loads);
        // Threads use the same offset by one and the same move to a different value first.
        final int threads=Pref.getDownloadThreads()-1;
        main.threadsBar.setProgress(threads==0 ? 9: 0);
        main.threadsBar.setProgress(threads);
        // Speed is offset by 16, so a speed of 16 puts the bar at 0.
        final int speed=Pref.getSpeed()-16;
        main.speedBar.setProgress(speed==0 ? 945: 0);
        main.speedBar.setProgress(speed);
        // An empty card path falls back to Pref.downloadDir; otherwise only the last segment of
        // the parsed URI is shown.
        final String path=Pref.getCardPath();
        Utils.setText(main.cardPathView,
                path.length()!=0 ? Uri.parse(path).getLastPathSegment() : Pref.downloadDir);
        Utils.setSelected(main.cardPathView,true);
        // Only algorithm value 1 counts as checked.
        main.algorithmCheck.setChecked(Pref.getAlgorithm()==1);
        main.restartCheck.setChecked(Pref.restartFlag);
        main.agentCheck.setChecked(Pref.agentFlag);
        main.vibrateCheck.setChecked(Pref.vibrateFlag);
        main.soundCheck.setChecked(Pref.soundFlag);
        main.interCheck.setChecked(Pref.interEnabled);
        main.autoOpenCheck.setChecked(Pref.autoOpen);
        main.multiTabCheck.setChecked(Pref.multiTab);
        main.scheduleCheck.setChecked(Pref.scheduleFlag);
        main.wifiOnlyCheck.setChecked(Pref.wifiOnly);
        main.confirmCheck.setChecked(Pref.confirmExit);
        main.notifyCheck.setChecked(Pref.notifyOn);

        // read menu flags
        main.sgraphFlag=Utils.readFlag("SGRAPH");
        // Unlike SGRAPH, these flags use readMenuFlag; each one drives both its row's visibility
        // and its checkbox below, so the keys must stay paired.
        main.s201Flag=Utils.readMenuFlag("S201");
        main.s213Flag=Utils.readMenuFlag("S213");
        main.s215Flag=Utils.readMenuFlag("S215");
        main.s217Flag=Utils.readMenuFlag("S217");
        main.s122Flag=Utils.readMenuFlag("S122");
        main.s204Flag=Utils.readMenuFlag("S204");
        main.s224Flag=Utils.readMenuFlag("S224");
        main.s225Flag=Utils.readMenuFlag("S225");
        main.s239Flag=Utils.readMenuFlag("S239");
        main.s244Flag=Utils.readMenuFlag("S244");
        main.s231Flag=Utils.readMenuFlag("S231");
        main.s311Flag=Utils.readMenuFlag("S311");
        main.s121Flag=Utils.readMenuFlag("S121");
        main.s130Flag=Utils.readMenuFlag("S130");
        main.s250Flag=Utils.readMenuFlag("S250");
        main.s299Flag=Utils.readMenuFlag("S299");
        main.s290Flag=Utils.readMenuFlag("S290");
        main.s131Flag=Utils.readMenuFlag("S131");
        main.s670Flag =Utils.readMenuFlag("S670");
        main.s672Flag=Utils.readMenuFlag("S672");
        main.s683Flag=Utils.readMenuFlag("S683");
        main.s657Flag=Utils.readMenuFlag("S657");
        main.s349Flag =Utils.readMenuFlag("S349");
        main.s671Flag =Utils.readMenuFlag("S671");
        main.s362Flag =Utils.readMenuFlag("S362");
        main.s367Flag =Utils.readMenuFlag("S367");
        main.s368Flag=Utils.readMenuFlag("S368");
        main.s369Flag=Utils.readMenuFlag("S369");
        main.s381Flag=Utils.readMenuFlag("S381");

        // show or hide items
        main.sgraphPanel.setVisibility(main.sgraphFlag ? View.VISIBLE: View.GONE);
        // Panel, title and footer all follow sgraphFlag together, and expandAll has no effect on
        // them.
        main.sgraphTitle.setVisibility(main.sgraphFlag ? View.VISIBLE: View.GONE);
        main.sgraphFooter.setVisibility(main.sgraphFlag ? View.VISIBLE: View.GONE);
        // A row is hidden only when expandAll is off and its own flag is off; with expandAll on,
        // every row here is shown.
        main.s201Row.setVisibility(!main.expandAll && !main.s201Flag ? View.GONE: View.VISIBLE);
        main.s213Row.setVisibility(!main.expandAll && !main.s213Flag ? View.GONE: View.VISIBLE);
        main.s215Row.setVisibility(!main.expandAll && !main.s215Flag ? View.GONE: View.VISIBLE);
        main.s217Row.setVisibility(!main.expandAll && !main.s217Flag ? View.GONE: View.VISIBLE);
        main.s122Row.setVisibility(!main.expandAll && !main.s122Flag ? View.GONE: View.VISIBLE);
        main.s204Row.setVisibility(!main.expandAll && !main.s204Flag ? View.GONE: View.VISIBLE);
        main.s224Row.setVisibility(!main.expandAll && !main.s224Flag ? View.GONE: View.VISIBLE);
        main.s225Row.setVisibility(!main.expandAll && !main.s225Flag ? View.GONE: View.VISIBLE);
        main.s239Row.setVisibility(!main.expandAll && !main.s239Flag ? View.GONE: View.VISIBLE);
        main.s244Row.setVisibility(!main.expandAll && !main.s244Flag ? View.GONE: View.VISIBLE);
        main.s231Row.setVisibility(!main.expandAll && !main.s231Flag ? View.GONE: View.VISIBLE);
        main.s311Row.setVisibility(!main.expandAll && !main.s311Flag ? View.GONE: View.VISIBLE);
        main.s121Row.setVisibility(!main.expandAll && !main.s121Flag ? View.GONE: View.VISIBLE);
        main.s130Row.setVisibility(!main.expandAll && !main.s130Flag ? View.GONE: View.VISIBLE);
        main.s250Row.setVisibility(!main.expandAll && !main.s250Flag ? View.GONE: View.VISIBLE);
        main.s299Row.setVisibility(!main.expandAll && !main.s299Flag ? View.GONE: View.VISIBLE);
        main.s290Row.setVisibility(!main.expandAll && !main.s290Flag ? View.GONE: View.VISIBLE);
        main.s131Row.setVisibility(!main.expandAll && !main.s131Flag ? View.GONE: View.VISIBLE);
        main.s670Row.setVisibility(!main.expandAll && !main.s670Flag ? View.GONE: View.VISIBLE);
        main.s672Row.setVisibility(!main.expandAll && !main.s672Flag ? View.GONE: View.VISIBLE);
        main.s683Row.setVisibility(!main.expandAll && !main.s683Flag ? View.GONE: View.VISIBLE);
        main.s657Row.setVisibility(!main.expandAll && !main.s657Flag ? View.GONE: View.VISIBLE);
        main.s349Row.setVisibility(!main.expandAll && !main.s349Flag ? View.GONE: View.VISIBLE);
        main.s671Row.setVisibility(!main.expandAll && !main.s671Flag ? View.GONE: View.VISIBLE);
        main.s362Row.setVisibility(!main.expandAll && !main.s362Flag  ? View.GONE: View.VISIBLE);
        main.s367Row.setVisibility(!main.expandAll && !main.s367Flag ? View.GONE: View.VISIBLE);
        // Because && binds tighter than ||, this row is hidden whenever getInterClicks() is 8 or
        // less, even with expandAll on.
        main.s368Row.setVisibility(!main.expandAll && !main.s368Flag || Pref.getInterClicks()<=8
                ? View.GONE: View.VISIBLE);

        // always hidden
        main.spacerA.setVisibility(View.GONE);
        main.spacerB.setVisibility(View.GONE);
        // show or hide checkboxes
        main.s201Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        // Checkboxes are visible only while expandAll is on, whatever their flags hold.
        main.s213Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s215Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s217Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s122Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s204Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s224Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s225Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s239Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s244Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s231Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s311Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s121Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s130Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s250Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s299Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s290Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s131Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s670Check.setVisibility((main.expandAll) ? View.VISIBLE: View.GONE);
        main.s672Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s683Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s657Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s349Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s671Check.setVisibility((main.expandAll) ? View.VISIBLE: View.GONE);
        main.s362Check.setVisibility((main.expandAll) ? View.VISIBLE: View.GONE);
        main.s367Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s368Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s369Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);
        main.s381Check.setVisibility(main.expandAll ? View.VISIBLE: View.GONE);

        // Each checkbox mirrors the flag just read, including s369 and s381.
        main.s201Check.setChecked(main.s201Flag);
        main.s213Check.setChecked(main.s213Flag);
        main.s215Check.setChecked(main.s215Flag);
        main.s217Check.setChecked(main.s217Flag);
        main.s122Check.setChecked(main.s122Flag);
        main.s204Check.setChecked(main.s204Flag);
        main.s224Check.setChecked(main.s224Flag);
        main.s225Check.setChecked(main.s225Flag);
        main.s239Check.setChecked(main.s239Flag);
        main.s244Check.setChecked(main.s244Flag);
        main.s231Check.setChecked(main.s231Flag);
        main.s311Check.setChecked(main.s311Flag);
        main.s121Check.setChecked(main.s121Flag);
        main.s130Check.setChecked(main.s130Flag);
        main.s250Check.setChecked(main.s250Flag);
        main.s299Check.setChecked(main.s299Flag);
        main.s290Check.setChecked(main.s290Flag);
        main.s131Check.setChecked(main.s131Flag);
        main.s670Check.setChecked(main.s670Flag);
        main.s672Check.setChecked(main.s672Flag);
        main.s683Check.setChecked(main.s683Flag);
        main.s657Check.setChecked(main.s657Flag);
        main.s349Check.setChecked(main.s349Flag);
        main.s671Check.setChecked(main.s671Flag);
        main.s362Check.setChecked(main.s362Flag);
        main.s367Check.setChecked(main.s367Flag);
        main.s368Check.setChecked(main.s368Flag);
        main.s369Check.setChecked(main.s369Flag);
        main.s381Check.setChecked(main.s381Flag);

        // read group states
        main.sright1Flag=Utils.readMenuFlag("SRIGHT1");
        // Group flags use the same readMenuFlag as the row flags.
        main.sright2Flag=Utils.readMenuFlag("SRIGHT2");
        main.sright3Flag=Utils.readMenuFlag("SRIGHT3");
        main.sright4Flag=Utils.readMenuFlag("SRIGHT4");
        main.sright5Flag=Utils.readMenuFlag("SRIGHT5");
        // show and hide items
        main.sright1Row.setVisibility(!main.expandAll && !main.sright1Flag ? View.GONE: View.VISIBLE);

        // Groups 2 to 4 are hidden only when not expanded, their own flag is off and the linked
        // row flag (s224, s121, s670) is on; with that row flag off, the group stays visible.
        main.sright2Row.setVisibility(!main.expandAll && !main.sright2Flag && main.s224Flag ? View.GONE: View.VISIBLE);

        main.sright3Row.setVisibility(!main.expandAll && !main.sright3Flag && main.s121Flag ? View.GONE: View.VISIBLE);

        main.sright4Row.setVisibility(!main.expandAll && !main.sright4Flag && main.s670Flag ? View.GONE: View.VISIBLE);

        // This is the same rule written inverted: the group shows when expanded, when its flag is
        // on, or when s671Flag is off.
        main.sright5Row.setVisibility(main.expandAll || main.sright5Flag || !main.s671Flag
                ? View.VISIBLE: View.GONE);

        // The open icon is used when the group flag is set, the closed icon otherwise.
        main.sright1Icon.setImageResource(main.sright1Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        main.sright2Icon.setImageResource(main.sright2Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        main.sright3Icon.setImageResource(main.sright3Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        main.sright4Icon.setImageResource(main.sright4Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        main.sright5Icon.setImageResource(main.sright5Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        // Tinting comes after setting the image so it applies to the drawable just set.
        Utils.tintMenuIcon(main.sright1Icon);
        Utils.tintMenuIcon(main.sright2Icon);
        Utils.tintMenuIcon(main.sright3Icon);
        Utils.tintMenuIcon(main.sright4Icon);
        Utils.tintMenuIcon(main.sright5Icon);
    }
}
