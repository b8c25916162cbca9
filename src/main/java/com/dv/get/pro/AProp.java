/*
 * Shows the properties of one download item at a time, taken from the shared Main.editorList, as
 * labelled rows that each appear or hide according to a stored setting toggle. onCreate binds
 * every row, text and check box and restores the browsing session, and onResume starts a
 * RefreshTask that owns the repeated work, while updateView fills the rows for the item at the
 * static position. The static position, listHash and showAll survive across instances, so
 * returning to the screen for the same list keeps the same item and mode. onClick moves between
 * items, flips the show-all mode, toggles per-row settings, hands the position to AEditor or
 * resets the shared state.
 */
package com.dv.get.pro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dv.get.pro.data.DownloadItem;
import com.dv.get.pro.data.ItemFormatter;

import java.text.DateFormat;
import java.util.Calendar;

public class AProp extends AppCompatActivity implements View.OnClickListener
{
    //region Declarations
    public static int position = 0;
    /**
     * Sum of the hash codes of the first and last items of the editor list seen by the previous
     * session, used to tell whether a newly opened screen shows the same list.
     */
    public static Long listHash = 0L;

    /**
     * When true, every row and every setting check box is shown whatever the stored settings and
     * item values say; when false, rows follow their settings and value checks and the check boxes
     * are hidden.
     */
    private static boolean showAll = false;

    /**
     * Created in onResume and set to null in onPause, so it is non-null only while the activity is
     * resumed.
     */
    Handler handler;
    Runnable refreshTask;

    private TextView totalLabel, indexText;

    private LinearLayout typeRow, nameRow, priorityRow, pathRow, commentRow,
            downloadedRow, uploadedRow, remainingRow, leftRow, percentRow, addedRow,
            completedRow,sizeRow, pieceRow, directoryRow, flagsRow, peersRow, statusRow,
            modeRow, modifiedRow, createdRow, lastAccessRow, ownerRow, hashRow;

    private CheckBox typeCheck, nameCheck, priorityCheck, pathCheck, commentCheck,
            downloadedCheck, uploadedCheck, remainingCheck, leftCheck, percentCheck, addedCheck,
            completedCheck, sizeCheck, pieceCheck, directoryCheck, flagsCheck, peersCheck,
            statusCheck, modeCheck, modifiedCheck, createdCheck, lastAccessCheck, ownerCheck,
            hashCheck;

    private TextView typeText, nameText, priorityText, pathText, commentText, downloadedText,
            uploadedText, remainingText, leftText, percentText, addedText, completedText,
            sizeText, pieceText, directoryText, flagsText, peersText, statusText, modeText,
            modifiedText, createdText, lastAccessText, ownerText, hashText;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Theme setup must happen before super.onCreate so the chosen theme applies to the views
        // created afterwards.
        try
        {
            AppUtil.init(getApplicationContext());
            setTheme(AppUtil.getThemeId());
        }
        catch(Throwable e)
        {
            // Android requires super.onCreate to run even when the activity closes at once,
            // otherwise the framework throws, so it is called before finish.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        c();

        // Nothing to show without items, and updateView and the hash below read elements 0 and
        // size-1, so an empty or null list ends the activity here.
        if(Main.editorList == null || Main.editorList.size() == 0)
        {
            finish();
            return;
        }

        try
        {
            setContentView(R.layout.activity_properties);
        }
        catch (Throwable e)
        {
            finish();
            return;
        }

        // Only the first and last items contribute, e.g. hash codes 10 and 25 give 35; a list
        // whose first and last items are unchanged counts as the same session even if the middle
        // changed.
        int prevHash = Main.editorList.get(0).hashCode();
        long currHash = Main.editorList.get(Main.editorList.size()-1).hashCode() + prevHash;

        //start new editor-browse session if list hash differs
        if(listHash != currHash)
        {
            position = 0;
            showAll = false;
        }

        listHash = currHash;

        // The list may have shrunk since position was saved; e.g. position 4 with 3 items becomes
        // 2, the last valid index.
        if(position >= Main.editorList.size())
            position = Main.editorList.size() - 1;

        AppUtil.styleScrollView((NestedScrollView) findViewById(R.id.scrollView));

        Button resetBtn = (Button) findViewById(R.id.resetBtn);
        AppUtil.setButtonText(resetBtn, R.string.reset_settings);
        AppUtil.styleButton(resetBtn, true);
        resetBtn.setOnClickListener(this);

        ImageButton allBtn = (ImageButton) findViewById(R.id.allBtn);
        ImageButton editBtn = (ImageButton) findViewById(R.id.editBtn);

        AppUtil.styleImageButton(allBtn);
        AppUtil.styleImageButton(editBtn);

        allBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);

