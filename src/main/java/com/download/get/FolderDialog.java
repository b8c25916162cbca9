/*
 * Shows a folder browser dialog with cancel, okay and, on some devices, a load button. The current
 * folder lives in path, which is shared with the button listeners and the list tap handler. Each
 * of them changes path and must then call refresh(). refresh() rebuilds the list of subfolders and
 * re-checks whether okay may be pressed. Confirming hands the folder to the caller's listener
 * through notifyPicked().
 */
package com.download.get;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dv.get.pro.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Acts as its own Comparator so that refresh() can sort listFiles() results with
 * Arrays.sort(arrayOfFile, this).
 */
final class FolderDialog implements AdapterView.OnItemClickListener, Comparator
{
    /**
     * The folder being browsed. It is replaced by onItemClick and FolderDefaultClick and read by
     * FolderOkayClick when the choice is stored.
     */
    String path;
    private View.OnClickListener clickListener;
    int mode;
    final Main main;
    /**
     * Assigned only in the hasAppDir branch of the constructor. It stays null when canPickFolder()
     * is true or when neither branch applies, so refresh() checks it for null.
     */
    private Button loadButton;
    private Button okayButton;
    private String fileName;
    private ListView listView;
    private TextView titleView;

    public FolderDialog(Main paramMain, int paramInt, View.OnClickListener paramOnClickListener) {
        this.main = paramMain;
        // When there is no live activity, the constructor returns with no views looked up.
        // refresh() and the listeners cannot be used on such an instance.
        if ((this.main.activity == null) || (this.main.activity.isFinishing())) {
            this.main.dialog = null;
            return;
        }

        this.fileName = (AppUtils.getString(R.string.app_main) + ".txt");
        // The dialog reopens at the folder that FolderOkayClick saved under "DATA_IMP0". It falls
        // back to Pref.downloadDir when nothing has been saved.
        this.path = AppUtils.readString("DATA_IMP0", "");
        if (this.path.length() == 0) {
            this.path = Pref.downloadDir.substring(0);
        }
        // mode is 8 or 9 and later indexes AppUtils.pathKeys() in the okay handler.
        this.mode = (paramInt == R.string.s657 ? 8 : 9);

        this.clickListener = paramOnClickListener;
        View localView = paramMain.inflater.inflate(R.layout.activity_dialog, null);
        this.titleView = (TextView) localView.findViewById(R.id.dialog_title);

        Button localButton1 = (Button) localView.findViewById(R.id.dialog_canc);
        this.okayButton = (Button) localView.findViewById(R.id.dialog_okay);

        AppUtils.setEnabled(localButton1, true);
        AppUtils.setEnabled(this.okayButton, true);

        AppUtils.setText(localButton1, R.string.s017);
        AppUtils.setText(this.okayButton, R.string.s016);

        localButton1.setOnClickListener(new FolderCancelClick(this, paramMain));
        this.okayButton.setOnClickListener(new FolderOkayClick(this, paramMain));

        // canPickFolder() takes precedence over hasAppDir(). Both branches reuse the dialog_load
        // button and label it s501, but they attach different listeners.
        if (AppUtils.canPickFolder()) {
            Button localButton3 = (Button) localView.findViewById(R.id.dialog_load);
            localButton3.setVisibility(View.VISIBLE);
            localButton3.setOnClickListener(new FolderLoadClick(this, paramMain));
            AppUtils.setText(localButton3, R.string.s501);
            AppUtils.setEnabled(localButton3, true);
        } else if (AppUtils.hasAppDir()) {
            this.loadButton = (Button) localView.findViewById(R.id.dialog_load);
            this.loadButton.setVisibility(View.VISIBLE);
            this.loadButton.setOnClickListener(new FolderDefaultClick(this, paramMain));
            AppUtils.setText(this.loadButton, R.string.s501);
            AppUtils.setEnabled(this.loadButton, true);
        }

        this.listView = ((ListView) localView.findViewById(R.id.dialog_list));
        this.listView.setVisibility(View.VISIBLE);
        AppUtils.styleList(this.listView);
        this.listView.setOnItemClickListener(this);
        this.listView.setDividerHeight(0);
        // The dialog is shown first, then the folder is created and listed. Any exception along
        // the way, including one from showDialog, leaves main.dialog null.
        try {
            this.main.dialog = AppUtils.showDialog(paramMain.activity, localView);
            File localFile = new File(this.path);
            localFile.mkdirs();
            refresh();
        } catch (Throwable localThrowable) {
            this.main.dialog = null;
        }
    }

    final void refresh()
    {
        if (this.path == null) {
            this.path = "/";
        }

        if (this.path.length() == 0) {
            this.path = Pref.downloadDir.substring(0);
        }

        this.titleView.setText(this.path + "/" + this.fileName);
        List localVector = new Vector();

        HashMap<String, String> hashMap = new HashMap<>();
        int i = this.path.lastIndexOf("/");
        // The first row always leads to the parent folder. For "/sdcard/Download" the last "/" is
        // at index 7, giving "/sdcard". For "/sdcard" it is at index 0, giving "/".
        String str1 = i > 0 ? this.path.substring(0, i) : "/";
        hashMap.put("name", "..");
        hashMap.put("path", str1);
        localVector.add(hashMap);

        File localFile = new File(this.path);
        File[] arrayOfFile = localFile.listFiles();

        // listFiles() returns null when path is not a readable directory, and the list then holds
        // only the ".." row. Plain files are skipped, so only folders are listed.
        if (arrayOfFile != null) {
            Arrays.sort(arrayOfFile, this);
            for (int j = 0; j < arrayOfFile.length; j++) {
                File localFile2 = arrayOfFile[j];
                if (localFile2.isDirectory()) {
                    HashMap<String, String> localHashMap = new HashMap<>();
                    localHashMap.put("name", localFile2.getName());
                    localHashMap.put("path", localFile2.getAbsolutePath());
                    localVector.add(localHashMap);
                }
            }
        }

        // The root-folder button hides when path equals rootDir exactly. The comparison is on
        // strings, so the same folder written with a trailing "/" still shows the button.
        if (this.loadButton != null)
            this.loadButton.setVisibility(this.path.compareTo(AppUtils.rootDir) == 0 ? View.GONE : View.VISIBLE);
        // probes whether the folder is writable
        try
        {
            // The probe file is opened for writing, closed and deleted straight away.
            File localFile3 = new File(this.path, "123456.789");
            new RandomAccessFile(localFile3, "rw").close();
            localFile3.delete();
            AppUtils.setEnabled(this.okayButton, true);
        } catch (Throwable localThrowable) {
            // Okay is disabled on any failure, so only a folder where a file could be created can be
            // confirmed.
            AppUtils.setEnabled(this.okayButton, false);
        }
        // The "path" value goes into folder_item2, and onItemClick reads it back from that view as
        // the next folder.
        this.listView.setAdapter(new SimpleAdapter(this.main.activity, localVector, R.layout.item_path, new String[]{"name", "path"}, new int[]{R.id.folder_item1, R.id.folder_item2}));
    }

    public final void notifyPicked()
    {
        // The caller's listener receives null as its View argument.
        this.clickListener.onClick(null);
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2)
    {
        File localFile1 = (File) paramObject1;
        File localFile2 = (File) paramObject2;
        // Sorting ignores case, so "beta" comes before "Gamma".
        return localFile1.getName().compareToIgnoreCase(localFile2.getName());
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        this.path = ((TextView) paramView.findViewById(R.id.folder_item2)).getText().toString();
        refresh();
    }
}
