/*
 * Refreshes the download list's side panels in the main activity each time a broadcast arrives. It
 * counts tasks by category, by a status code and by age window through LinkList. It then writes
 * those counts into the count views and highlights the row matching each current filter in Main's
 * static fields. It also reloads a set of named flags through AppUtils.getFlag and uses them,
 * together with the activity's leftOpenFlag, to show or hide option rows, their checkboxes and
 * four collapsible columns. All state lives in Main and the activity; the receiver keeps only the
 * activity reference and recomputes everything on every call.
 */
package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;

import java.util.ArrayList;

/**
 * Receiver that acts only on the activity passed to its constructor; it holds no data of its own,
 * so every refresh starts from the current filter values and LinkList contents.
 */
final class RefreshReceiver2 extends BroadcastReceiver {
	/**
	 * The activity whose views and fields are read and written on each broadcast; it must have all
	 * referenced views initialised before the first broadcast, or the setters below fail.
	 */
	final Main mainActivity;

	RefreshReceiver2(Main a) {
		mainActivity = a;
	}

	/**
	 * Ignores the context and intent entirely, so any broadcast that reaches this receiver
	 * triggers the same full recount and redraw; the order is counts first, then text and
	 * highlights, then flag-driven visibility.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// True only when all five filters sit at the values the code treats as the unfiltered
		// state: typeFilter 7 for all categories, and zero for firstFilter, secondFilter,
		// sortFilter and pageStat; any other value on any of them shows the clear button.
		boolean isNoFilter = (Main.firstFilter == 0 && Main.secondFilter == 0 && Main.typeFilter == 7 && Main.sortFilter == 0 && Main.pageStat == 0);
		mainActivity.clearButton.setVisibility(isNoFilter ? View.GONE : View.VISIBLE);

		// index 7 holds the total, 0..6 the per-category counts
		int[] typeCounts = new int[8];
		// Passing 7 instead of Main.typeFilter means the category counts are not narrowed by the
		// currently selected category, so every category row can show its own size while one is
		// selected.
		ArrayList<DownloadTask> allVisible = LinkList.findVisible(Main.fullFilter, 7);
		// An empty list leaves all eight slots at zero, which later blanks every category count
		// rather than showing 0.
		for (DownloadTask task : allVisible) {
			typeCounts[7]++;
			if (task.categoryId == -1) {
				// Fills in the category lazily and writes it back into the task, so a later pass
				// over the same task object skips the file-name lookup.
				task.categoryId = AppUtils.categoryOf(task.fileName);
			}
			// Relies on categoryId being within 0..6 here, because slot 7 is reserved for the
			// running total counted above.
			typeCounts[task.categoryId]++;
		}

		// The status counts are narrowed by both the selected category and the selected age
		// window, unlike the category counts above; status code 0 feeds statCount1.
		int countDownloaded = LinkList.countMatching(Main.typeFilter, 0, Main.pageStat);
		// Two status codes, 1 and 3, are added into one figure shown on a single row; for example
		// 4 tasks with code 1 and 2 with code 3 give 6.
		int countVideo = LinkList.countMatching(Main.typeFilter, 1, Main.pageStat) + LinkList.countMatching(Main.typeFilter, 3, Main.pageStat);
		int countCompressed = LinkList.countMatching(Main.typeFilter, 4, Main.pageStat);
		int countDeleted = LinkList.countMatching(Main.typeFilter, 2, Main.pageStat);
		// Value for statCount0; with Pref.listFlag it is counted directly under code -1, otherwise
		// it is the sum of the two status rows that stay visible for fullFilter 0.
		int countFailed;
		if (Pref.listFlag) {
			countFailed = LinkList.countMatching(Main.typeFilter, -1, Main.pageStat);
		} else {
			// Without listFlag, fullFilter 0 gives downloaded plus video (for example 3 + 6 = 9),
			// and every other fullFilter value gives compressed plus deleted.
			if (Main.fullFilter == 0) {
				countFailed = countDownloaded + countVideo;
			} else {
				countFailed = countCompressed + countDeleted;
			}
		}

        // Each age window is counted under fullFilter and typeFilter but not pageStat, so every
        // date row shows its own window even while another window is selected; the day values 1,
        // 2, 7, 31 and 365 match the pageStat values checked on the date rows below.
        int last1Day = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 1);
        int last2Day = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 2);
        int last7Day = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 7);
        int last30Day = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 31);
        int last1Year = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 365);
        // A window of 0 stands for no age limit and feeds dateCount0, the row that pageStat 0
        // highlights.
        int lastAll = LinkList.countFiltered(Main.fullFilter, Main.typeFilter, 0);

        {
            // Zero is written as an empty string so the row shows no number; typeCount0 shows the
            // total from slot 7, and typeCountN shows slot N-1, so for example typeCount3 shows
            // category 2.
            AppUtils.setText(mainActivity.typeCount0, typeCounts[7] == 0 ? "" : String.valueOf(typeCounts[7]));
            AppUtils.setText(mainActivity.typeCount1, typeCounts[0] == 0 ? "" : String.valueOf(typeCounts[0]));
            AppUtils.setText(mainActivity.typeCount2, typeCounts[1] == 0 ? "" : String.valueOf(typeCounts[1]));
            AppUtils.setText(mainActivity.typeCount3, typeCounts[2] == 0 ? "" : String.valueOf(typeCounts[2]));
            AppUtils.setText(mainActivity.typeCount4, typeCounts[3] == 0 ? "" : String.valueOf(typeCounts[3]));
            AppUtils.setText(mainActivity.typeCount5, typeCounts[4] == 0 ? "" : String.valueOf(typeCounts[4]));
            AppUtils.setText(mainActivity.typeCount6, typeCounts[5] == 0 ? "" : String.valueOf(typeCounts[5]));
            AppUtils.setText(mainActivity.typeCount7, typeCounts[6] == 0 ? "" : String.valueOf(typeCounts[6]));

            // The row, icon, title and count of one category entry are all highlighted from the
            // same test; row 0 pairs with typeFilter 7 and row N with typeFilter N-1, so
            // typeFilter 2 lights row 3 only.
            AppUtils.setActive(mainActivity.typeRow0, Main.typeFilter == 7);
            AppUtils.setActive(mainActivity.typeRow1, Main.typeFilter == 0);
            AppUtils.setActive(mainActivity.typeRow2, Main.typeFilter == 1);
            AppUtils.setActive(mainActivity.typeRow3, Main.typeFilter == 2);
            AppUtils.setActive(mainActivity.typeRow4, Main.typeFilter == 3);
            AppUtils.setActive(mainActivity.typeRow5, Main.typeFilter == 4);
            AppUtils.setActive(mainActivity.typeRow6, Main.typeFilter == 5);
            AppUtils.setActive(mainActivity.typeRow7, Main.typeFilter == 6);
            AppUtils.setActive(mainActivity.typeIcon0, Main.typeFilter == 7);
            AppUtils.setActive(mainActivity.typeIcon1, Main.typeFilter == 0);
            AppUtils.setActive(mainActivity.typeIcon2, Main.typeFilter == 1);
            AppUtils.setActive(mainActivity.typeIcon3, Main.typeFilter == 2);
            AppUtils.setActive(mainActivity.typeIcon4, Main.typeFilter == 3);
            AppUtils.setActive(mainActivity.typeIcon5, Main.typeFilter == 4);
            AppUtils.setActive(mainActivity.typeIcon6, Main.typeFilter == 5);
            AppUtils.setActive(mainActivity.typeIcon7, Main.typeFilter == 6);
            AppUtils.setActive(mainActivity.typeTitle0, Main.typeFilter == 7);
            AppUtils.setActive(mainActivity.typeTitle1, Main.typeFilter == 0);
            AppUtils.setActive(mainActivity.typeTitle2, Main.typeFilter == 1);
            AppUtils.setActive(mainActivity.typeTitle3, Main.typeFilter == 2);
            AppUtils.setActive(mainActivity.typeTitle4, Main.typeFilter == 3);
            AppUtils.setActive(mainActivity.typeTitle5, Main.typeFilter == 4);
            AppUtils.setActive(mainActivity.typeTitle6, Main.typeFilter == 5);
            AppUtils.setActive(mainActivity.typeTitle7, Main.typeFilter == 6);
            AppUtils.setActive(mainActivity.typeCount0, Main.typeFilter == 7);
            AppUtils.setActive(mainActivity.typeCount1, Main.typeFilter == 0);
            AppUtils.setActive(mainActivity.typeCount2, Main.typeFilter == 1);
            AppUtils.setActive(mainActivity.typeCount3, Main.typeFilter == 2);
            AppUtils.setActive(mainActivity.typeCount4, Main.typeFilter == 3);
            AppUtils.setActive(mainActivity.typeCount5, Main.typeFilter == 4);
            AppUtils.setActive(mainActivity.typeCount6, Main.typeFilter == 5);
            AppUtils.setActive(mainActivity.typeCount7, Main.typeFilter == 6);

            // statCount0 takes countFailed, and statCount1 to statCount4 take the four status
            // figures in the order status 0, statuses 1 plus 3, status 4, status 2.
            AppUtils.setText(mainActivity.statCount0, countFailed == 0 ? "" : String.valueOf(countFailed));
            AppUtils.setText(mainActivity.statCount1, countDownloaded == 0 ? "" : String.valueOf(countDownloaded));
            AppUtils.setText(mainActivity.statCount2, countVideo == 0 ? "" : String.valueOf(countVideo));
            AppUtils.setText(mainActivity.statCount3, countCompressed == 0 ? "" : String.valueOf(countCompressed));
            AppUtils.setText(mainActivity.statCount4, countDeleted == 0 ? "" : String.valueOf(countDeleted));


			// With Pref.listFlag every status row stays visible; without it rows 1 and 2 appear
			// only for fullFilter 0 and rows 3 and 4 only for fullFilter 1, so any other
			// fullFilter hides all four and leaves row 0.
			mainActivity.statRow1.setVisibility((!Pref.listFlag && Main.fullFilter != 0) ? View.GONE : View.VISIBLE);
			mainActivity.statRow2.setVisibility((!Pref.listFlag && Main.fullFilter != 0) ? View.GONE : View.VISIBLE);
			mainActivity.statRow3.setVisibility((!Pref.listFlag && Main.fullFilter != 1) ? View.GONE : View.VISIBLE);
			mainActivity.statRow4.setVisibility((!Pref.listFlag && Main.fullFilter != 1) ? View.GONE : View.VISIBLE);

			// Decides which filter field drives the status highlights: with listFlag, or without
			// it when fullFilter is 0, firstFilter does; without listFlag and fullFilter 1,
			// secondFilter does; any other fullFilter highlights no status row.
			boolean isEnable = Pref.listFlag || Main.fullFilter == 0;
			boolean isSecond = !Pref.listFlag && Main.fullFilter == 1;
			// Rows 0, 3 and 4 accept a match on either filter; for example listFlag false,
			// fullFilter 1 and secondFilter 3 light row 3 through the second clause.
			AppUtils.setActive(mainActivity.statRow0, (isEnable && Main.firstFilter == 0) || (isSecond && Main.secondFilter == 0));
			// Rows 1 and 2 have no secondFilter clause, matching their being hidden whenever
			// isSecond is true.
			AppUtils.setActive(mainActivity.statRow1, (isEnable && Main.firstFilter == 1));
			AppUtils.setActive(mainActivity.statRow2, (isEnable && Main.firstFilter == 2));
			AppUtils.setActive(mainActivity.statRow3, (isEnable && Main.firstFilter == 3) || (isSecond && Main.secondFilter == 3));
			AppUtils.setActive(mainActivity.statRow4, (isEnable && Main.firstFilter == 4) || (isSecond && Main.secondFilter == 4));

			// Icons repeat the row tests exactly, so any change to a row condition must be copied
			// to its icon, title and count.
			AppUtils.setActive(mainActivity.statIcon0, (isEnable && Main.firstFilter == 0) || (isSecond && Main.secondFilter == 0));
			AppUtils.setActive(mainActivity.statIcon1, (isEnable && Main.firstFilter == 1));
			AppUtils.setActive(mainActivity.statIcon2, (isEnable && Main.firstFilter == 2));
			AppUtils.setActive(mainActivity.statIcon3, (isEnable && Main.firstFilter == 3) || (isSecond && Main.secondFilter == 3));
			AppUtils.setActive(mainActivity.statIcon4, (isEnable && Main.firstFilter == 4) || (isSecond && Main.secondFilter == 4));

			AppUtils.setActive(mainActivity.statTitle0, (isEnable && Main.firstFilter == 0) || (isSecond && Main.secondFilter == 0));
			AppUtils.setActive(mainActivity.statTitle1, (isEnable && Main.firstFilter == 1));
			AppUtils.setActive(mainActivity.statTitle2, (isEnable && Main.firstFilter == 2));
			AppUtils.setActive(mainActivity.statTitle3, (isEnable && Main.firstFilter == 3) || (isSecond && Main.secondFilter == 3));
			AppUtils.setActive(mainActivity.statTitle4, (isEnable && Main.firstFilter == 4) || (isSecond && Main.secondFilter == 4));

			AppUtils.setActive(mainActivity.statCount0, (isEnable && Main.firstFilter == 0) || (isSecond && Main.secondFilter == 0));
			AppUtils.setActive(mainActivity.statCount1, (isEnable && Main.firstFilter == 1));
			AppUtils.setActive(mainActivity.statCount2, (isEnable && Main.firstFilter == 2));
			AppUtils.setActive(mainActivity.statCount3, (isEnable && Main.firstFilter == 3) || (isSecond && Main.secondFilter == 3));
			AppUtils.setActive(mainActivity.statCount4, (isEnable && Main.firstFilter == 4) || (isSecond && Main.secondFilter == 4));

			// dateCount0 carries the unlimited count and dateCount1 to dateCount5 the windows of
			// 1, 2, 7, 31 and 365 days; zero again shows as blank.
			AppUtils.setText(mainActivity.dateCount0, lastAll == 0 ? "" : String.valueOf(lastAll));
            AppUtils.setText(mainActivity.dateCount1, last1Day == 0 ? "" : String.valueOf(last1Day));
            AppUtils.setText(mainActivity.dateCount2, last2Day == 0 ? "" : String.valueOf(last2Day));
            AppUtils.setText(mainActivity.dateCount3, last7Day == 0 ? "" : String.valueOf(last7Day));
            AppUtils.setText(mainActivity.dateCount4, last30Day == 0 ? "" : String.valueOf(last30Day));
            AppUtils.setText(mainActivity.dateCount5, last1Year == 0 ? "" : String.valueOf(last1Year));


            // pageStat is compared against the day values themselves rather than a row index, so
            // 0, 1, 2, 7, 31 and 365 map to rows 0 to 5 and any other value highlights no date
            // row.
            AppUtils.setActive(mainActivity.dateRow0, Main.pageStat == 0);
            AppUtils.setActive(mainActivity.dateRow1, Main.pageStat == 1);
            AppUtils.setActive(mainActivity.dateRow2, Main.pageStat == 2);
            AppUtils.setActive(mainActivity.dateRow3, Main.pageStat == 7);
            AppUtils.setActive(mainActivity.dateRow4, Main.pageStat == 31);
            AppUtils.setActive(mainActivity.dateRow5, Main.pageStat == 365);

            AppUtils.setActive(mainActivity.dateIcon0, Main.pageStat == 0);
            AppUtils.setActive(mainActivity.dateIcon1, Main.pageStat == 1);
            AppUtils.setActive(mainActivity.dateIcon2, Main.pageStat == 2);
            AppUtils.setActive(mainActivity.dateIcon3, Main.pageStat == 7);
            AppUtils.setActive(mainActivity.dateIcon4, Main.pageStat == 31);
            AppUtils.setActive(mainActivity.dateIcon5, Main.pageStat == 365);

            AppUtils.setActive(mainActivity.dateTitle0, Main.pageStat == 0);
            AppUtils.setActive(mainActivity.dateTitle1, Main.pageStat == 1);
            AppUtils.setActive(mainActivity.dateTitle2, Main.pageStat == 2);
            AppUtils.setActive(mainActivity.dateTitle3, Main.pageStat == 7);
            AppUtils.setActive(mainActivity.dateTitle4, Main.pageStat == 31);
            AppUtils.setActive(mainActivity.dateTitle5, Main.pageStat == 365);

            AppUtils.setActive(mainActivity.dateCount0, Main.pageStat == 0);
            AppUtils.setActive(mainActivity.dateCount1, Main.pageStat == 1);
            AppUtils.setActive(mainActivity.dateCount2, Main.pageStat == 2);
            AppUtils.setActive(mainActivity.dateCount3, Main.pageStat == 7);
            AppUtils.setActive(mainActivity.dateCount4, Main.pageStat == 31);
            AppUtils.setActive(mainActivity.dateCount5, Main.pageStat == 365);


            // sortFilter is a plain index from 0 to 9, one row each; a value outside that range
            // leaves every sort row unhighlighted.
            AppUtils.setActive(mainActivity.sortRow0, Main.sortFilter == 0);
            AppUtils.setActive(mainActivity.sortRow1, Main.sortFilter == 1);
            AppUtils.setActive(mainActivity.sortRow2, Main.sortFilter == 2);
            AppUtils.setActive(mainActivity.sortRow3, Main.sortFilter == 3);

            AppUtils.setActive(mainActivity.sortRow4, Main.sortFilter == 4);
            AppUtils.setActive(mainActivity.sortRow5, Main.sortFilter == 5);
            AppUtils.setActive(mainActivity.sortRow6, Main.sortFilter == 6);
            AppUtils.setActive(mainActivity.sortRow7, Main.sortFilter == 7);
            AppUtils.setActive(mainActivity.sortRow8, Main.sortFilter == 8);
            AppUtils.setActive(mainActivity.sortRow9, Main.sortFilter == 9);

            AppUtils.setActive(mainActivity.sortIcon0, Main.sortFilter == 0);
            AppUtils.setActive(mainActivity.sortIcon1, Main.sortFilter == 1);
            AppUtils.setActive(mainActivity.sortIcon2, Main.sortFilter == 2);
            AppUtils.setActive(mainActivity.sortIcon3, Main.sortFilter == 3);

            AppUtils.setActive(mainActivity.sortIcon4, Main.sortFilter == 4);
            AppUtils.setActive(mainActivity.sortIcon5, Main.sortFilter == 5);
            AppUtils.setActive(mainActivity.sortIcon6, Main.sortFilter == 6);
            AppUtils.setActive(mainActivity.sortIcon7, Main.sortFilter == 7);
            AppUtils.setActive(mainActivity.sortIcon8, Main.sortFilter == 8);
            AppUtils.setActive(mainActivity.sortIcon9, Main.sortFilter == 9);

            AppUtils.setActive(mainActivity.sortTitle0, Main.sortFilter == 0);
            AppUtils.setActive(mainActivity.sortTitle1, Main.sortFilter == 1);
            AppUtils.setActive(mainActivity.sortTitle2, Main.sortFilter == 2);
            AppUtils.setActive(mainActivity.sortTitle3, Main.sortFilter == 3);

            AppUtils.setActive(mainActivity.sortTitle4, Main.sortFilter == 4);
            AppUtils.setActive(mainActivity.sortTitle5, Main.sortFilter == 5);
            AppUtils.setActive(mainActivity.sortTitle6, Main.sortFilter == 6);
            AppUtils.setActive(mainActivity.sortTitle7, Main.sortFilter == 7);
            AppUtils.setActive(mainActivity.sortTitle8, Main.sortFilter == 8);
            AppUtils.setActive(mainActivity.sortTitle9, Main.sortFilter == 9);
		}

		// Each flag is read anew through AppUtils.getFlag on every broadcast and stored on the
		// activity, because the row visibility, checkbox state and column tests further down all
		// read these activity fields rather than calling getFlag again.
		mainActivity.showS310 = AppUtils.getFlag("S310");
		mainActivity.showS303 = AppUtils.getFlag("S303");
		mainActivity.showS304 = AppUtils.getFlag("S304");
		mainActivity.showS305 = AppUtils.getFlag("S305");

		mainActivity.showS306 = AppUtils.getFlag("S306");
		mainActivity.showS307 = AppUtils.getFlag("S307");
		mainActivity.showS308 = AppUtils.getFlag("S308");
		mainActivity.showS309 = AppUtils.getFlag("S309");

		mainActivity.showS129 = AppUtils.getFlag("S129");
		mainActivity.showS3101 = AppUtils.getFlag("S3101");

		mainActivity.showS125 = AppUtils.getFlag("S125");
		mainActivity.showS126 = AppUtils.getFlag("S126");
		mainActivity.showS127 = AppUtils.getFlag("S127");
		mainActivity.showS128 = AppUtils.getFlag("S128");
		mainActivity.showS6501 = AppUtils.getFlag("S6501");
		mainActivity.showS3102 = AppUtils.getFlag("S3102");

		mainActivity.showS6511 = AppUtils.getFlag("S6511");
		mainActivity.showS6521 = AppUtils.getFlag("S6521");
		mainActivity.showS6531 = AppUtils.getFlag("S6531");
		mainActivity.showS6541 = AppUtils.getFlag("S6541");
		mainActivity.showS6551 = AppUtils.getFlag("S6551");
		mainActivity.showS117 = AppUtils.getFlag("S117");

		mainActivity.showS1181 = AppUtils.getFlag("S1181");
		mainActivity.showS1182 = AppUtils.getFlag("S1182");
		mainActivity.showS1191 = AppUtils.getFlag("S1191");
		mainActivity.showS1192 = AppUtils.getFlag("S1192");
		mainActivity.showS0111 = AppUtils.getFlag("S0111");
		mainActivity.showS0112 = AppUtils.getFlag("S0112");
		mainActivity.showS6502 = AppUtils.getFlag("S6502");
		mainActivity.showS6503 = AppUtils.getFlag("S6503");
		mainActivity.showS1161 = AppUtils.getFlag("S1161");
		mainActivity.showS1162 = AppUtils.getFlag("S1162");

		// Each option row is shown when its own flag is set or when leftOpenFlag is set, so
		// leftOpenFlag true shows every row in this group regardless of the flags.
		mainActivity.row310.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS310) ? View.VISIBLE : View.GONE);
		mainActivity.row303.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS303) ? View.VISIBLE : View.GONE);
		mainActivity.row304.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS304) ? View.VISIBLE : View.GONE);
		mainActivity.row305.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS305) ? View.VISIBLE : View.GONE);
		mainActivity.row306.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS306) ? View.VISIBLE : View.GONE);
		mainActivity.row307.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS307) ? View.VISIBLE : View.GONE);
		mainActivity.row308.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS308) ? View.VISIBLE : View.GONE);
		mainActivity.row309.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS309) ? View.VISIBLE : View.GONE);
		mainActivity.row129.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS129) ? View.VISIBLE : View.GONE);
		mainActivity.row3101.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS3101) ? View.VISIBLE : View.GONE);

		// These four rows also follow the same split as the status rows: rows 125 and 126 need
		// listFlag or fullFilter 0, rows 127 and 128 need listFlag or fullFilter 1, and this test
		// applies even when leftOpenFlag is set.
		mainActivity.row125.setVisibility(((mainActivity.leftOpenFlag || mainActivity.showS125) && (Pref.listFlag || Main.fullFilter == 0)) ? View.VISIBLE : View.GONE);
		mainActivity.row126.setVisibility(((mainActivity.leftOpenFlag || mainActivity.showS126) && (Pref.listFlag || Main.fullFilter == 0)) ? View.VISIBLE : View.GONE);
		mainActivity.row127.setVisibility(((mainActivity.leftOpenFlag || mainActivity.showS127) && (Pref.listFlag || Main.fullFilter == 1)) ? View.VISIBLE : View.GONE);
		mainActivity.row128.setVisibility(((mainActivity.leftOpenFlag || mainActivity.showS128) && (Pref.listFlag || Main.fullFilter == 1)) ? View.VISIBLE : View.GONE);

		mainActivity.row6501.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS6501) ? View.VISIBLE : View.GONE);
		mainActivity.row3102.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS3102) ? View.VISIBLE : View.GONE);

		mainActivity.row6511.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS6511) ? View.VISIBLE : View.GONE);
		mainActivity.row6521.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS6521) ? View.VISIBLE : View.GONE);
		mainActivity.row6531.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS6531) ? View.VISIBLE : View.GONE);
		mainActivity.row6541.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS6541) ? View.VISIBLE : View.GONE);
		mainActivity.row6551.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS6551) ? View.VISIBLE : View.GONE);
		mainActivity.row117.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS117) ? View.VISIBLE : View.GONE);

		mainActivity.row1181.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS1181) ? View.VISIBLE : View.GONE);
		mainActivity.row1182.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS1182) ? View.VISIBLE : View.GONE);
		mainActivity.row1191.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS1191) ? View.VISIBLE : View.GONE);
		mainActivity.row1192.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS1192) ? View.VISIBLE : View.GONE);
		mainActivity.row0111.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS0111) ? View.VISIBLE : View.GONE);
		mainActivity.row0112.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS0112) ? View.VISIBLE : View.GONE);
        mainActivity.row6502.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS6502) ? View.VISIBLE : View.GONE);
        mainActivity.row6503.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS6503) ? View.VISIBLE : View.GONE);

        mainActivity.row1161.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS1161) ? View.VISIBLE : View.GONE);
        mainActivity.row1162.setVisibility((mainActivity.leftOpenFlag || mainActivity.showS1162) ? View.VISIBLE : View.GONE);


        // Checkboxes appear only while leftOpenFlag is set, the same state that forces all option
        // rows visible above.
        mainActivity.check310.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check303.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check304.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check305.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);

        mainActivity.check306.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check307.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check308.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check309.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);

        mainActivity.check129.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check3101.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check125.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check126.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);

        mainActivity.check127.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check128.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check6501.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check3102.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);

        mainActivity.check6511.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check6521.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check6531.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check6541.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);

        mainActivity.check6551.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check117.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check1181.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check1182.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);

        mainActivity.check1191.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check1192.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check0111.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);

        mainActivity.check0112.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check6502.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check6503.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);
        mainActivity.check1161.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);

        mainActivity.check1162.setVisibility(mainActivity.leftOpenFlag ? View.VISIBLE : View.GONE);


        // The checked state is set on every refresh, even while the boxes are hidden, so they
        // already match the stored flags when leftOpenFlag later shows them.
        mainActivity.check310.setChecked(mainActivity.showS310);
        mainActivity.check303.setChecked(mainActivity.showS303);
        mainActivity.check304.setChecked(mainActivity.showS304);
        mainActivity.check305.setChecked(mainActivity.showS305);

        mainActivity.check306.setChecked(mainActivity.showS306);
        mainActivity.check307.setChecked(mainActivity.showS307);
        mainActivity.check308.setChecked(mainActivity.showS308);
        mainActivity.check309.setChecked(mainActivity.showS309);

        mainActivity.check129.setChecked(mainActivity.showS129);
        mainActivity.check3101.setChecked(mainActivity.showS3101);
        mainActivity.check125.setChecked(mainActivity.showS125);
        mainActivity.check126.setChecked(mainActivity.showS126);

        mainActivity.check127.setChecked(mainActivity.showS127);
        mainActivity.check128.setChecked(mainActivity.showS128);
        mainActivity.check6501.setChecked(mainActivity.showS6501);
        mainActivity.check3102.setChecked(mainActivity.showS3102);

        mainActivity.check6511.setChecked(mainActivity.showS6511);
        mainActivity.check6521.setChecked(mainActivity.showS6521);
        mainActivity.check6531.setChecked(mainActivity.showS6531);
        mainActivity.check6541.setChecked(mainActivity.showS6541);

        mainActivity.check6551.setChecked(mainActivity.showS6551);
        mainActivity.check117.setChecked(mainActivity.showS117);
        mainActivity.check1181.setChecked(mainActivity.showS1181);
        mainActivity.check1182.setChecked(mainActivity.showS1182);

        mainActivity.check1191.setChecked(mainActivity.showS1191);
        mainActivity.check1192.setChecked(mainActivity.showS1192);
        mainActivity.check0111.setChecked(mainActivity.showS0111);
        mainActivity.check0112.setChecked(mainActivity.showS0112);

        mainActivity.check6502.setChecked(mainActivity.showS6502);
        mainActivity.check6503.setChecked(mainActivity.showS6503);
        mainActivity.check1161.setChecked(mainActivity.showS1161);
        mainActivity.check1162.setChecked(mainActivity.showS1162);

        // Open state of the four columns is reloaded from its own keys on each broadcast,
        // separately from the row flags.
        mainActivity.sectionOpen1 = AppUtils.getFlag("SLEFT1");
        mainActivity.sectionOpen2 = AppUtils.getFlag("SLEFT2");
        mainActivity.sectionOpen3 = AppUtils.getFlag("SLEFT3");
        mainActivity.sectionOpen4 = AppUtils.getFlag("SLEFT4");

        // Column 1 opens through leftOpenFlag or its own section flag only; columns 2 to 4 also
        // open when one particular row flag is false, so for example leftOpenFlag false,
        // sectionOpen2 false and showS129 false still shows column 2.
        mainActivity.leftColumn1.setVisibility(mainActivity.leftOpenFlag || mainActivity.sectionOpen1 ? View.VISIBLE: View.GONE);
        mainActivity.leftColumn2.setVisibility(mainActivity.leftOpenFlag || mainActivity.sectionOpen2 || !mainActivity.showS129 ? View.VISIBLE: View.GONE);
        mainActivity.leftColumn3.setVisibility(mainActivity.leftOpenFlag || mainActivity.sectionOpen3 || !mainActivity.showS6501 ? View.VISIBLE: View.GONE);
        mainActivity.leftColumn4.setVisibility(mainActivity.leftOpenFlag || mainActivity.sectionOpen4 || !mainActivity.showS117 ? View.VISIBLE: View.GONE);

        // The icon follows only the section flag, not leftOpenFlag or the row flags, so a column
        // forced open by those can still show the closed icon.
        mainActivity.leftIcon1.setImageResource(mainActivity.sectionOpen1 ? com.dv.get.pro.R.drawable.menu_expaopen : com.dv.get.pro.R.drawable.menu_expa);
        mainActivity.leftIcon2.setImageResource(mainActivity.sectionOpen2 ? com.dv.get.pro.R.drawable.menu_expaopen : com.dv.get.pro.R.drawable.menu_expa);
        mainActivity.leftIcon3.setImageResource(mainActivity.sectionOpen3 ? com.dv.get.pro.R.drawable.menu_expaopen : com.dv.get.pro.R.drawable.menu_expa);
        // The negated test picks the same image as the three lines above: the open drawable when
        // sectionOpen4 is set, the closed one otherwise.
        mainActivity.leftIcon4.setImageResource(! mainActivity.sectionOpen4 ? com.dv.get.pro.R.drawable.menu_expa : com.dv.get.pro.R.drawable.menu_expaopen);

        // Each of the four icons is passed to styleIcon only after its image has been chosen for
        // this refresh.
        AppUtils.styleIcon(mainActivity.leftIcon1);
        AppUtils.styleIcon(mainActivity.leftIcon2);
        AppUtils.styleIcon(mainActivity.leftIcon3);
        AppUtils.styleIcon(mainActivity.leftIcon4);
	}
}
