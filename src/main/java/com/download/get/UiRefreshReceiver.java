/*
 * Brings the right drawer's controls in line with stored preferences and menu flags. It sets three
 * seek bars, the folder label and twelve switches from Pref. It then reads each menu key through
 * AppUtils.getFlag into a matching field on Main. Those fields, together with main.rightOpenFlag,
 * decide whether the graph panels, option rows, their checkboxes and five grouped columns are
 * shown. It has no null checks, so every view it touches must already exist.
 */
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

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each stored value is shifted to a zero-based progress: loads and threads drop by 1 and
        // speed by 16, so a stored speed of 16 becomes progress 0.
        final int loads=Pref.getDownloadLoads()-1;
        // A SeekBar reports a change only when the value differs, so each bar is first moved to a
        // different value (3 when the target is 0, else 0) and then to the target. A target of 0,
        // for example, goes 3 and then 0.
        main.loadsSeek.setProgress(loads==0 ? 3: 0);
        main.loadsSeek.setProgress(loads);
        final int threads=Pref.getDownloadThreads()-1;
        // Threads use the same two-step set, with 9 as the detour value when the target is 0.
        main.threadsSeek.setProgress(threads==0 ? 9: 0);
        main.threadsSeek.setProgress(threads);
        final int speed=Pref.getSpeed()-16;
        // For speed the detour is 945, and with a stored speed above 16 the bar passes through 0
        // first.
        main.speedSeek.setProgress(speed==0 ? 945: 0);
        main.speedSeek.setProgress(speed);
        // A non-empty card path is shown by its last URI segment, so "a/b/c" shows "c"; an empty
        // path falls back to Pref.downloadDir.
        final String path=Pref.getCardPath();
        AppUtils.setText(main.folderPathText,
                path.length()!=0 ? Uri.parse(path).getLastPathSegment() : Pref.downloadDir);
        // Marquee is switched on each time, so a long folder name can scroll within the label.
        AppUtils.setMarquee(main.folderPathText,true);
        // The first switch is on only for algorithm 1.
        main.rightSwitch1.setChecked(Pref.getAlgorithm()==1);
        // Switches 2 to 12 copy Pref booleans directly, so changing a preference and broadcasting
        // again updates them; nothing is written back here.
        main.rightSwitch2.setChecked(Pref.restartFlag);
        main.rightSwitch3.setChecked(Pref.noteMess);
        main.rightSwitch4.setChecked(Pref.vibrateFlag);
        main.rightSwitch5.setChecked(Pref.soundFlag);
        main.rightSwitch6.setChecked(Pref.noteFlag);
        main.rightSwitch7.setChecked(Pref.topwFlag);
        main.rightSwitch8.setChecked(Pref.listFlag);
        main.rightSwitch9.setChecked(Pref.scheduleFlag);
        main.rightSwitch10.setChecked(Pref.catsFlag);
        main.rightSwitch11.setChecked(Pref.wifiFlag);
        main.rightSwitch12.setChecked(Pref.downNext3);

        // read menu flags
        main.sgraphFlag=AppUtils.getFlag("SGRAPH");
        // Unlike SGRAPH, these row keys read as on until stored (AppUtils.getFlag); each one drives
        // both its row's visibility and its checkbox below, so the keys must stay paired.
        main.s201Flag=AppUtils.getFlag("S201");
        main.s213Flag=AppUtils.getFlag("S213");
        main.s215Flag=AppUtils.getFlag("S215");
        main.s217Flag=AppUtils.getFlag("S217");
        main.s122Flag=AppUtils.getFlag("S122");
        main.s204Flag=AppUtils.getFlag("S204");
        main.s224Flag=AppUtils.getFlag("S224");
        main.s225Flag=AppUtils.getFlag("S225");
        main.s239Flag=AppUtils.getFlag("S239");
        main.s244Flag=AppUtils.getFlag("S244");
        main.s231Flag=AppUtils.getFlag("S231");
        main.s311Flag=AppUtils.getFlag("S311");
        main.s121Flag=AppUtils.getFlag("S121");
        main.s130Flag=AppUtils.getFlag("S130");
        main.s250Flag=AppUtils.getFlag("S250");
        main.s299Flag=AppUtils.getFlag("S299");
        main.s290Flag=AppUtils.getFlag("S290");
        main.s131Flag=AppUtils.getFlag("S131");
        // Keys and fields are paired by the same number: key S670 fills s670Flag, which then
        // drives row670 and check670.
        main.s670Flag =AppUtils.getFlag("S670");
        main.s672Flag=AppUtils.getFlag("S672");
        main.s683Flag=AppUtils.getFlag("S683");
        main.s657Flag=AppUtils.getFlag("S657");
        main.s349Flag =AppUtils.getFlag("S349");
        main.s671Flag =AppUtils.getFlag("S671");
        main.s362Flag =AppUtils.getFlag("S362");
        main.s367Flag =AppUtils.getFlag("S367");
        main.s368Flag=AppUtils.getFlag("S368");
        main.s369Flag=AppUtils.getFlag("S369");
        main.s381Flag=AppUtils.getFlag("S381");

        // show or hide items
        main.graphPanel.setVisibility(main.sgraphFlag ? View.VISIBLE: View.GONE);
        // Panel, title and footer all follow sgraphFlag together, and rightOpenFlag has no effect on
        // them.
        main.dividerPanel.setVisibility(main.sgraphFlag ? View.VISIBLE: View.GONE);
        main.statsPanel.setVisibility(main.sgraphFlag ? View.VISIBLE: View.GONE);
        // A row is hidden only when rightOpenFlag is off and its own flag is off; with rightOpenFlag on,
        // every row here is shown.
        main.row201.setVisibility(!main.rightOpenFlag && !main.s201Flag ? View.GONE: View.VISIBLE);
        // Adding a row means a flag read above, a visibility line here, and a visibility and a
        // check line for its checkbox below.
        main.row213.setVisibility(!main.rightOpenFlag && !main.s213Flag ? View.GONE: View.VISIBLE);
        main.row215.setVisibility(!main.rightOpenFlag && !main.s215Flag ? View.GONE: View.VISIBLE);
        main.row217.setVisibility(!main.rightOpenFlag && !main.s217Flag ? View.GONE: View.VISIBLE);
        main.row122.setVisibility(!main.rightOpenFlag && !main.s122Flag ? View.GONE: View.VISIBLE);
        main.row204.setVisibility(!main.rightOpenFlag && !main.s204Flag ? View.GONE: View.VISIBLE);
        main.row224.setVisibility(!main.rightOpenFlag && !main.s224Flag ? View.GONE: View.VISIBLE);
        main.row225.setVisibility(!main.rightOpenFlag && !main.s225Flag ? View.GONE: View.VISIBLE);
        main.row239.setVisibility(!main.rightOpenFlag && !main.s239Flag ? View.GONE: View.VISIBLE);
        main.row244.setVisibility(!main.rightOpenFlag && !main.s244Flag ? View.GONE: View.VISIBLE);
        main.row231.setVisibility(!main.rightOpenFlag && !main.s231Flag ? View.GONE: View.VISIBLE);
        main.row311.setVisibility(!main.rightOpenFlag && !main.s311Flag ? View.GONE: View.VISIBLE);
        main.row121.setVisibility(!main.rightOpenFlag && !main.s121Flag ? View.GONE: View.VISIBLE);
        main.row130.setVisibility(!main.rightOpenFlag && !main.s130Flag ? View.GONE: View.VISIBLE);
        main.row250.setVisibility(!main.rightOpenFlag && !main.s250Flag ? View.GONE: View.VISIBLE);
        main.row299.setVisibility(!main.rightOpenFlag && !main.s299Flag ? View.GONE: View.VISIBLE);
        main.row290.setVisibility(!main.rightOpenFlag && !main.s290Flag ? View.GONE: View.VISIBLE);
        main.row131.setVisibility(!main.rightOpenFlag && !main.s131Flag ? View.GONE: View.VISIBLE);
        main.row670.setVisibility(!main.rightOpenFlag && !main.s670Flag ? View.GONE: View.VISIBLE);
        main.row672.setVisibility(!main.rightOpenFlag && !main.s672Flag ? View.GONE: View.VISIBLE);
        main.row683.setVisibility(!main.rightOpenFlag && !main.s683Flag ? View.GONE: View.VISIBLE);
        main.row657.setVisibility(!main.rightOpenFlag && !main.s657Flag ? View.GONE: View.VISIBLE);
        main.row349.setVisibility(!main.rightOpenFlag && !main.s349Flag ? View.GONE: View.VISIBLE);
        main.row671.setVisibility(!main.rightOpenFlag && !main.s671Flag ? View.GONE: View.VISIBLE);
        main.row362.setVisibility(!main.rightOpenFlag && !main.s362Flag  ? View.GONE: View.VISIBLE);
        // Rows 201 to 367 all share one rule; row368 below is the only row with an extra
        // condition.
        main.row367.setVisibility(!main.rightOpenFlag && !main.s367Flag ? View.GONE: View.VISIBLE);
        // Because && binds tighter than ||, this row is hidden whenever getInterClicks() is 8 or
        // less, even with rightOpenFlag on.
        main.row368.setVisibility(!main.rightOpenFlag && !main.s368Flag || Pref.getInterClicks()<=8
                ? View.GONE: View.VISIBLE);

        // always hidden
        main.row369.setVisibility(View.GONE);
        // Rows 369 and 381 stay hidden even though their flags are read and their checkboxes below
        // still follow rightOpenFlag and those flags.
        main.row381.setVisibility(View.GONE);
        // show or hide checkboxes
        main.check201.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        // Checkboxes are visible only while rightOpenFlag is on, whatever their flags hold.
        main.check213.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check215.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check217.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check122.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check204.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check224.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check225.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check239.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check244.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check231.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check311.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check121.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check130.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check250.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check299.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check290.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check131.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check670.setVisibility((main.rightOpenFlag) ? View.VISIBLE: View.GONE);
        main.check672.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check683.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check657.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check349.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check671.setVisibility((main.rightOpenFlag) ? View.VISIBLE: View.GONE);
        main.check362.setVisibility((main.rightOpenFlag) ? View.VISIBLE: View.GONE);
        main.check367.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        // check368 follows rightOpenFlag alone, even when row368 is hidden by the getInterClicks()
        // test.
        main.check368.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check369.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);
        main.check381.setVisibility(main.rightOpenFlag ? View.VISIBLE: View.GONE);

        // Check states come from the same fields that decided row visibility, so a row hidden
        // while rightOpenFlag is off shows up unchecked once rightOpenFlag is on.
        main.check201.setChecked(main.s201Flag);
        main.check213.setChecked(main.s213Flag);
        main.check215.setChecked(main.s215Flag);
        main.check217.setChecked(main.s217Flag);
        main.check122.setChecked(main.s122Flag);
        main.check204.setChecked(main.s204Flag);
        main.check224.setChecked(main.s224Flag);
        main.check225.setChecked(main.s225Flag);
        main.check239.setChecked(main.s239Flag);
        main.check244.setChecked(main.s244Flag);
        main.check231.setChecked(main.s231Flag);
        main.check311.setChecked(main.s311Flag);
        main.check121.setChecked(main.s121Flag);
        main.check130.setChecked(main.s130Flag);
        main.check250.setChecked(main.s250Flag);
        main.check299.setChecked(main.s299Flag);
        main.check290.setChecked(main.s290Flag);
        main.check131.setChecked(main.s131Flag);
        main.check670.setChecked(main.s670Flag);
        main.check672.setChecked(main.s672Flag);
        main.check683.setChecked(main.s683Flag);
        main.check657.setChecked(main.s657Flag);
        main.check349.setChecked(main.s349Flag);
        main.check671.setChecked(main.s671Flag);
        main.check362.setChecked(main.s362Flag);
        main.check367.setChecked(main.s367Flag);
        main.check368.setChecked(main.s368Flag);
        main.check369.setChecked(main.s369Flag);
        // After this block each checkbox's state matches its flag, whether or not it is visible.
        main.check381.setChecked(main.s381Flag);

        // read group states
        main.sright1Flag=AppUtils.getFlag("SRIGHT1");
        // Group keys also read as on until stored, like the row keys.
        main.sright2Flag=AppUtils.getFlag("SRIGHT2");
        main.sright3Flag=AppUtils.getFlag("SRIGHT3");
        main.sright4Flag=AppUtils.getFlag("SRIGHT4");
        // The columns below need both these group flags and the row flags read earlier.
        main.sright5Flag=AppUtils.getFlag("SRIGHT5");
        // show and hide items
        main.rightColumn1.setVisibility(!main.rightOpenFlag && !main.sright1Flag ? View.GONE: View.VISIBLE);

        // Column 1 depends only on rightOpenFlag and sright1Flag. Columns 2 to 4 hide only when
        // rightOpenFlag and their group flag are both off and the named row flag is on; with
        // sright2Flag off but s224Flag off, for example, column 2 stays visible.
        main.rightColumn2.setVisibility(!main.rightOpenFlag && !main.sright2Flag && main.s224Flag ? View.GONE: View.VISIBLE);

        main.rightColumn3.setVisibility(!main.rightOpenFlag && !main.sright3Flag && main.s121Flag ? View.GONE: View.VISIBLE);

        main.rightColumn4.setVisibility(!main.rightOpenFlag && !main.sright4Flag && main.s670Flag ? View.GONE: View.VISIBLE);

        // Written in positive form, this is the same rule as columns 2 to 4: column 5 hides only
        // when rightOpenFlag is off, sright5Flag is off and s671Flag is on.
        main.rightColumn5.setVisibility(main.rightOpenFlag || main.sright5Flag || !main.s671Flag
                ? View.VISIBLE: View.GONE);

        // Each group icon shows menu_expaopen while its group flag is on and menu_expa otherwise,
        // whatever rightOpenFlag holds.
        main.rightIcon1.setImageResource(main.sright1Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        main.rightIcon2.setImageResource(main.sright2Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        main.rightIcon3.setImageResource(main.sright3Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        main.rightIcon4.setImageResource(main.sright4Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        main.rightIcon5.setImageResource(main.sright5Flag? R.drawable.menu_expaopen: R.drawable.menu_expa);
        // Styling runs after the image change on all five icons, so each newly set drawable is
        // styled.
        AppUtils.styleIcon(main.rightIcon1);
        AppUtils.styleIcon(main.rightIcon2);
        AppUtils.styleIcon(main.rightIcon3);
        AppUtils.styleIcon(main.rightIcon4);
        AppUtils.styleIcon(main.rightIcon5);
    }
}
