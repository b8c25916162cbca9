/*
 * Shows a small dialog-styled screen in one of two modes. The static show and update methods start
 * it from any context, passing a "key" or a "position" extra. onCreate picks the mode by which
 * extra is present. A known key shows its one-time note and stores the key as false. A position
 * instead looks up the download and lists every app that takes an ACTION_SEND of any type, so its
 * file can be shared.
 */
package com.download.get;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A small dialog-styled screen that any thread can start: a note that is shown once per key
 * (show), or the "share to" list for a finished download (update).
 */
public class ANote extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows the note of key once; after that its key is stored as false.
     */
    public static void show(String key) {
        // The key is only stored as seen in onCreate; show itself writes nothing, so a key stays
        // eligible until the screen really opens.
        if (AppUtils.context == null || !AppUtils.shouldShowNote(key)) {
            return;
        }
        AppUtils.startActivity(new Intent(AppUtils.context, ANote.class).putExtra("key", key));
    }

    /**
     * Offers to share the file of the download at position.
     */
    public static void update(int position) {
        // Negative positions are dropped here because onCreate uses -1 as the missing-extra
        // default, and LinkList.get must not be asked for it.
        if (AppUtils.context == null || position < 0) {
            return;
        }
        AppUtils.startActivity(new Intent(AppUtils.context, ANote.class).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first: it loads Pref when not yet loaded, and Pref.colrTheme picks the
        // theme. setTheme must come before super.onCreate for the theme to apply.
        AppUtils.init(getApplicationContext());
        setTheme(Pref.colrTheme == 0 ? R.style.NoteLight : R.style.NoteBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        AppUtils.setupActivity(this);

        TextView title = (TextView) findViewById(R.id.dialog_title);
        TextView message = (TextView) findViewById(R.id.dialog_mess);
        Button okay = (Button) findViewById(R.id.dialog_okay);
        Button cancel = (Button) findViewById(R.id.dialog_canc);
        ListView list = (ListView) findViewById(R.id.dialog_list);
        AppUtils.styleButton(okay, true);
        AppUtils.styleButton(cancel, true);
        AppUtils.setText(cancel, R.string.s017);
        cancel.setOnClickListener(this);
        message.setVisibility(View.VISIBLE);

        // Intents from update carry no "key", so they fall through to the share mode below.
        String key = getIntent().getStringExtra("key");
        if (key != null) {
            int text = noteText(key);
            // An unknown key (noteText gives 0) closes the screen without storing its flag, so the
            // key is never marked as seen.
            if (text == 0) {
                finish();
                return;
            }
            // From now on shouldShowNote returns false for this key, so show never opens this note
            // again.
            AppUtils.setFlag(key, false);
            title.setText(R.string.s390);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            message.setText(text);
            if (key.equals("NOTE_BATTERY") || key.equals("NOTE_POWERMD")) {
                // OK opens the battery settings, Cancel only closes
                AppUtils.setText(okay, R.string.s016);
                okay.setOnClickListener(new BatterySettingsClickListener(this, key));
            } else {
                // Other notes keep a single OK button, which closes the screen through onClick.
                cancel.setVisibility(View.GONE);
                AppUtils.setText(okay, R.string.s018);
                okay.setOnClickListener(this);
            }
            return;
        }

        DownloadTask task = null;
        // An out-of-range position may throw inside LinkList.get; the throw is swallowed and
        // leaves task null, which closes the screen.
        try {
            task = LinkList.get(getIntent().getIntExtra("position", -1));
        } catch (Throwable e) {
        }
        if (task == null) {
            finish();
            return;
        }
        title.setText(R.string.note_share);
        message.setText(task.fileName);
        okay.setVisibility(View.GONE);

        // the apps that take a file, as in Web.loadShareTargets
        ArrayList<ShareAppEntry> entries = new ArrayList<>();
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        try {
            PackageManager packageManager = getPackageManager();
            // entries and rows are filled in the same order, so a row's list position is also its
            // index in entries for ShareTargetClickListener. If the query throws, the list stays
            // empty but is still shown.
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("*/*"), 0)) {
                ShareAppEntry entry = new ShareAppEntry(this, (byte) 0);
                entry.packageName = info.activityInfo.packageName;
                entry.className = info.activityInfo.name;
                entry.label = info.loadLabel(packageManager);
                entry.icon = info.loadIcon(packageManager);
                entries.add(entry);
                HashMap<String, Object> row = new HashMap<>();
                row.put("image", entry.icon);
                row.put("label", String.valueOf(entry.label));
                rows.add(row);
            }
        } catch (Throwable e) {
        }
        SimpleAdapter adapter = new SimpleAdapter(this, rows, R.layout.item_share,
                new String[] {"image", "label"}, new int[] {R.id.share_image, R.id.share_label});
        adapter.setViewBinder(new ShareViewBinder(this, (byte) 0));
        AppUtils.styleList(list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ShareTargetClickListener(this, entries, task));
        list.setVisibility(View.VISIBLE);
    }

    /**
     * The message of a note key, or 0 for an unknown key.
     */
    private static int noteText(String key) {
        // Six keys have a message. Any other key yields 0, which onCreate treats as "close without
        // showing".
        switch (key) {
            case "NOTE_BATTERY": return R.string.note_battery;
            case "NOTE_POWERMD": return R.string.note_powermd;
            case "NOTE_BIGSIZE": return R.string.note_bigsize;
            case "NOTE_SMARTDL": return R.string.note_smartdl;
            case "NOTE_BADLINK": return R.string.note_badlink;
            case "NOTE_KITKATE": return R.string.s394;
            default: return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Both the Cancel button and the OK button of a plain note come here; either one only
        // closes the screen.
        finish();
    }
}
