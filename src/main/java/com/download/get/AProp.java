/*
 * Shows a read-only property sheet for one download task at a time from the shared Main.editList,
 * with arrows to step through the list when it holds more than one task. onCreate binds every row,
 * checkbox and text view and routes their clicks to onClick. refresh fills or hides each row from
 * the task at position, guided by per-field flags read through AppUtils.getFlag and by the extra
 * mode. Static position, showExtra and listSignature outlive each activity instance, so reopening
 * on the same list keeps the index and mode. Cancel clears that state and the shared list, while
 * edit hands the position and signature to AEditor.
 */
package com.download.get;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.HostRules;
import com.dv.get.pro.R;

import java.text.DateFormat;
import java.util.Calendar;

public class AProp extends AppCompatActivity implements View.OnClickListener {


    /**
     * When true, refresh shows every row regardless of its flag and makes the per-field checkboxes
     * visible. It is static, so it persists across instances until cancel runs or the list
     * signature changes.
     */
    private static boolean showExtra = false;
    /**
     * Sum of the first and last list elements' hash codes, taken at the last onCreate. A different
     * value at the next onCreate resets position and showExtra, and the edit button passes it to
     * AEditor.listHash.
     */
    public static Long listSignature = 0L;

    /**
     * Index of the shown task in Main.editList.
     */
    public static int position = 0;

    /**
     * Bound to the c711 checkbox, so it mirrors flag S711, which is the flag that governs the hash
     * row.
     */
    private CheckBox showExtraCheck;
    /**
     * titleText shows for a single task, and positionText replaces it with a "current/total"
     * counter when the list holds more.
     */
    private TextView titleText, positionText;

    /**
     * Each row layout pairs with the checkbox and text view that share its numeric suffix. refresh
     * hides or shows the whole row rather than only the text view.
     */
    private LinearLayout
          categoryRow , nameRow
        , statusRow   , sourceRow
        , pathRow     , sizeRow
        , remainingRow, downloadedRow
        , uploadedRow , ratioRow
        , wastedRow   , shareRow
        , seedsRow    , peersRow
        , commentRow  , flagsRow
        , infoRow     , typeRow
        , completeRow , dateAddedRow
        , dateCompletedRow , dateRow
        , stateRow          , hashRow;

    /**
     * Per-field toggles that are visible only in extra mode; each click flips the matching flag in
     * onClick.
     */
    private CheckBox
        categoryCheck , nameCheck
        , statusCheck , sourceCheck
        , pathCheck   , sizeCheck
        , remainingCheck
        , downloadedCheck
        , uploadedCheck
        , ratioCheck
        , wastedCheck
        , shareCheck
        , seedsCheck
        , peersCheck
        , commentCheck
        , flagsCheck
        , infoCheck
        , typeCheck
        , completeCheck
        , dateAddedCheck
        , dateCompletedCheck
        , dateCheck
        , stateCheck;

    /**
     * Value views filled through setRowText. hashText has no checkbox of its own in the checkbox
     * list above.
     */
    private TextView
          categoryText ,   nameText
        , statusText   ,   sourceText
        , pathText     ,   sizeText
        , remainingText
        , downloadedText
        , uploadedText
        , ratioText
        , wastedText
        , shareText
        , seedsText
        , peersText
        , commentText
        , flagsText
        , infoText
        , typeText
        , completeText
        , dateAddedText
        , dateCompletedText
        , dateText
        , stateText

         , hashText;


    /**
     * Uses the folder link from getLink and falls back to HostRules.resolveHost when that link is
     * empty. Otherwise it takes the URI's last path segment and removes "/" + fileName from it.
     */
    private String getFileName(DownloadTask task) {
        String link = getLink(task);
        if (link.length() == 0) {
            return HostRules.resolveHost(task);
        } else {
            return Uri.parse(link).getLastPathSegment().replace("/" + task.fileName, "");
        }
    }

    /**
     * The row is always made visible before its text is set, so a row hidden by an earlier refresh
     * reappears once its condition holds again.
     */
    private static void setRowText(LinearLayout row, TextView text, String value) {
        row.setVisibility(View.VISIBLE);
        AppUtils.setText(text, value);
    }

    private static String getLink(DownloadTask task) {
        // A non-empty customDir takes priority; only when it is empty does the folder come from
        // HostRules.resolveFolder.
        return task.customDir.length() != 0? task.customDir: HostRules.resolveFolder(task);
    }