        // Next and previous buttons are revealed and wired only when there is more than one item,
        // so with a single item onClick never receives their ids.
        if(Main.editorList.size() > 1)
        {
            ImageButton nextBtn = (ImageButton) findViewById(R.id.nextBtn);
            ImageButton prevBtn = (ImageButton) findViewById(R.id.prevBtn);

            AppUtil.styleImageButton(nextBtn);
            AppUtil.styleImageButton(prevBtn);

            nextBtn.setVisibility(View.VISIBLE);
            prevBtn.setVisibility(View.VISIBLE);

            nextBtn.setOnClickListener(this);
            prevBtn.setOnClickListener(this);
        }

        totalLabel = (TextView) findViewById(R.id.totalLabel);
        indexText = (TextView) findViewById(R.id.index);

        typeRow = (LinearLayout) findViewById(R.id.typeRow);
        nameRow = (LinearLayout) findViewById(R.id.nameRow);
        priorityRow = (LinearLayout) findViewById(R.id.priorityRow);
        pathRow = (LinearLayout) findViewById(R.id.pathRow);
        commentRow = (LinearLayout) findViewById(R.id.commentRow);
        downloadedRow = (LinearLayout) findViewById(R.id.downloadedRow);
        uploadedRow = (LinearLayout) findViewById(R.id.uploadedRow);
        remainingRow = (LinearLayout) findViewById(R.id.remainingRow);
        leftRow = (LinearLayout) findViewById(R.id.leftRow);
        percentRow = (LinearLayout) findViewById(R.id.percentRow);
        addedRow = (LinearLayout) findViewById(R.id.addedRow);
        completedRow = (LinearLayout) findViewById(R.id.completedRow);
        sizeRow = (LinearLayout) findViewById(R.id.sizeRow);
        pieceRow = (LinearLayout) findViewById(R.id.pieceRow);
        directoryRow = (LinearLayout) findViewById(R.id.directoryRow);
        flagsRow = (LinearLayout) findViewById(R.id.flagsRow);
        peersRow = (LinearLayout) findViewById(R.id.peersRow);
        statusRow = (LinearLayout) findViewById(R.id.statusRow);
        modeRow = (LinearLayout) findViewById(R.id.modeRow);
        modifiedRow = (LinearLayout) findViewById(R.id.modifiedRow);
        createdRow = (LinearLayout) findViewById(R.id.createdRow);
        lastAccessRow = (LinearLayout) findViewById(R.id.lastAccessRow);
        ownerRow = (LinearLayout) findViewById(R.id.ownerRow);
        hashRow = (LinearLayout) findViewById(R.id.hashRow);

