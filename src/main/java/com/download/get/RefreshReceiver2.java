package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;

import java.util.ArrayList;

/**
 * Receiver tied to one Main instance. Each broadcast it recounts the download lists and redraws
 * the whole filter drawer and the configurable menu from the static filter state in Main and from
 * stored preferences. It keeps nothing of its own between calls, so any broadcast can be handled
 * at any time.
 */
final class RefreshReceiver2 extends BroadcastReceiver {
	final Main mainActivity;

	/**
	 * Holds a strong reference to the activity for as long as the receiver itself is referenced.
	 */
	RefreshReceiver2(Main a) {
		mainActivity = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The indicator is hidden only when every filter is at its default: first and second
		// status 0, type 7 (all types), sort 0 and date page 0. Changing any one of these defaults
		// means changing this test too.
		boolean isNoFilter = (Main.firstFilter == 0 && Main.secondFilter == 0 && Main.typeFilter == 7 && Main.sortFilter == 0 && Main.pageStat == 0);
		mainActivity.filterIndicator.setVisibility(isNoFilter ? View.GONE : View.VISIBLE);

		// index 7 holds the total, 0..6 the per-category counts
		int[] typeCounts = new int[8];
		// The type argument is 7, so every category is counted whatever type is selected. This
		// lets the other category rows show their counts while one of them is active.
		ArrayList<DownloadTask> allVisible = LinkList.findVisible(Main.fullFilter, 7);
		for (DownloadTask task : allVisible) {
			// Slot 7 counts every visible task once, so it always equals the sum of slots 0..6.
			typeCounts[7]++;
			// The category is worked out once and written back into the shared task, so later
			// refreshes skip categoryOf. The value must fall in 0..6: 7 would count the task twice
			// in the total, and anything outside 0..7 throws ArrayIndexOutOfBoundsException.
			if (task.categoryId == -1) {
				task.categoryId = Utils.categoryOf(task.fileName);
			}
			typeCounts[task.categoryId]++;
		}

		// Status counts honour the selected type and date page. Status codes 1 and 3 are added
		// together for the second row.
		int countDownloaded = LinkList.countMatching(Main.typeFilter, 0, Main.pageStat);
		int countVideo = LinkList.countMatching(Main.typeFilter, 1, Main.pageStat) + LinkList.countMatching(Main.typeFilter, 3, Main.pageStat);
		int countCompressed = LinkList.countMatching(Main.typeFilter, 4, Main.pageStat);
		int countDeleted = LinkList.countMatching(Main.typeFilter, 2, Main.pageStat);
		int countFailed;
		// With merged lists the first status row gets its own count. Otherwise it shows the sum of
		// the two status rows visible in the current list. For example, list 0 with counts of 5
		// and 3 shows 8. Any list other than 0 takes the rows 3 and 4 sum.
		if (Pref.mergeLists) {
			countFailed = LinkList.countMatching(Main.typeFilter, -1, Main.pageStat);
		} else {
			if (Main.fullFilter == 0) {
				countFailed = countDownloaded + countVideo;
			} else {
				countFailed = countCompressed + countDeleted;
			}
		}

        // The third argument is a window in days and must match the pageStat values tested below:
        // 31 for the month row, 365 for the year row, and 0 for no date limit. These counts take
        // the selected list and type but not the date page.
        int last1Day = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 1);
        int last2Day = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 2);
        int last7Day = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 7);
        int last30Day = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 31);
        int last1Year = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 365);
        int lastAll = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 0);

        {
            // A zero count is shown as an empty string rather than "0".
            Utils.setCountText(mainActivity.categoryCountAll, typeCounts[7] == 0 ? "" : String.valueOf(typeCounts[7]));
            Utils.setCountText(mainActivity.categoryCount0, typeCounts[0] == 0 ? "" : String.valueOf(typeCounts[0]));
            Utils.setCountText(mainActivity.categoryCount1, typeCounts[1] == 0 ? "" : String.valueOf(typeCounts[1]));
            Utils.setCountText(mainActivity.categoryCount2, typeCounts[2] == 0 ? "" : String.valueOf(typeCounts[2]));
            Utils.setCountText(mainActivity.categoryCount3, typeCounts[3] == 0 ? "" : String.valueOf(typeCounts[3]));
            Utils.setCountText(mainActivity.categoryCount4, typeCounts[4] == 0 ? "" : String.valueOf(typeCounts[4]));
            Utils.setCountText(mainActivity.categoryCount5, typeCounts[5] == 0 ? "" : String.valueOf(typeCounts[5]));
            Utils.setCountText(mainActivity.categoryCount6, typeCounts[6] == 0 ? "" : String.valueOf(typeCounts[6]));

            // Row, icon, label and count of the selected type are all highlighted together.
            // Exactly one group is active only while typeFilter is in 0..7.
            Utils.setActive(mainActivity.categoryRowAll, Main.typeFilter == 7);
            Utils.setActive(mainActivity.categoryRow0, Main.typeFilter == 0);
            Utils.setActive(mainActivity.categoryRow1, Main.typeFilter == 1);
            Utils.setActive(mainActivity.categoryRow2, Main.typeFilter == 2);
            Utils.setActive(mainActivity.categoryRow3, Main.typeFilter == 3);
            Utils.setActive(mainActivity.categoryRow4, Main.typeFilter == 4);
            Utils.setActive(mainActivity.categoryRow5, Main.typeFilter == 5);
            Utils.setActive(mainActivity.categoryRow6, Main.typeFilter == 6);
            Utils.setActive(mainActivity.categoryIconAll, Main.typeFilter == 7);
            Utils.setActive(mainActivity.categoryIcon0, Main.typeFilter == 0);
            Utils.setActive(mainActivity.categoryIcon1, Main.typeFilter == 1);
            Utils.setActive(mainActivity.categoryIcon2, Main.typeFilter == 2);
            Utils.setActive(mainActivity.categoryIcon3, Main.typeFilter == 3);
            Utils.setActive(mainActivity.categoryIcon4, Main.typeFilter == 4);
            Utils.setActive(mainActivity.categoryIcon5, Main.typeFilter == 5);
            Utils.setActive(mainActivity.categoryIcon6, Main.typeFilter == 6);
            Utils.setTextActive(mainActivity.categoryLabelAll, Main.typeFilter == 7);
            Utils.setTextActive(mainActivity.categoryLabel0, Main.typeFilter == 0);
            Utils.setTextActive(mainActivity.categoryLabel1, Main.typeFilter == 1);
            Utils.setTextActive(mainActivity.categoryLabel2, Main.typeFilter == 2);
            Utils.setTextActive(mainActivity.categoryLabel3, Main.typeFilter == 3);
            Utils.setTextActive(mainActivity.categoryLabel4, Main.typeFilter == 4);
            Utils.setTextActive(mainActivity.categoryLabel5, Main.typeFilter == 5);
            Utils.setTextActive(mainActivity.categoryLabel6, Main.typeFilter == 6);
            Utils.setTextActive(mainActivity.categoryCountAll, Main.typeFilter == 7);
            Utils.setTextActive(mainActivity.categoryCount0, Main.typeFilter == 0);
            Utils.setTextActive(mainActivity.categoryCount1, Main.typeFilter == 1);
            Utils.setTextActive(mainActivity.categoryCount2, Main.typeFilter == 2);
            Utils.setTextActive(mainActivity.categoryCount3, Main.typeFilter == 3);
            Utils.setTextActive(mainActivity.categoryCount4, Main.typeFilter == 4);
            Utils.setTextActive(mainActivity.categoryCount5, Main.typeFilter == 5);
            Utils.setTextActive(mainActivity.categoryCount6, Main.typeFilter == 6);

            Utils.setCountText(mainActivity.statusCount0, countFailed == 0 ? "" : String.valueOf(countFailed));
            Utils.setCountText(mainActivity.statusCount1, countDownloaded == 0 ? "" : String.valueOf(countDownloaded));
            Utils.setCountText(mainActivity.statusCount2, countVideo == 0 ? "" : String.valueOf(countVideo));
            Utils.setCountText(mainActivity.statusCount3, countCompressed == 0 ? "" : String.valueOf(countCompressed));
            Utils.setCountText(mainActivity.statusCount4, countDeleted == 0 ? "" : String.valueOf(countDeleted));


			// Without merged lists, status rows 1 and 2 appear only for list 0 and rows 3 and 4
			// only for list 1. Row 0 is never hidden here.
			mainActivity.statusRow1.setVisibility((!Pref.mergeLists && Main.fullFilter != 0) ? View.GONE : View.VISIBLE);
			mainActivity.statusRow2.setVisibility((!Pref.mergeLists && Main.fullFilter != 0) ? View.GONE : View.VISIBLE);
			mainActivity.statusRow3.setVisibility((!Pref.mergeLists && Main.fullFilter != 1) ? View.GONE : View.VISIBLE);
			mainActivity.statusRow4.setVisibility((!Pref.mergeLists && Main.fullFilter != 1) ? View.GONE : View.VISIBLE);

			// In list 1 without merging, the highlight follows secondFilter instead of
			// firstFilter. Only rows 0, 3 and 4 take part in that, since rows 1 and 2 are hidden
			// there.
			boolean isEnable = Pref.mergeLists || Main.fullFilter == 0;
			// The same condition is repeated for row, icon, label and count of each status, so all
			// four must be changed together.
			Utils.setActive(mainActivity.statusRow0, (isEnable && Main.firstFilter == 0) || (Main.fullFilter == 1 && Main.secondFilter == 0));
			Utils.setActive(mainActivity.statusRow1, (isEnable && Main.firstFilter == 1));
			Utils.setActive(mainActivity.statusRow2, (isEnable && Main.firstFilter == 2));
			Utils.setActive(mainActivity.statusRow3, (isEnable && Main.firstFilter == 3) || (Main.fullFilter == 1 && Main.secondFilter == 3));
			Utils.setActive(mainActivity.statusRow4, (isEnable && Main.firstFilter == 4) || (Main.fullFilter == 1 && Main.secondFilter == 4));

			Utils.setActive(mainActivity.statusIcon0, (isEnable && Main.firstFilter == 0) || (Main.fullFilter == 1 && Main.secondFilter == 0));
			Utils.setActive(mainActivity.statusIcon1, (isEnable && Main.firstFilter == 1));
			Utils.setActive(mainActivity.statusIcon2, (isEnable && Main.firstFilter == 2));
			Utils.setActive(mainActivity.statusIcon3, (isEnable && Main.firstFilter == 3) || (Main.fullFilter == 1 && Main.secondFilter == 3));
			Utils.setActive(mainActivity.statusIcon4, (isEnable && Main.firstFilter == 4) || (Main.fullFilter == 1 && Main.secondFilter == 4));

			Utils.setTextActive(mainActivity.statusLabel0, (isEnable && Main.firstFilter == 0) || (Main.fullFilter == 1 && Main.secondFilter == 0));
			Utils.setTextActive(mainActivity.statusLabel1, (isEnable && Main.firstFilter == 1));
			Utils.setTextActive(mainActivity.statusLabel2, (isEnable && Main.firstFilter == 2));
			Utils.setTextActive(mainActivity.statusLabel3, (isEnable && Main.firstFilter == 3) || (Main.fullFilter == 1 && Main.secondFilter == 3));
			Utils.setTextActive(mainActivity.statusLabel4, (isEnable && Main.firstFilter == 4) || (Main.fullFilter == 1 && Main.secondFilter == 4));

			Utils.setTextActive(mainActivity.statusCount0, (isEnable && Main.firstFilter == 0) || (Main.fullFilter == 1 && Main.secondFilter == 0));
			Utils.setTextActive(mainActivity.statusCount1, (isEnable && Main.firstFilter == 1));
			Utils.setTextActive(mainActivity.statusCount2, (isEnable && Main.firstFilter == 2));
			Utils.setTextActive(mainActivity.statusCount3, (isEnable && Main.firstFilter == 3) || (Main.fullFilter == 1 && Main.secondFilter == 3));
			Utils.setTextActive(mainActivity.statusCount4, (isEnable && Main.firstFilter == 4) || (Main.fullFilter == 1 && Main.secondFilter == 4));

			Utils.setCountText(mainActivity.dateCountAll, lastAll == 0 ? "" : String.valueOf(lastAll));
            Utils.setCountText(mainActivity.dateCount1, last1Day == 0 ? "" : String.valueOf(last1Day));
            Utils.setCountText(mainActivity.dateCount2, last2Day == 0 ? "" : String.valueOf(last2Day));
            Utils.setCountText(mainActivity.dateCount7, last7Day == 0 ? "" : String.valueOf(last7Day));
            Utils.setCountText(mainActivity.dateCount31, last30Day == 0 ? "" : String.valueOf(last30Day));
            Utils.setCountText(mainActivity.dateCount365, last1Year == 0 ? "" : String.valueOf(last1Year));


            // pageStat holds the day window itself (0, 1, 2, 7, 31, 365). Any other value leaves
            // no date row highlighted.
            Utils.setActive(mainActivity.dateRowAll, Main.pageStat == 0);
            Utils.setActive(mainActivity.dateRow1, Main.pageStat == 1);
            Utils.setActive(mainActivity.dateRow2, Main.pageStat == 2);
            Utils.setActive(mainActivity.dateRow7, Main.pageStat == 7);
            Utils.setActive(mainActivity.dateRow31, Main.pageStat == 31);
            Utils.setActive(mainActivity.dateRow365, Main.pageStat == 365);

            Utils.setActive(mainActivity.dateIconAll, Main.pageStat == 0);
            Utils.setActive(mainActivity.dateIcon1, Main.pageStat == 1);
            Utils.setActive(mainActivity.dateIcon2, Main.pageStat == 2);
            Utils.setActive(mainActivity.dateIcon7, Main.pageStat == 7);
            Utils.setActive(mainActivity.dateIcon31, Main.pageStat == 31);
            Utils.setActive(mainActivity.dateIcon365, Main.pageStat == 365);

            Utils.setTextActive(mainActivity.dateLabelAll, Main.pageStat == 0);
            Utils.setTextActive(mainActivity.dateLabel1, Main.pageStat == 1);
            Utils.setTextActive(mainActivity.dateLabel2, Main.pageStat == 2);
            Utils.setTextActive(mainActivity.dateLabel7, Main.pageStat == 7);
            Utils.setTextActive(mainActivity.dateLabel31, Main.pageStat == 31);
            Utils.setTextActive(mainActivity.dateLabel365, Main.pageStat == 365);

            Utils.setTextActive(mainActivity.dateCountAll, Main.pageStat == 0);
            Utils.setTextActive(mainActivity.dateCount1, Main.pageStat == 1);
            Utils.setTextActive(mainActivity.dateCount2, Main.pageStat == 2);
            Utils.setTextActive(mainActivity.dateCount7, Main.pageStat == 7);
            Utils.setTextActive(mainActivity.dateCount31, Main.pageStat == 31);
            Utils.setTextActive(mainActivity.dateCount365, Main.pageStat == 365);


            // Sort options run 0..9, one row, icon and label each.
            Utils.setActive(mainActivity.sortRow0, Main.sortFilter == 0);
            Utils.setActive(mainActivity.sortRow1, Main.sortFilter == 1);
            Utils.setActive(mainActivity.sortRow2, Main.sortFilter == 2);
            Utils.setActive(mainActivity.sortRow3, Main.sortFilter == 3);

            Utils.setActive(mainActivity.sortRow4, Main.sortFilter == 4);
            Utils.setActive(mainActivity.sortRow5, Main.sortFilter == 5);
            Utils.setActive(mainActivity.sortRow6, Main.sortFilter == 6);
            Utils.setActive(mainActivity.sortRow7, Main.sortFilter == 7);
            Utils.setActive(mainActivity.sortRow8, Main.sortFilter == 8);
            Utils.setActive(mainActivity.sortRow9, Main.sortFilter == 9);

            Utils.setActive(mainActivity.sortIcon0, Main.sortFilter == 0);
            Utils.setActive(mainActivity.sortIcon1, Main.sortFilter == 1);
            Utils.setActive(mainActivity.sortIcon2, Main.sortFilter == 2);
            Utils.setActive(mainActivity.sortIcon3, Main.sortFilter == 3);

            Utils.setActive(mainActivity.sortIcon4, Main.sortFilter == 4);
            Utils.setActive(mainActivity.sortIcon5, Main.sortFilter == 5);
            Utils.setActive(mainActivity.sortIcon6, Main.sortFilter == 6);
            Utils.setActive(mainActivity.sortIcon7, Main.sortFilter == 7);
            Utils.setActive(mainActivity.sortIcon8, Main.sortFilter == 8);
            Utils.setActive(mainActivity.sortIcon9, Main.sortFilter == 9);

            Utils.setTextActive(mainActivity.sortLabel0, Main.sortFilter == 0);
            Utils.setTextActive(mainActivity.sortLabel1, Main.sortFilter == 1);
            Utils.setTextActive(mainActivity.sortLabel2, Main.sortFilter == 2);
            Utils.setTextActive(mainActivity.sortLabel3, Main.sortFilter == 3);

            Utils.setTextActive(mainActivity.sortLabel4, Main.sortFilter == 4);
            Utils.setTextActive(mainActivity.sortLabel5, Main.sortFilter == 5);
            Utils.setTextActive(mainActivity.sortLabel6, Main.sortFilter == 6);
            Utils.setTextActive(mainActivity.sortLabel7, Main.sortFilter == 7);
            Utils.setTextActive(mainActivity.sortLabel8, Main.sortFilter == 8);
            Utils.setTextActive(mainActivity.sortLabel9, Main.sortFilter == 9);
		}

		// Flags are read fresh on every broadcast, so a change stored elsewhere shows up at the
		// next refresh. The copies on the activity are what the rest of the screen sees.
		mainActivity.showS310 = Utils.getPrefBool("S310");
		mainActivity.showS303 = Utils.getPrefBool("S303");
		mainActivity.showS304 = Utils.getPrefBool("S304");
		mainActivity.showS305 = Utils.getPrefBool("S305");

		mainActivity.showS306 = Utils.getPrefBool("S306");
		mainActivity.showS307 = Utils.getPrefBool("S307");
		mainActivity.showS308 = Utils.getPrefBool("S308");
		mainActivity.showS309 = Utils.getPrefBool("S309");

		mainActivity.showS129 = Utils.getPrefBool("S129");
		mainActivity.showS3101 = Utils.getPrefBool("S3101");

		mainActivity.showS125 = Utils.getPrefBool("S125");
		mainActivity.showS126 = Utils.getPrefBool("S126");
		mainActivity.showS127 = Utils.getPrefBool("S127");
		mainActivity.showS128 = Utils.getPrefBool("S128");
		mainActivity.showS6501 = Utils.getPrefBool("S6501");
		mainActivity.showS3102 = Utils.getPrefBool("S3102");

		mainActivity.showS6511 = Utils.getPrefBool("S6511");
		mainActivity.showS6521 = Utils.getPrefBool("S6521");
		mainActivity.showS6531 = Utils.getPrefBool("S6531");
		mainActivity.showS6541 = Utils.getPrefBool("S6541");
		mainActivity.showS6551 = Utils.getPrefBool("S6551");
		mainActivity.showS117 = Utils.getPrefBool("S117");

		mainActivity.showS1181 = Utils.getPrefBool("S1181");
		mainActivity.showS1182 = Utils.getPrefBool("S1182");
		mainActivity.showS1191 = Utils.getPrefBool("S1191");
		mainActivity.showS1192 = Utils.getPrefBool("S1192");
		mainActivity.showS0111 = Utils.getPrefBool("S0111");
		mainActivity.showS0112 = Utils.getPrefBool("S0112");
		mainActivity.showS6502 = Utils.getPrefBool("S6502");
		mainActivity.showS6503 = Utils.getPrefBool("S6503");
		mainActivity.showS1161 = Utils.getPrefBool("S1161");
		mainActivity.showS1162 = Utils.getPrefBool("S1162");

		// In edit mode every item is shown whatever its flag, so it can be switched back on
		// through its checkbox.
		mainActivity.itemS310.setVisibility((mainActivity.menuEditMode || mainActivity.showS310) ? View.VISIBLE : View.GONE);
		mainActivity.itemS303.setVisibility((mainActivity.menuEditMode || mainActivity.showS303) ? View.VISIBLE : View.GONE);
		mainActivity.itemS304.setVisibility((mainActivity.menuEditMode || mainActivity.showS304) ? View.VISIBLE : View.GONE);
		mainActivity.itemS305.setVisibility((mainActivity.menuEditMode || mainActivity.showS305) ? View.VISIBLE : View.GONE);
		mainActivity.itemS306.setVisibility((mainActivity.menuEditMode || mainActivity.showS306) ? View.VISIBLE : View.GONE);
		mainActivity.itemS307.setVisibility((mainActivity.menuEditMode || mainActivity.showS307) ? View.VISIBLE : View.GONE);
		mainActivity.itemS308.setVisibility((mainActivity.menuEditMode || mainActivity.showS308) ? View.VISIBLE : View.GONE);
		mainActivity.itemS309.setVisibility((mainActivity.menuEditMode || mainActivity.showS309) ? View.VISIBLE : View.GONE);
		mainActivity.itemS129.setVisibility((mainActivity.menuEditMode || mainActivity.showS129) ? View.VISIBLE : View.GONE);
		mainActivity.itemS3101.setVisibility((mainActivity.menuEditMode || mainActivity.showS3101) ? View.VISIBLE : View.GONE);

		// Beyond its own flag, each of these four items follows the same list rule as the status
		// rows: S125 and S126 only with list 0, S127 and S128 only with list 1, unless lists are
		// merged. Edit mode does not override that rule.
		mainActivity.itemS125.setVisibility(((mainActivity.menuEditMode || mainActivity.showS125) && (Pref.mergeLists || Main.fullFilter == 0)) ? View.VISIBLE : View.GONE);
		mainActivity.itemS126.setVisibility(((mainActivity.menuEditMode || mainActivity.showS126) && (Pref.mergeLists || Main.fullFilter == 0)) ? View.VISIBLE : View.GONE);
		mainActivity.itemS127.setVisibility(((mainActivity.menuEditMode || mainActivity.showS127) && (Pref.mergeLists || Main.fullFilter == 1)) ? View.VISIBLE : View.GONE);
		mainActivity.itemS128.setVisibility(((mainActivity.menuEditMode || mainActivity.showS128) && (Pref.mergeLists || Main.fullFilter == 1)) ? View.VISIBLE : View.GONE);

		mainActivity.itemS6501.setVisibility((mainActivity.menuEditMode || mainActivity.showS6501) ? View.VISIBLE : View.GONE);
		mainActivity.itemS3102.setVisibility((mainActivity.menuEditMode || mainActivity.showS3102) ? View.VISIBLE : View.GONE);

		mainActivity.itemS6511.setVisibility((mainActivity.menuEditMode || mainActivity.showS6511) ? View.VISIBLE : View.GONE);
		mainActivity.itemS6521.setVisibility((mainActivity.menuEditMode || mainActivity.showS6521) ? View.VISIBLE : View.GONE);
		mainActivity.itemS6531.setVisibility((mainActivity.menuEditMode || mainActivity.showS6531) ? View.VISIBLE : View.GONE);
		mainActivity.itemS6541.setVisibility((mainActivity.menuEditMode || mainActivity.showS6541) ? View.VISIBLE : View.GONE);
		mainActivity.itemS6551.setVisibility((mainActivity.menuEditMode || mainActivity.showS6551) ? View.VISIBLE : View.GONE);
		mainActivity.itemS117.setVisibility((mainActivity.menuEditMode || mainActivity.showS117) ? View.VISIBLE : View.GONE);

		mainActivity.itemS1181.setVisibility((mainActivity.menuEditMode || mainActivity.showS1181) ? View.VISIBLE : View.GONE);
		mainActivity.itemS1182.setVisibility((mainActivity.menuEditMode || mainActivity.showS1182) ? View.VISIBLE : View.GONE);
		mainActivity.itemS1191.setVisibility((mainActivity.menuEditMode || mainActivity.showS1191) ? View.VISIBLE : View.GONE);
		mainActivity.itemS1192.setVisibility((mainActivity.menuEditMode || mainActivity.showS1192) ? View.VISIBLE : View.GONE);
		mainActivity.itemS0111.setVisibility((mainActivity.menuEditMode || mainActivity.showS0111) ? View.VISIBLE : View.GONE);
		mainActivity.itemS0112.setVisibility((mainActivity.menuEditMode || mainActivity.showS0112) ? View.VISIBLE : View.GONE);
        mainActivity.itemS6502.setVisibility((mainActivity.menuEditMode || mainActivity.showS6502) ? View.VISIBLE : View.GONE);
        mainActivity.itemS6503.setVisibility((mainActivity.menuEditMode || mainActivity.showS6503) ? View.VISIBLE : View.GONE);

        mainActivity.itemS1161.setVisibility((mainActivity.menuEditMode || mainActivity.showS1161) ? View.VISIBLE : View.GONE);
        mainActivity.itemS1162.setVisibility((mainActivity.menuEditMode || mainActivity.showS1162) ? View.VISIBLE : View.GONE);


        // Checkboxes appear only in edit mode.
        mainActivity.checkS310.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS303.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS304.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS305.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);

        mainActivity.checkS306.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS307.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS308.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS309.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);

        mainActivity.checkS129.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS3101.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS125.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS126.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);

        mainActivity.checkS127.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS128.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS6501.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS3102.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);

        mainActivity.checkS6511.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS6521.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS6531.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS6541.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);

        mainActivity.checkS6551.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS117.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS1181.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS1182.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);

        mainActivity.checkS1191.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS1192.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS0111.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);

        mainActivity.checkS0112.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS6502.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS6503.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);
        mainActivity.checkS1161.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);

        mainActivity.checkS1162.setVisibility(mainActivity.menuEditMode ? View.VISIBLE : View.GONE);


        // Checkbox states are reset from the stored flags every refresh, so a state not yet stored
        // is overwritten here.
        mainActivity.checkS310.setChecked(mainActivity.showS310);
        mainActivity.checkS303.setChecked(mainActivity.showS303);
        mainActivity.checkS304.setChecked(mainActivity.showS304);
        mainActivity.checkS305.setChecked(mainActivity.showS305);

        mainActivity.checkS306.setChecked(mainActivity.showS306);
        mainActivity.checkS307.setChecked(mainActivity.showS307);
        mainActivity.checkS308.setChecked(mainActivity.showS308);
        mainActivity.checkS309.setChecked(mainActivity.showS309);

        mainActivity.checkS129.setChecked(mainActivity.showS129);
        mainActivity.checkS3101.setChecked(mainActivity.showS3101);
        mainActivity.checkS125.setChecked(mainActivity.showS125);
        mainActivity.checkS126.setChecked(mainActivity.showS126);

        mainActivity.checkS127.setChecked(mainActivity.showS127);
        mainActivity.checkS128.setChecked(mainActivity.showS128);
        mainActivity.checkS6501.setChecked(mainActivity.showS6501);
        mainActivity.checkS3102.setChecked(mainActivity.showS3102);

        mainActivity.checkS6511.setChecked(mainActivity.showS6511);
        mainActivity.checkS6521.setChecked(mainActivity.showS6521);
        mainActivity.checkS6531.setChecked(mainActivity.showS6531);
        mainActivity.checkS6541.setChecked(mainActivity.showS6541);

        mainActivity.checkS6551.setChecked(mainActivity.showS6551);
        mainActivity.checkS117.setChecked(mainActivity.showS117);
        mainActivity.checkS1181.setChecked(mainActivity.showS1181);
        mainActivity.checkS1182.setChecked(mainActivity.showS1182);

        mainActivity.checkS1191.setChecked(mainActivity.showS1191);
        mainActivity.checkS1192.setChecked(mainActivity.showS1192);
        mainActivity.checkS0111.setChecked(mainActivity.showS0111);
        mainActivity.checkS0112.setChecked(mainActivity.showS0112);

        mainActivity.checkS6502.setChecked(mainActivity.showS6502);
        mainActivity.checkS6503.setChecked(mainActivity.showS6503);
        mainActivity.checkS1161.setChecked(mainActivity.showS1161);
        mainActivity.checkS1162.setChecked(mainActivity.showS1162);

        // Expanded state of the four drawer sections is read from preferences on each refresh.
        mainActivity.sectionOpen1 = Utils.getPrefBool("SLEFT1");
        mainActivity.sectionOpen2 = Utils.getPrefBool("SLEFT2");
        mainActivity.sectionOpen3 = Utils.getPrefBool("SLEFT3");
        mainActivity.sectionOpen4 = Utils.getPrefBool("SLEFT4");

        // Section 1 opens only in edit mode or when its stored flag is set.
        mainActivity.sectionBody1.setVisibility(mainActivity.menuEditMode || mainActivity.sectionOpen1 ? View.VISIBLE: View.GONE);
        // Sections 2 to 4 are also forced open when their S129, S6501 or S117 flag is off. In that
        // case the body shows even if its stored open flag is false.
        mainActivity.sectionBody2.setVisibility(mainActivity.menuEditMode || mainActivity.sectionOpen2 || !mainActivity.showS129 ? View.VISIBLE: View.GONE);
        mainActivity.sectionBody3.setVisibility(mainActivity.menuEditMode || mainActivity.sectionOpen3 || !mainActivity.showS6501 ? View.VISIBLE: View.GONE);
        mainActivity.sectionBody4.setVisibility(mainActivity.menuEditMode || mainActivity.sectionOpen4 || !mainActivity.showS117 ? View.VISIBLE: View.GONE);

        // Arrows follow only the stored open flags. In edit mode, or when a section is forced
        // open, an arrow can show closed while the body is visible.
        mainActivity.sectionArrow1.setImageResource(mainActivity.sectionOpen1 ? com.dv.get.pro.R.drawable.menu_expaopen : com.dv.get.pro.R.drawable.menu_expa);
        mainActivity.sectionArrow2.setImageResource(mainActivity.sectionOpen2 ? com.dv.get.pro.R.drawable.menu_expaopen : com.dv.get.pro.R.drawable.menu_expa);
        mainActivity.sectionArrow3.setImageResource(mainActivity.sectionOpen3 ? com.dv.get.pro.R.drawable.menu_expaopen : com.dv.get.pro.R.drawable.menu_expa);
        // Written with the condition inverted, this gives the same result as the three lines
        // above.
        mainActivity.sectionArrow4.setImageResource(! mainActivity.sectionOpen4 ? com.dv.get.pro.R.drawable.menu_expa : com.dv.get.pro.R.drawable.menu_expaopen);

        // Tinting runs after each setImageResource, so it acts on the image just set.
        Utils.tintIcon(mainActivity.sectionArrow1);
        Utils.tintIcon(mainActivity.sectionArrow2);
        Utils.tintIcon(mainActivity.sectionArrow3);
        Utils.tintIcon(mainActivity.sectionArrow4);
	}
}