    /**
     * Collects one label per enabled option, each followed by "; ", then trims the last separator.
     * An empty result becomes the s076 string and anything else goes through formatLabel. For
     * example, two enabled options build "A; B; ", which is trimmed to "A; B" before formatting.
     */
    private static String describeFlags(DownloadTask task) {

        String result = "";
        if (HostRules.resolveResumable(task)) {
            // The first label assigns rather than appends because result is still empty here;
            // every later label appends with +=.
            result = AppUtils.getString(R.string.s111) + "; "; }
        if (HostRules.resolveVerified(task)) {
            result += AppUtils.getString(R.string.s110) + "; "; }
        if (HostRules.resolveScheduled(task)) {
            result += AppUtils.getString(R.string.s104) + "; "; }
        if (HostRules.resolveNotifyOnDone(task)) {
            result += AppUtils.getString(R.string.s103) + "; "; }
        if (HostRules.resolveRetryOnError(task)) {
            result += AppUtils.getString(R.string.s273) + "; "; }
        if (HostRules.resolveSpeedLimit(task)) {
            result += AppUtils.getString(R.string.s274) + "; "; }
        // Strips only the one trailing "; " so the joined text has no dangling separator.
        if (result.endsWith("; ")) {
            result = result.substring(0, result.length() - 2); }
        // s076 doubles as the "nothing to show" marker that refresh compares against, so this
        // fallback must stay the same string refresh fetches.
        if (result.length() == 0) {
            result = AppUtils.getString(R.string.s076);
        } else {
            result = AppUtils.formatLabel(result);
        }
        return result;
    }

    private static String describeType(DownloadTask task) {

        String result = "";
        // Follows the same join, trim and fallback pattern as describeFlags. The first label is
        // added only when resolveMaxSpeed returns exactly 1.
        if (HostRules.resolveMaxSpeed(task) == 1) {
            result = AppUtils.getString(R.string.s122) + "; "; }
        if (HostRules.resolveKeepOnFail(task)) {
            result += AppUtils.getString(R.string.s204) + "; ";
        }
        if (HostRules.resolveFinished(task)) {
            result += AppUtils.getString(R.string.s290)+ "; "; }
        if (result.endsWith("; ")) {
            result = result.substring(0, result.length() - 2); }
        if (result.length() == 0) {
            result = AppUtils.getString(R.string.s076);
        } else {
            result = AppUtils.formatLabel(result);
        }
        return result;
    }

    private static String describeHashes(DownloadTask task) {

        // Produces "MD5: x; SHA-1: y" for whichever hash strings are non-empty, with the same trim
        // and s076 fallback. With only a SHA-1 hash, += on the empty string makes the result start
        // at "SHA-1:".
        String result = "";
        if (task.md5Hash.length() != 0) {
            result = "MD5: " + task.md5Hash + "; "; }
        if (task.sha1Hash.length() != 0) {
            result += "SHA-1: " + task.sha1Hash + "; ";
        }
        if (result.endsWith("; ")) {
            result = result.substring(0, result.length() - 2); }
        if (result.length() == 0) {
            result = AppUtils.getString(R.string.s076);
        } else {
            result = AppUtils.formatLabel(result);
        }
        return result;
    }

    /**
     * Starts with the cookies/referer pair and then the option labels, all only when resolveNeedsConfirm is
     * true. Otherwise the result is s076.
     */
    private static String describeDetails(DownloadTask task) {

        String result = "";
        if (HostRules.resolveNeedsConfirm(task)) {
            // The cookies/referer pair always contributes at least "/" before the separator. Once
            // resolveNeedsConfirm is true, the trimmed result can therefore never be empty and
            // never falls back to s076.
            result = HostRules.resolveCookies(task) + "/" + HostRules.resolveReferer(task)+ "; ";

            if (HostRules.resolveNeedsCheck(task)) {
                result += AppUtils.getString(R.string.s255) + "; "; }
            if (HostRules.resolveAllowRoaming(task)) {
                result += AppUtils.getString(R.string.s256) + "; "; }
            if (HostRules.resolveAllowBackground(task)) {
                result += AppUtils.getString(R.string.s258) + "; "; }
            if (HostRules.resolveSkipVerify(task)) {
                result += AppUtils.getString(R.string.s260) + "; "; }
            if (HostRules.resolveKeepPartial(task)) {
                result += AppUtils.getString(R.string.s262) + "; "; }
            if (HostRules.resolveResumeOnBoot(task)) {
                result += AppUtils.getString(R.string.s715) + "; ";
            }
        }
        if (result.endsWith("; ")) {
            result = result.substring(0, result.length() - 2); }
        if (result.length() == 0) {
            result = AppUtils.getString(R.string.s076);
        } else {
            result = AppUtils.formatLabel(result);
        }
        return result;
    }