        typeCheck = (CheckBox) findViewById(R.id.typeCheck);
        nameCheck = (CheckBox) findViewById(R.id.nameCheck);
        priorityCheck = (CheckBox) findViewById(R.id.priorityCheck);
        pathCheck = (CheckBox) findViewById(R.id.pathCheck);
        commentCheck = (CheckBox) findViewById(R.id.commentCheck);
        downloadedCheck = (CheckBox) findViewById(R.id.downloadedCheck);
        uploadedCheck = (CheckBox) findViewById(R.id.uploadedCheck);
        remainingCheck = (CheckBox) findViewById(R.id.remainingCheck);
        leftCheck = (CheckBox) findViewById(R.id.leftCheck);
        percentCheck = (CheckBox) findViewById(R.id.percentCheck);
        addedCheck = (CheckBox) findViewById(R.id.addedCheck);
        completedCheck = (CheckBox) findViewById(R.id.completedCheck);
        sizeCheck = (CheckBox) findViewById(R.id.sizeCheck);
        pieceCheck = (CheckBox) findViewById(R.id.pieceCheck);
        directoryCheck = (CheckBox) findViewById(R.id.directoryCheck);
        flagsCheck = (CheckBox) findViewById(R.id.flagsCheck);
        peersCheck = (CheckBox) findViewById(R.id.peersCheck);
        statusCheck = (CheckBox) findViewById(R.id.statusCheck);
        modeCheck = (CheckBox) findViewById(R.id.modeCheck);
        modifiedCheck = (CheckBox) findViewById(R.id.modifiedCheck);
        createdCheck = (CheckBox) findViewById(R.id.createdCheck);
        lastAccessCheck = (CheckBox) findViewById(R.id.lastAccessCheck);
        ownerCheck = (CheckBox) findViewById(R.id.ownerCheck);
        hashCheck = (CheckBox) findViewById(R.id.hashCheck);

        typeText = (TextView) findViewById(R.id.typeText);
        nameText = (TextView) findViewById(R.id.nameText);
        priorityText = (TextView) findViewById(R.id.priorityText);
        pathText = (TextView) findViewById(R.id.pathText);
        commentText = (TextView) findViewById(R.id.commentText);
        downloadedText = (TextView) findViewById(R.id.downloadedText);
        uploadedText = (TextView) findViewById(R.id.uploadedText);
        remainingText = (TextView) findViewById(R.id.remainingText);
        leftText = (TextView) findViewById(R.id.leftText);
        percentText = (TextView) findViewById(R.id.percentText);
        addedText = (TextView) findViewById(R.id.addedText);
        completedText = (TextView) findViewById(R.id.completedText);
        sizeText = (TextView) findViewById(R.id.sizeText);
        pieceText = (TextView) findViewById(R.id.pieceText);
        directoryText = (TextView) findViewById(R.id.directoryText);
        flagsText = (TextView) findViewById(R.id.flagsText);
        peersText = (TextView) findViewById(R.id.peersText);
        statusText = (TextView) findViewById(R.id.statusText);
        modeText = (TextView) findViewById(R.id.modeText);
        modifiedText = (TextView) findViewById(R.id.modifiedText);
        createdText = (TextView) findViewById(R.id.createdText);
        lastAccessText = (TextView) findViewById(R.id.lastAccessText);
        ownerText = (TextView) findViewById(R.id.ownerText);
        hashText = (TextView) findViewById(R.id.hashText);