    /**
     * Update the screen based on the element's index in the editable list
     */
    final void refresh() {

        // An empty list, or the null list that cancel leaves behind, makes refresh return without
        // touching any view.
        if (Main.editList == null || Main.editList.size() == 0) {
            return; }

        // position must be a valid index. onCreate resets it to 0 when the signature changes, and
        // the arrow handlers keep it between 0 and size - 1.
        DownloadTask task = (DownloadTask)Main.editList.get(position);

        if (Main.editList.size() > 1) {
            titleText.setVisibility(View.GONE);
            positionText.setVisibility(View.VISIBLE);
            // With three tasks and position 1, the counter reads "2/3".
            AppUtils.setText(positionText, (position + 1) + "/" + Main.editList.size());

        } else {
            titleText.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.GONE);
        }

        /* show or hide Check boxes */
        categoryCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        nameCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        statusCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        sourceCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        pathCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        sizeCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        remainingCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        downloadedCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        uploadedCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        ratioCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        wastedCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        shareCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        seedsCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        peersCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        commentCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        flagsCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        infoCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        typeCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        completeCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        dateAddedCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        dateCompletedCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        dateCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        stateCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        // showExtraCheck follows the same extra-mode visibility as the per-field checkboxes.
        showExtraCheck.setVisibility(showExtra ? View.VISIBLE : View.GONE);

        // Checkbox states are reloaded from the stored flags on every refresh, so they reflect any
        // toggles made in onClick since the last redraw.
        categoryCheck.setChecked(AppUtils.getFlag("S601"));
        nameCheck.setChecked(AppUtils.getFlag("S011"));
        statusCheck.setChecked(AppUtils.getFlag("S116"));
        sourceCheck.setChecked(AppUtils.getFlag("S604"));
        pathCheck.setChecked(AppUtils.getFlag("S010"));
        sizeCheck.setChecked(AppUtils.getFlag("S119"));
        remainingCheck.setChecked(AppUtils.getFlag("S234"));
        downloadedCheck.setChecked(AppUtils.getFlag("S608"));
        uploadedCheck.setChecked(AppUtils.getFlag("S236"));
        ratioCheck.setChecked(AppUtils.getFlag("S233"));
        wastedCheck.setChecked(AppUtils.getFlag("S237"));
        shareCheck.setChecked(AppUtils.getFlag("S238"));
        seedsCheck.setChecked(AppUtils.getFlag("S2152"));
        peersCheck.setChecked(AppUtils.getFlag("S2172"));
        commentCheck.setChecked(AppUtils.getFlag("S617"));
        flagsCheck.setChecked(AppUtils.getFlag("S270"));
        infoCheck.setChecked(AppUtils.getFlag("S2502"));
        typeCheck.setChecked(AppUtils.getFlag("S200"));
        completeCheck.setChecked(AppUtils.getFlag("S616"));
        dateAddedCheck.setChecked(AppUtils.getFlag("S613"));
        dateCompletedCheck.setChecked(AppUtils.getFlag("S614"));
        dateCheck.setChecked(AppUtils.getFlag("S615"));
        stateCheck.setChecked(AppUtils.getFlag("S700"));
        showExtraCheck.setChecked(AppUtils.getFlag("S711"));

        /* in extra mode or if the field's setting is on, display the data */
        if ((showExtra) || AppUtils.getFlag("S011")) {
            // In extra mode every row is filled, whatever its flag says. Outside it, a row needs
            // its flag and sometimes a non-empty or non-zero value.
            setRowText(nameRow, nameText, task.fileName);
        } else {
            nameRow.setVisibility(View.GONE);
        }

        if ((showExtra) || AppUtils.getFlag("S604")) {
            setRowText(sourceRow, sourceText, getFileName(task));
        } else {
            sourceRow.setVisibility(View.GONE);
        }

        // Tasks with recovering set never show the path row, even in extra mode.
        if ((showExtra || AppUtils.getFlag("S010")) && task.recovering == false) {
            setRowText(pathRow, pathText, task.url2);
        } else {
            pathRow.setVisibility(View.GONE);
        }

        // Outside extra mode, the size row also needs a non-zero mobileBytes. That same total
        // feeds the remaining, downloaded and ratio conditions below.
        if ((showExtra) || (AppUtils.getFlag("S119") && task.mobileBytes != 0) ) {
            setRowText(sizeRow
                , sizeText
                , AppUtils.formatSize(task.mobileBytes) + " (" + AppUtils.formatSizeExact(task.mobileBytes) + ")");
        } else {
            sizeRow.setVisibility(View.GONE);
        }

        long remaining = task.segmentManager.remainingBytes();
        // Outside extra mode this row stays hidden both when nothing has been fetched yet
        // (remaining equals the total) and when nothing remains.
        if ((showExtra) || (AppUtils.getFlag("S234") && (remaining != task.mobileBytes && remaining != 0)) ) {
            setRowText(remainingRow
                    , remainingText
                    , AppUtils.formatSize(remaining) + " (" + AppUtils.formatSizeExact(remaining) + ")");
        } else {
            remainingRow.setVisibility(View.GONE);
        }

        // remaining is reused to hold the downloaded amount. With a total of 1000 and 300
        // remaining it becomes 700, and the downloaded row shows when flag S608 is on, because 700
        // is neither 1000 nor 0.
        remaining = task.mobileBytes - remaining;

        if ((showExtra) || (AppUtils.getFlag("S608") && (remaining != task.mobileBytes && remaining != 0)) ) {
            setRowText(downloadedRow
                    , downloadedText
                    , AppUtils.formatSize(remaining) + " (" + AppUtils.formatSizeExact(remaining) + ")");
        } else {
            downloadedRow.setVisibility(View.GONE);
        }

        // sessionBytes is shown as a speed, with the exact rate in parentheses.
        if ((showExtra) || (AppUtils.getFlag("S236") && task.sessionBytes != 0)) {
            setRowText(uploadedRow
                    , uploadedText
                    , AppUtils.formatSpeed(task.sessionBytes) + " (" + AppUtils.formatRateExact(task.sessionBytes) + ")");
        } else {
            uploadedRow.setVisibility(View.GONE);
        }

        // The ratio row reuses the downloaded value in its condition, so it appears under the same
        // byte conditions as the downloaded row. Its text is "0%" when mobileBytes is 0, and
        // otherwise getPercent's value followed by "%".
        if ((showExtra) || (AppUtils.getFlag("S233") && (remaining != task.mobileBytes && remaining != 0)) ) {
            setRowText(ratioRow
                    , ratioText
                    , (task.mobileBytes == 0 ? "0":AppUtils.getPercent(task)) + "%");
        } else {
            ratioRow.setVisibility(View.GONE);
        }

        // wifiBytes here and pendingBytes below are passed to formatTime, so both rows show
        // durations rather than sizes.
        if ((showExtra) || (AppUtils.getFlag("S237") && task.wifiBytes != 0)) {
            setRowText(wastedRow
                    , wastedText
                    , AppUtils.formatTime(task.wifiBytes).toString());
        } else {
            wastedRow.setVisibility(View.GONE);
        }

        if ((showExtra) || (AppUtils.getFlag("S238") && task.pendingBytes != 0)) {
            setRowText(shareRow
                    , shareText
                    , AppUtils.formatTime(task.pendingBytes).toString());
        } else {
            shareRow.setVisibility(View.GONE);
        }

        // set date from time in millis
        Calendar calendar = Calendar.getInstance();

        // One Calendar is reused for all three timestamps, each set just before its row. In extra
        // mode a zero timestamp is still formatted, which yields the epoch in the default time
        // zone.
        calendar.setTimeInMillis(task.createdAt);

        if ((showExtra) || (AppUtils.getFlag("S613") && task.createdAt != 0)) {
            setRowText(dateAddedRow
                    , dateAddedText
                    , DateFormat.getDateTimeInstance().format(calendar.getTime()));
        } else {
            dateAddedRow.setVisibility(View.GONE);
        }

        calendar.setTimeInMillis(task.startedAt);

        if ((showExtra) || (AppUtils.getFlag("S614") && task.startedAt != 0)) {
            setRowText(dateCompletedRow
                    , dateCompletedText
                    , DateFormat.getDateTimeInstance().format(calendar.getTime()));
        } else {
            dateCompletedRow.setVisibility(View.GONE);
        }

        calendar.setTimeInMillis(task.endedAt);