        // Every check box routes to onClick, which maps its id to the setting key it toggles;
        // these are the same keys updateView reads for setChecked.
        typeCheck.setOnClickListener(this);
        nameCheck.setOnClickListener(this);
        priorityCheck.setOnClickListener(this);
        pathCheck.setOnClickListener(this);
        commentCheck.setOnClickListener(this);
        downloadedCheck.setOnClickListener(this);
        uploadedCheck.setOnClickListener(this);
        remainingCheck.setOnClickListener(this);
        leftCheck.setOnClickListener(this);
        percentCheck.setOnClickListener(this);
        addedCheck.setOnClickListener(this);
        completedCheck.setOnClickListener(this);
        sizeCheck.setOnClickListener(this);
        pieceCheck.setOnClickListener(this);
        directoryCheck.setOnClickListener(this);
        flagsCheck.setOnClickListener(this);
        peersCheck.setOnClickListener(this);
        statusCheck.setOnClickListener(this);
        modeCheck.setOnClickListener(this);
        modifiedCheck.setOnClickListener(this);
        createdCheck.setOnClickListener(this);
        lastAccessCheck.setOnClickListener(this);
        ownerCheck.setOnClickListener(this);
        hashCheck.setOnClickListener(this);
    }

    //region Lifecycle
    @Override
    protected void onPause()
    {
        // Drops any pending posts of refreshTask so nothing runs against the paused activity; the
        // null check covers a pause without a matching resume.
        if(handler != null)
            handler.removeCallbacks(refreshTask);

        handler = null;
        refreshTask = null;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // A fresh handler and task are built on each resume and the task runs at once, so the rows
        // are filled as soon as the screen becomes visible.
        super.onResume();
        handler = new Handler();
        refreshTask = new RefreshTask(this);
        refreshTask.run();
    }
    //endregion

    final void updateView()
    {
        if(Main.editorList == null || Main.editorList.size() == 0)
            return;

        DownloadItem downloadItem = Main.editorList.get(position);

        // With several items the index label, e.g. position 1 of 5 shown as "2/5", replaces the
        // fixed total label.
        if(Main.editorList.size() > 1)
        {
            totalLabel.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            AppUtil.setText(indexText, (position + 1) + "/" + Main.editorList.size());
        }
        else
        {
            totalLabel.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
        }

        // Setting check boxes are only editable in show-all mode; their checked state below always
        // mirrors the stored setting.
        typeCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        nameCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        priorityCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        pathCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        commentCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        downloadedCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        uploadedCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        remainingCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        leftCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        percentCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        addedCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        completedCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        sizeCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        pieceCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        directoryCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        flagsCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        peersCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        statusCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        modeCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        modifiedCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        createdCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        lastAccessCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        ownerCheck.setVisibility(showAll? View.VISIBLE : View.GONE);
        hashCheck.setVisibility(showAll? View.VISIBLE : View.GONE);

        typeCheck.setChecked(AppUtil.isEnabled("S601"));
        nameCheck.setChecked(AppUtil.isEnabled("S011"));
        priorityCheck.setChecked(AppUtil.isEnabled("S116"));
        pathCheck.setChecked(AppUtil.isEnabled("S604"));
        commentCheck.setChecked(AppUtil.isEnabled("S010"));
        downloadedCheck.setChecked(AppUtil.isEnabled("S119"));
        uploadedCheck.setChecked(AppUtil.isEnabled("S234"));
        remainingCheck.setChecked(AppUtil.isEnabled("S608"));
        leftCheck.setChecked(AppUtil.isEnabled("S236"));
        percentCheck.setChecked(AppUtil.isEnabled("S233"));
        addedCheck.setChecked(AppUtil.isEnabled("S237"));
        completedCheck.setChecked(AppUtil.isEnabled("S238"));
        sizeCheck.setChecked(AppUtil.isEnabled("S2152"));
        pieceCheck.setChecked(AppUtil.isEnabled("S2172"));
        directoryCheck.setChecked(AppUtil.isEnabled("S617"));
        flagsCheck.setChecked(AppUtil.isEnabled("S270"));
        peersCheck.setChecked(AppUtil.isEnabled("S2502"));
        statusCheck.setChecked(AppUtil.isEnabled("S200"));
        modeCheck.setChecked(AppUtil.isEnabled("S616"));
        modifiedCheck.setChecked(AppUtil.isEnabled("S613"));
        createdCheck.setChecked(AppUtil.isEnabled("S614"));
        lastAccessCheck.setChecked(AppUtil.isEnabled("S615"));
        ownerCheck.setChecked(AppUtil.isEnabled("S700"));
        hashCheck.setChecked(AppUtil.isEnabled("S711"));

        if(showAll || AppUtil.isEnabled("S011"))
            showRow(nameRow, nameText, downloadItem.name);
        else
            nameRow.setVisibility(View.GONE);

        if(showAll || AppUtil.isEnabled("S604"))
        {
            // An empty folderUri falls back to the item's default folder URI; if that is empty
            // too, the plain folder path is used instead.
            String path = downloadItem.folderUri.length() != 0?
                    downloadItem.folderUri : ItemFormatter.getDefaultFolderUri(downloadItem);

            // Keeps only the last URI path segment and strips the item name from it, e.g. segment
            // "Download/file.zip" with name "file.zip" becomes "Download".
            if(path.length() != 0)
                path = Uri.parse(path).getLastPathSegment().replace("/" + downloadItem.name, "");
            else
                path = ItemFormatter.getFolderPath(downloadItem);

            showRow(pathRow, pathText, path);
        }
        else
            pathRow.setVisibility(View.GONE);

        if(showAll || AppUtil.isEnabled("S010"))
        {
            // A hidden comment stays hidden even in show-all mode.
            if(downloadItem.hideComment)
                commentRow.setVisibility(View.GONE);
            else
                showRow(commentRow, commentText, downloadItem.comment);
        }
        else
            commentRow.setVisibility(View.GONE);

        if(showAll || (AppUtil.isEnabled("S119") && downloadItem.totalSize != 0))
        {
            showRow(downloadedRow, downloadedText, AppUtil.formatSize(downloadItem.totalSize) + " (" +
                    AppUtil.formatSizeExact(downloadItem.totalSize) + ")");
        }
        else
            downloadedRow.setVisibility(View.GONE);

        // Bytes done come from the progress object, or count as 0 when there is none yet.
        long uploadedSize = downloadItem.progress != null? downloadItem.progress.getBytesDone() : 0;
        // Shown only mid-transfer: with total 1000, 400 done shows the row, while 0 or 1000 done
        // hide it.
        if(showAll || (AppUtil.isEnabled("S234") && uploadedSize != downloadItem.totalSize && uploadedSize != 0))
        {
            showRow(uploadedRow, uploadedText,
                    AppUtil.formatSize(uploadedSize) + " (" + AppUtil.formatSizeExact(uploadedSize) + ")");
        }
        else
            uploadedRow.setVisibility(View.GONE);

        // Remaining bytes, e.g. 1000 total and 400 done gives 600; it equals the total when
        // nothing is done and 0 when everything is.
        long remainingSize = downloadItem.totalSize - uploadedSize;
        if(showAll || (AppUtil.isEnabled("S608") && remainingSize != downloadItem.totalSize &&
                remainingSize != 0))
        {
            showRow(remainingRow, remainingText, AppUtil.formatSize(remainingSize) + " (" +
                    AppUtil.formatSizeExact(remainingSize) + ")");
        }
        else
            remainingRow.setVisibility(View.GONE);

        if(showAll || (AppUtil.isEnabled("S236") && downloadItem.speed != 0))
            showRow(leftRow, leftText, AppUtil.formatRate(downloadItem.speed) + " (" + AppUtil.formatRateExact(downloadItem.speed) + ")");
        else
            leftRow.setVisibility(View.GONE);

        // Uses the same mid-transfer test as the remaining row, so percent appears only while the
        // item is partly done.
        if(showAll || (AppUtil.isEnabled("S233") && remainingSize != downloadItem.totalSize && remainingSize != 0))
        {
            // A zero total prints "0%" directly so getPercent is never asked about an item without
            // a size; outside show-all mode a zero total never reaches here, because remaining
            // then equals the total.
            showRow(percentRow, percentText,
                    (downloadItem.totalSize == 0? "0" : AppUtil.getPercent(downloadItem)) + "%");
        }
        else
            percentRow.setVisibility(View.GONE);

        if(showAll || (AppUtil.isEnabled("S237") && downloadItem.addedTime != 0))
            showRow(addedRow, addedText, AppUtil.formatTime(downloadItem.addedTime).toString());
        else
            addedRow.setVisibility(View.GONE);

        if(showAll || (AppUtil.isEnabled("S238") && downloadItem.completedTime != 0))
            showRow(completedRow, completedText, AppUtil.formatTime(downloadItem.completedTime).toString());
        else
            completedRow.setVisibility(View.GONE);

        // One Calendar is reused for the three timestamps; each setTimeInMillis must come right
        // before its own row so the formatted time belongs to that field.
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(downloadItem.modifiedTime);
        // A zero timestamp is treated as unset and hides the row unless show-all is on.
        if(showAll || (AppUtil.isEnabled("S613") && downloadItem.modifiedTime != 0))
        {
            showRow(modifiedRow, modifiedText,
                    DateFormat.getDateTimeInstance().format(calendar.getTime()));
        }
        else
            modifiedRow.setVisibility(View.GONE);

        calendar.setTimeInMillis(downloadItem.createdTime);
        if(showAll || (AppUtil.isEnabled("S614") && downloadItem.createdTime != 0))
        {
            showRow(createdRow, createdText,
                    DateFormat.getDateTimeInstance().format(calendar.getTime()));
        }
        else
            createdRow.setVisibility(View.GONE);

        calendar.setTimeInMillis(downloadItem.accessedTime);
        if(showAll || (AppUtil.isEnabled("S615") && downloadItem.accessedTime != 0))
        {
            showRow(lastAccessRow, lastAccessText,
                    DateFormat.getDateTimeInstance().format(calendar.getTime()));
        }
        else
            lastAccessRow.setVisibility(View.GONE);

        if(showAll || (AppUtil.isEnabled("S616")))
        {
            // Mode 0 shows the first label; any other value shows the second.
            String mode = downloadItem.mode == 0? AppUtil.getLabel(R.string.cow_str) :
                    AppUtil.getLabel(R.string.p2p_str);

            showRow(modeRow, modeText, mode);
        }
        else
            modeRow.setVisibility(View.GONE);

        // The priority value is used directly as an index into the priority name array.
        if(showAll || AppUtil.isEnabled("S116"))
            showRow(priorityRow, priorityText, AppUtil.capitalize(AppUtil.getPriorityNames()[downloadItem.priority]));
        else
            priorityRow.setVisibility(View.GONE);

        if(showAll || (AppUtil.isEnabled("S700")))
            showRow(ownerRow, ownerText, ItemFormatter.getOwner(downloadItem));
        else
            ownerRow.setVisibility(View.GONE);

        if(showAll || AppUtil.isEnabled("S2152"))
        {
            // The progress object's size is preferred when it is known and non-zero; otherwise the
            // size comes from ItemFormatter.
            long size = downloadItem.progress != null && downloadItem.progress.getSize() != 0?
                    downloadItem.progress.getSize() : ItemFormatter.getSize(downloadItem);

            // The size is shown as the exact byte count followed by the bytes suffix, without the
            // short form used by the other size rows.
            showRow(sizeRow, sizeText, size + " " + AppUtil.getString(R.string.suffix_bytes));
        }
        else
            sizeRow.setVisibility(View.GONE);

        // Computed outside the branch, but only used to build the text when the row is shown.
        int pieceAmount = ItemFormatter.getRateLevel(downloadItem);
        if(showAll || AppUtil.isEnabled("S2172"))
        {
            // A level of 961 is shown as the literal text "MAX"; any other level is converted to a
            // rate and shown in short and exact form.
            String text = pieceAmount == 961? "MAX" : AppUtil.formatRate(AppUtil.rateForLevel(pieceAmount)) +
                    " (" + AppUtil.formatRateExact(AppUtil.rateForLevel(pieceAmount)) + ")";

            showRow(pieceRow, pieceText, text);
        }
        else
            pieceRow.setVisibility(View.GONE);

        if(showAll || AppUtil.isEnabled("S601"))
        {
            // The type value is used directly as an index into the type name array.
            String type = AppUtil.getTypeNames()[downloadItem.type];
            showRow(typeRow, typeText, AppUtil.capitalize(type));
        }
        else
            typeRow.setVisibility(View.GONE);

        if(showAll || (AppUtil.isEnabled("S617") && downloadItem.directory.length() != 0))
            showRow(directoryRow, directoryText, downloadItem.directory);
        else
            directoryRow.setVisibility(View.GONE);

        // Each set flag adds its label followed by "; ", e.g. input and auto-remove give "label1;
        // label2; ", which is trimmed below.
        String flags = "";
        if(ItemFormatter.hasInput(downloadItem))
            flags += (AppUtil.getString(R.string.has_input) + "; ");
        if(ItemFormatter.hasOutput(downloadItem))
            flags += (AppUtil.getString(R.string.has_output) + "; ");
        if(ItemFormatter.isAutoShutdown(downloadItem))
            flags += (AppUtil.getString(R.string.auto_shutdown) + "; ");
        if(ItemFormatter.isAutoRemove(downloadItem))
            flags += (AppUtil.getString(R.string.auto_remove) + "; ");
        if(ItemFormatter.usesLimit(downloadItem))
            flags += (AppUtil.getString(R.string.use_limit) + "; ");
        if(ItemFormatter.deletesWithOutput(downloadItem))
            flags += (AppUtil.getString(R.string.delete_with_output) + "; ");

        // Removes only the trailing separator left by the last appended label.
        if(flags.endsWith("; "))
            flags = flags.substring(0, flags.length() - 2);

        // No flags become the localized "none" text; the row test below compares against that same
        // text, so without show-all an item with no flags hides the row.
        flags = flags.length() == 0? AppUtil.getString(R.string.none) : AppUtil.capitalize(flags);

        if(showAll || (AppUtil.isEnabled("S270") && flags.compareTo(AppUtil.getString(R.string.none)) != 0))
            showRow(flagsRow, flagsText, flags);
        else
            flagsRow.setVisibility(View.GONE);

        // State 1 adds the paused label; error and waiting labels are appended independently, so
        // several can appear together.
        String status = "";
        if(ItemFormatter.getState(downloadItem) == 1)
            status += (AppUtil.getString(R.string.paused) + "; ");
        if(ItemFormatter.hasError(downloadItem))
            status += (AppUtil.getString(R.string.is_error) + "; ");
        if(ItemFormatter.isWaiting(downloadItem))
            status += (AppUtil.getString(R.string.waiting) + "; ");

        if(status.endsWith("; "))
            status = status.substring(0, status.length() - 2);

        status = status.length() == 0? AppUtil.getString(R.string.none) : AppUtil.capitalize(status);
        if(showAll || (AppUtil.isEnabled("S200") && status.compareTo(AppUtil.getString(R.string.none)) != 0))
            showRow(statusRow, statusText, status);
        else
            statusRow.setVisibility(View.GONE);

        // Each non-empty checksum adds a prefixed entry, e.g. both present give "MD5: ...; SHA-1:
        // ...".
        String hash = "";
        if(downloadItem.md5.length() != 0)
            hash += "MD5: " + downloadItem.md5 + "; ";
        if(downloadItem.sha1.length() != 0)
            hash += "SHA-1: " + downloadItem.sha1 + "; ";

        if(hash.endsWith("; "))
            hash = hash.substring(0, hash.length() - 2);

        // The capitalize call runs on the prefixed text, so a checksum that starts the string is
        // unaffected apart from its first character.
        hash = hash.length() == 0? AppUtil.getString(R.string.none) : AppUtil.capitalize(hash);
        if(showAll || (AppUtil.isEnabled("S711") && hash.compareTo(AppUtil.getString(R.string.none)) != 0))
            showRow(hashRow, hashText, hash);
        else
            hashRow.setVisibility(View.GONE);

        // Peer details are only built when the item has peers; otherwise the text stays empty and
        // becomes the "none" text below.
        String peers = "";

        if(ItemFormatter.hasPeers(downloadItem))
        {
            // Starts with active over total peer counts, e.g. "3/10", followed by one label for
            // each peer property that holds.
            peers += ItemFormatter.getActivePeers(downloadItem) + "/" + ItemFormatter.getPeerCount(downloadItem) + "; ";

            if(ItemFormatter.isEncrypted(downloadItem))
                peers += (AppUtil.getString(R.string.is_encrypted) + "; ");
            if(ItemFormatter.hasObfuscation(downloadItem))
                peers += (AppUtil.getString(R.string.has_obfuscation) + "; ");
            if(ItemFormatter.hasDirectConnection(downloadItem))
                peers += (AppUtil.getString(R.string.has_direct_connection) + "; ");
            if(ItemFormatter.offersDirectConnection(downloadItem))
                peers += (AppUtil.getString(R.string.offer_direct_connection) + "; ");
            if(ItemFormatter.hasEmptyBitfield(downloadItem))
                peers += (AppUtil.getString(R.string.empty_bitfield) + "; ");
            if(ItemFormatter.isBanned(downloadItem))
                peers += (AppUtil.getString(R.string.is_banned) + "; ");
        }

        if(peers.endsWith("; "))
            peers = peers.substring(0, peers.length() - 2);

        peers = peers.length() == 0? AppUtil.getString(R.string.none) : AppUtil.capitalize(peers);
        if(showAll || (AppUtil.isEnabled("S2502") && peers.compareTo(AppUtil.getString(R.string.none)) != 0))
            showRow(peersRow, peersText, peers);
        else
            peersRow.setVisibility(View.GONE);
    }

    /**
     * Makes the row visible and sets its text; the only place rows are turned on, so every shown
     * row also gets fresh text.
     */
    private static void showRow(LinearLayout row, TextView view, String text)
    {
        row.setVisibility(View.VISIBLE);
        AppUtil.setText(view, text);
    }

    /**
     * Handles every button and check box of the screen by view id. Check box clicks only change
     * the stored setting; the row itself changes on the next updateView call.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.allBtn:
                // Flipping the mode redraws at once so rows and check boxes appear or hide
                // immediately.
                showAll = !showAll;
                updateView();
                break;

            case R.id.editBtn:
                // The editor receives the current item and list hash so it can continue at the
                // same place; this activity closes before the editor starts.
                AEditor.position = position;
                AEditor.listHash = listHash;
                finish();
                AppUtil.startActivity(new Intent(AppUtil.context, AEditor.class));
                break;

            case R.id.nextBtn:
                // Bounds checks keep position inside 0 to size-1; at either end the click does
                // nothing.
                if(position < Main.editorList.size() - 1)
                {
                    position++;
                    updateView();
                }
                break;

            case R.id.prevBtn:
                if(position > 0)
                {
                    position--;
                    updateView();
                }
                break;

            case R.id.nameCheck:
                AppUtil.toggleSetting("S011");
                break;

            case R.id.pathCheck:
                AppUtil.toggleSetting("S604");
                break;

            case R.id.commentCheck:
                AppUtil.toggleSetting("S010");
                break;

            case R.id.downloadedCheck:
                AppUtil.toggleSetting("S119");
                break;

            case R.id.uploadedCheck:
                AppUtil.toggleSetting("S234");
                break;

            case R.id.remainingCheck:
                AppUtil.toggleSetting("S608");
                break;

            case R.id.leftCheck:
                AppUtil.toggleSetting("S236");
                break;

            case R.id.percentCheck:
                AppUtil.toggleSetting("S233");
                break;

            case R.id.addedCheck:
                AppUtil.toggleSetting("S237");
                break;

            case R.id.completedCheck:
                AppUtil.toggleSetting("S238");
                break;

            case R.id.sizeCheck:
                AppUtil.toggleSetting("S2152");
                break;

            case R.id.pieceCheck:
                AppUtil.toggleSetting("S2172");
                break;

            case R.id.directoryCheck:
                AppUtil.toggleSetting("S617");
                break;

            case R.id.flagsCheck:
                AppUtil.toggleSetting("S270");
                break;

            case R.id.statusCheck:
                AppUtil.toggleSetting("S200");
                break;

            case R.id.peersCheck:
                AppUtil.toggleSetting("S2502");
                break;

            case R.id.hashCheck:
                AppUtil.toggleSetting("S711");
                break;

            case R.id.modeCheck:
                AppUtil.toggleSetting("S616");
                break;

            case R.id.modifiedCheck:
                AppUtil.toggleSetting("S613");
                break;

            case R.id.createdCheck:
                AppUtil.toggleSetting("S614");
                break;

            case R.id.lastAccessCheck:
                AppUtil.toggleSetting("S615");
                break;

            case R.id.ownerCheck:
                AppUtil.toggleSetting("S700");
                break;

            case R.id.priorityCheck:
                AppUtil.toggleSetting("S116");
                break;

            case R.id.typeCheck:
                AppUtil.toggleSetting("S601");
                break;

            // Clears the browse session and the shared editor list, marks the editor inactive,
            // then runs RestartTask after 50 ms on a new handler bound to the current thread.
            case R.id.resetBtn:
                position = 0;
                showAll = false;
                Main.editorList = null;
                AEditor.active = false;
                new Handler().postDelayed(new RestartTask(this), 50);
                break;
        }
    }
}