        if ((showExtra) || (AppUtils.getFlag("S615") && task.endedAt != 0)) {
            setRowText(dateRow
                    , dateText
                    , DateFormat.getDateTimeInstance().format(calendar.getTime()));
        } else {
            dateRow.setVisibility(View.GONE);
        }

        // A retryCount of zero selects s626, and any other value selects s627.
        if ((showExtra) || (AppUtils.getFlag("S616"))) {
            setRowText(completeRow
                    , completeText
                    , task.retryCount == 0 ? AppUtils.getString(R.string.s626) : AppUtils.getString(R.string.s627));
        } else {
            completeRow.setVisibility(View.GONE);
        }

        // statusRow's text comes from getCategoryNames indexed by categoryId, while categoryRow
        // below uses getStateNames indexed by state. Each index must lie within its array.
        if ((showExtra) || (AppUtils.getFlag("S116"))) {
            setRowText(statusRow
                    , statusText
                    , AppUtils.formatLabel(AppUtils.getCategoryNames()[task.categoryId]));
        } else {
            statusRow.setVisibility(View.GONE);
        }

        if ((showExtra) || (AppUtils.getFlag("S700"))) {
            setRowText(stateRow
                    , stateText
                    , HostRules.resolveAgent(task));
        } else {
            stateRow.setVisibility(View.GONE);
        }

        if ((showExtra) || (AppUtils.getFlag("S2152"))) {
            setRowText(seedsRow
                    , seedsText
                    , (task.segmentManager == null || task.segmentManager.size() == 0 ? HostRules.resolveSegments(task) : task.segmentManager.size()) + " " + AppUtils.getString(R.string.s216));
        } else {
            seedsRow.setVisibility(View.GONE);
        }

        // A value of exactly 961 is shown as "MAX". Any other value is converted by limitToRate,
        // cast to long, and shown as a speed with the exact rate.
        int retries = HostRules.resolveRetries(task);
        if ((showExtra) || (AppUtils.getFlag("S2172"))) {
            setRowText(peersRow
                    , peersText
                    , retries == 961 ? "MAX": AppUtils.formatSpeed((long) AppUtils.limitToRate(retries)) + " (" + AppUtils.formatRateExact((long) AppUtils.limitToRate(retries)) + ")");
        } else {
            peersRow.setVisibility(View.GONE);
        }

        if ((showExtra) || (AppUtils.getFlag("S601"))) {
            setRowText(categoryRow
                    , categoryText
                    , AppUtils.formatLabel(AppUtils.getStateNames()[task.state]));
        } else {
            categoryRow.setVisibility(View.GONE);
        }

        if ((showExtra) || (AppUtils.getFlag("S617") && task.tag.length() != 0)) {
            setRowText(commentRow, commentText , task.tag);
        } else {
            commentRow.setVisibility(View.GONE);
        }

        // Each summary is built once and compared with s076 using compareTo. Outside extra mode
        // its row appears only when the summary has content and the row's flag is on.
        String flags = describeFlags(task);
        if ((showExtra) || (AppUtils.getFlag("S270") && flags.compareTo(AppUtils.getString(R.string.s076)) != 0)) {
            setRowText(flagsRow, flagsText, flags);
        } else {
            flagsRow.setVisibility(View.GONE);
        }

        String type = describeType(task);
        if ((showExtra) || (AppUtils.getFlag("S200") && type.compareTo(AppUtils.getString(R.string.s076)) != 0)) {
            setRowText(typeRow, typeText, type);
        } else {
            typeRow.setVisibility(View.GONE);
        }

        String hashes = describeHashes(task);
        // The hash row's flag is S711, the same key that the c711 checkbox (showExtraCheck)
        // toggles.
        if ((showExtra) || (AppUtils.getFlag("S711") && hashes.compareTo(AppUtils.getString(R.string.s076)) != 0)) {
            setRowText(hashRow, hashText, hashes);
        } else {
            hashRow.setVisibility(View.GONE);
        }

        String details = describeDetails(task);
        if ((showExtra) || (AppUtils.getFlag("S2502") && details.compareTo(AppUtils.getString(R.string.s076)) != 0)) {
            setRowText(infoRow, infoText, details);
        } else {
            infoRow.setVisibility(View.GONE);
        }
    }


    /**
     * usual OnClick routing
     *
     * @param v the clicked view
     * */
    @Override
    public void onClick(View v) {

        // Checkbox cases only flip their flag and do not call refresh. The checkboxes are visible
        // only in extra mode, where flags hide no row, so the effect appears once extra mode is
        // switched off, which does redraw.
        switch (v.getId()) {

            case R.id.prop_pref:
                // Toggling extra mode redraws at once, so the checkboxes and the rows switch
                // together.
                showExtra = !showExtra;
                refresh();
                break;

            case R.id.c010:
                AppUtils.toggleFlag("S010");
                break;
            case R.id.c011:
                AppUtils.toggleFlag("S011");
                break;
            case R.id.c116:
                AppUtils.toggleFlag("S116");
                break;
            case R.id.c119:
                AppUtils.toggleFlag("S119");
                break;
            case R.id.c200:
                AppUtils.toggleFlag("S200");
                break;
            case R.id.c2152:
                AppUtils.toggleFlag("S2152");
                break;
            case R.id.c2172:
                AppUtils.toggleFlag("S2172");
                break;
            case R.id.c233:
                AppUtils.toggleFlag("S233");
                break;
            case R.id.c234:
                AppUtils.toggleFlag("S234");
                break;
            case R.id.c236:
                AppUtils.toggleFlag("S236");
                break;
            case R.id.c237:
                AppUtils.toggleFlag("S237");
                break;
            case R.id.c238:
                AppUtils.toggleFlag("S238");
                break;
            case R.id.c2502:
                AppUtils.toggleFlag("S2502");
                break;
            case R.id.c270:
                AppUtils.toggleFlag("S270");
                break;
            case R.id.c601:
                AppUtils.toggleFlag("S601");
                break;
            case R.id.c604:
                AppUtils.toggleFlag("S604");
                break;
            case R.id.c608:
                AppUtils.toggleFlag("S608");
                break;
            case R.id.c613:
                AppUtils.toggleFlag("S613");
                break;
            case R.id.c614:
                AppUtils.toggleFlag("S614");
                break;
            case R.id.c615:
                AppUtils.toggleFlag("S615");
                break;
            case R.id.c616:
                AppUtils.toggleFlag("S616");
                break;
            case R.id.c617:
                AppUtils.toggleFlag("S617");
                break;
            case R.id.c700:
                AppUtils.toggleFlag("S700");
                break;
            case R.id.c711:
                AppUtils.toggleFlag("S711");
                break;

            case R.id.prop_left:
                // The left arrow does nothing at the first task, and redraws only when the index
                // actually moves.
                if (position > 0) {
                    position--;
                    refresh();
                }

                break;

            case R.id.prop_right:
                // The right arrow stops at the last index, size - 1.
                if (position < Main.editList.size() - 1) {
                    position++;
                    refresh();
                }

                break;

            case R.id.prop_canc:

                // Clears the static state so the next opening starts at the first task in normal
                // mode. It also nulls the shared list, which turns any later refresh into a no-op.
                position = 0;
                showExtra = false;
                Main.editList = null;
                AEditor.multiMode = false;

                // Finishing is posted with a 50 ms delay through FinishPropTask on a new Handler
                // instead of calling finish here.
                new Handler().postDelayed(new FinishPropTask(this), 50);

                return;

            case R.id.prop_edit:
                // Copies the current index and list signature into AEditor's static fields, then
                // finishes this screen and starts AEditor through AppUtils.startActivity.
                AEditor.listPosition = position;
                AEditor.listHash = listSignature;
                finish();
                Intent intent = new Intent(AppUtils.context, AEditor.class);
                AppUtils.startActivity(intent);
                break;

        }
    }


    /**
     * handler and refreshTask are non-null only between onResume and onPause.
     */
    Handler handler;
    Runnable refreshTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // AppUtils is initialised with the application context, and the theme is applied before
        // super.onCreate so it is in place before any view is inflated. If either step throws,
        // super.onCreate is still called, as Activity requires, and the activity finishes at once.
        try {

            AppUtils.init(this.getApplicationContext());

            int theme = AppUtils.getThemeId();

            setTheme(theme);

        } catch (Throwable error) {

            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // Reached only when initialisation and theme setup both succeeded.
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // With no tasks there is nothing to bind, so the activity closes before inflating its
        // layout.
        if (Main.editList == null || Main.editList.size() == 0) {

            finish();

            return;
        }

        // A failure to inflate the layout also just finishes the activity.
        try {

            setContentView(R.layout.activity_prop);

        } catch (Throwable error) {

            finish();

            return;
        }

        /* reset position and extra mode when the list has changed */

        long signature = Main.editList.get(0).hashCode() + Main.editList.get(Main.editList.size() - 1).hashCode();

        // The two hash codes are added as int and then widened, so the sum can wrap. Only the
        // first and last elements count, so [a, b, c] and [a, x, c] give the same signature and
        // keep the saved position and mode.
        if (listSignature != signature) {

            position = 0;
            showExtra = false;
        }

        // Stored even when unchanged, for comparison at the next onCreate and for the edit button.
        listSignature = signature;

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollview);

        AppUtils.setupScroll(scrollView);

        Button cancel = (Button)findViewById(R.id.prop_canc);

        // The cancel button gets the s018 text and button styling through styleButton with true.
        AppUtils.setText(cancel, R.string.s018);
        AppUtils.styleButton(cancel, true);

        cancel.setOnClickListener(this);

        ImageButton prefButton = (ImageButton)findViewById(R.id.prop_pref);
        ImageButton editButton = (ImageButton)findViewById(R.id.prop_edit);

        AppUtils.styleIcon(prefButton);
        AppUtils.styleIcon(editButton);

        prefButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        /* navigation buttons when several tasks are listed */

        if (Main.editList.size() > 1) {

            // The arrow buttons are made visible and given listeners only when there are at least
            // two tasks. Otherwise they keep their layout visibility and no listener, so their
            // clicks never reach onClick.
            ImageButton rightButton = (ImageButton)findViewById(R.id.prop_right);
            ImageButton leftButton = (ImageButton)findViewById(R.id.prop_left);

            AppUtils.styleIcon(rightButton);
            AppUtils.styleIcon(leftButton);

            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);

            rightButton.setOnClickListener(this);
            leftButton.setOnClickListener(this);
        }

        /* bindings to graphic objects */

        titleText = (TextView)findViewById(R.id.prop_tit);
        positionText = (TextView)findViewById(R.id.prop_pos);

        // Row, checkbox and text ids share a numeric suffix per field, such as l601, c601 and
        // t601. refresh and onClick pair each suffix with the flag key of the same number, here
        // S601.
        categoryRow = (LinearLayout)findViewById(R.id.l601);
        nameRow = (LinearLayout)findViewById(R.id.l011);
        statusRow = (LinearLayout)findViewById(R.id.l116);
        sourceRow = (LinearLayout)findViewById(R.id.l604);
        pathRow = (LinearLayout)findViewById(R.id.l010);
        sizeRow = (LinearLayout)findViewById(R.id.l119);
        remainingRow = (LinearLayout)findViewById(R.id.l234);
        downloadedRow = (LinearLayout)findViewById(R.id.l608);
        uploadedRow = (LinearLayout)findViewById(R.id.l236);
        ratioRow = (LinearLayout)findViewById(R.id.l233);
        wastedRow = (LinearLayout)findViewById(R.id.l237);
        shareRow = (LinearLayout)findViewById(R.id.l238);
        seedsRow = (LinearLayout)findViewById(R.id.l2152);
        peersRow = (LinearLayout)findViewById(R.id.l2172);
        commentRow = (LinearLayout)findViewById(R.id.l617);
        flagsRow = (LinearLayout)findViewById(R.id.l270);
        infoRow = (LinearLayout)findViewById(R.id.l2502);
        typeRow = (LinearLayout)findViewById(R.id.l200);
        completeRow = (LinearLayout)findViewById(R.id.l616);
        dateAddedRow = (LinearLayout)findViewById(R.id.l613);
        dateCompletedRow = (LinearLayout)findViewById(R.id.l614);
        dateRow = (LinearLayout)findViewById(R.id.l615);
        stateRow = (LinearLayout)findViewById(R.id.l700);
        hashRow = (LinearLayout)findViewById(R.id.l711);

        categoryCheck = (CheckBox)findViewById(R.id.c601);
        nameCheck = (CheckBox)findViewById(R.id.c011);
        statusCheck = (CheckBox)findViewById(R.id.c116);
        sourceCheck = (CheckBox)findViewById(R.id.c604);
        pathCheck = (CheckBox)findViewById(R.id.c010);
        sizeCheck = (CheckBox)findViewById(R.id.c119);
        remainingCheck = (CheckBox)findViewById(R.id.c234);
        downloadedCheck = (CheckBox)findViewById(R.id.c608);
        uploadedCheck = (CheckBox)findViewById(R.id.c236);
        ratioCheck = (CheckBox)findViewById(R.id.c233);
        wastedCheck = (CheckBox)findViewById(R.id.c237);
        shareCheck = (CheckBox)findViewById(R.id.c238);
        seedsCheck = (CheckBox)findViewById(R.id.c2152);
        peersCheck = (CheckBox)findViewById(R.id.c2172);
        commentCheck = (CheckBox)findViewById(R.id.c617);
        flagsCheck = (CheckBox)findViewById(R.id.c270);
        infoCheck = (CheckBox)findViewById(R.id.c2502);
        typeCheck = (CheckBox)findViewById(R.id.c200);
        completeCheck = (CheckBox)findViewById(R.id.c616);
        dateAddedCheck = (CheckBox)findViewById(R.id.c613);
        dateCompletedCheck = (CheckBox)findViewById(R.id.c614);
        dateCheck = (CheckBox)findViewById(R.id.c615);
        stateCheck = (CheckBox)findViewById(R.id.c700);
        // showExtraCheck is bound to c711, so its clicks toggle S711 through onClick.
        showExtraCheck = (CheckBox)findViewById(R.id.c711);

        categoryText = (TextView)findViewById(R.id.t601);
        nameText = (TextView)findViewById(R.id.t011);
        statusText = (TextView)findViewById(R.id.t116);
        sourceText = (TextView)findViewById(R.id.t604);
        pathText = (TextView)findViewById(R.id.t010);
        sizeText = (TextView)findViewById(R.id.t119);
        remainingText = (TextView)findViewById(R.id.t234);
        downloadedText = (TextView)findViewById(R.id.t608);
        uploadedText = (TextView)findViewById(R.id.t236);
        ratioText = (TextView)findViewById(R.id.t233);
        wastedText = (TextView)findViewById(R.id.t237);
        shareText = (TextView)findViewById(R.id.t238);
        seedsText = (TextView)findViewById(R.id.t2152);
        peersText = (TextView)findViewById(R.id.t2172);
        commentText = (TextView)findViewById(R.id.t617);
        flagsText = (TextView)findViewById(R.id.t270);
        infoText = (TextView)findViewById(R.id.t2502);
        typeText = (TextView)findViewById(R.id.t200);
        completeText = (TextView)findViewById(R.id.t616);
        dateAddedText = (TextView)findViewById(R.id.t613);
        dateCompletedText = (TextView)findViewById(R.id.t614);
        dateText = (TextView)findViewById(R.id.t615);
        stateText = (TextView)findViewById(R.id.t700);
        hashText = (TextView)findViewById(R.id.t711);

        /* assignment of the onClick events */

        categoryCheck.setOnClickListener(this);
        nameCheck.setOnClickListener(this);
        statusCheck.setOnClickListener(this);
        sourceCheck.setOnClickListener(this);
        pathCheck.setOnClickListener(this);
        sizeCheck.setOnClickListener(this);
        remainingCheck.setOnClickListener(this);
        downloadedCheck.setOnClickListener(this);
        uploadedCheck.setOnClickListener(this);
        ratioCheck.setOnClickListener(this);
        wastedCheck.setOnClickListener(this);
        shareCheck.setOnClickListener(this);
        seedsCheck.setOnClickListener(this);
        peersCheck.setOnClickListener(this);
        commentCheck.setOnClickListener(this);
        flagsCheck.setOnClickListener(this);
        infoCheck.setOnClickListener(this);
        typeCheck.setOnClickListener(this);
        completeCheck.setOnClickListener(this);
        dateAddedCheck.setOnClickListener(this);
        dateCompletedCheck.setOnClickListener(this);
        dateCheck.setOnClickListener(this);
        stateCheck.setOnClickListener(this);
        // Every checkbox, including showExtraCheck, routes its clicks to this activity's onClick.
        showExtraCheck.setOnClickListener(this);
    }

    /**
     * stop the refresh task and drop the handler
     */

    @Override
    protected void onPause() {

        // Removes any pending posts of refreshTask from the handler, then drops both references so
        // onResume builds a new pair.
        if (handler != null) {

            if (handler != null) {

                handler.removeCallbacks(refreshTask);
            }
        }

        handler = null;
        refreshTask = null;

        super.onPause();
    }


    /**
     * upon reactivation, create the handler and run the refresh task
     */

    @Override
    protected void onResume() {

        super.onResume();

        // A fresh Handler and PeriodicRefreshTask are built on each resume. The task is run once
        // directly on the calling thread rather than posted.
        handler = new Handler();
        refreshTask = new PeriodicRefreshTask(this);
        refreshTask.run();
    }
}
