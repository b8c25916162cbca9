/*
 * Edits one per-site download profile: its URL, save location, category, part and thread counts,
 * speed limit and option flags. The profile lives in static fields that the listener classes and
 * receivers change through the static helpers that take an ASite. loadCurrent fills those fields
 * from current, the saved SiteEntry, or from Pref defaults when current is null, and then pushes
 * them into the text fields and seek bars. Each edit sets dirty. The save button stores the fields
 * into current, or deletes current when it is saved and unchanged. notifyEditorPath then clears
 * dirty.
 */
package com.dv.get.pro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ASite extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by every edit helper and cleared by loadCurrent and notifyEditorPath. Together with
     * current, it decides whether the save button saves or deletes.
     */
    static boolean dirty;
    /**
     * Read from the launching intent's "text" extra, defaulting to true. When false, onCreate
     * clears the pending editor URL and name, and notifyEditorPath sends no broadcast.
     */
    private static boolean prev;
    /**
     * The profile being edited is held in static fields, so it outlives any one activity instance;
     * loadCurrent overwrites all of them except url.
     */
    public static String url = "";
    public static String siteName = "";
    public static String category = "";
    public static int parts = 0;
    public static int threads = 0;
    public static int speedLimit = 0;
    public static String saveUri = "";
    public static boolean overwrite = false;
    public static boolean resume = false;
    public static int priority = 0;
    /**
     * Null when no saved entry is being edited; the save branch in onClick sets it or clears it.
     */
    static com.dv.get.pro.store.SiteEntry current;
    AppCompatActivity cont;
    LayoutInflater inf;
    EditText revUrl;
    EditText revPath;
    EditText revOpts;
    EditText revCat;
    SeekBar barParts;
    SeekBar barThreads;
    SeekBar barSpeed;
    TextView txtParts;
    TextView txtThreads;
    TextView txtSpeed;
    ImageButton saveBtn;
    /**
     * Created in onResume and cancelled in onPause, so the PeriodicRefresh in r only exists while
     * the activity is in the foreground.
     */
    Handler h;
    Runnable r;
    AlertDialog dialog;
    /**
     * Registered for "site-path" in onCreate and unregistered in onDestroy; onActivityResult
     * broadcasts that action with the chosen folder.
     */
    private BroadcastReceiver siteR = new SitePathReceiver(this);
    /**
     * Type codes accepted by showDialog.
     */
    private final int dialogList = 1;
    private final int dialogCategory = 2;
    private final int dialogCustom = 3;

    /**
     * Index 0 maps to the default category and 6 to the custom path; every other index reads
     * categoryNames(). This matches the preselection that showDialog computes for dialogCategory.
     * Picking index 6, for example, stores Pref.downCustomPath.
     */
    static void selectCategory(ASite site, int index) {
        dirty = true;
        if (index == 0) {
            category = AppUtil.defaultCategory;
        } else if (index == 6) {
            category = Pref.downCustomPath;
        } else {
            category = AppUtil.categoryNames()[index];
        }
        site.revCat.setText(category);
    }

    /**
     * Writes only to the text field; this method itself does not touch the static url.
     */
    static void setUrl(ASite site, String value) {
        dirty = true;
        site.revUrl.setText(value);
    }

    static void markDirty() {
        dirty = true;
    }

    /**
     * Rebuilds the options summary after a flag changes and marks the profile edited.
     */
    static void refreshOptions(ASite site) {
        dirty = true;
        site.revOpts.setText(describeOptions());
    }

    /**
     * Both branches reset dirty, because freshly loaded values count as unedited.
     */
    static void loadCurrent(ASite site) {
        if (current == null) {
            siteName = Pref.downloadPath.substring(0);
            category = AppUtil.preferredCategory();
            parts = Pref.getParts();
            threads = Pref.getThreads();
            speedLimit = Pref.getSpeedLimit();
            saveUri = Pref.getSaveUri();
            dirty = false;
            priority = Pref.getPriority();
            overwrite = Pref.overwrite;
            resume = Pref.wifiEnabled;
        } else {
            siteName = current.siteName;
            category = current.category;
            parts = current.parts;
            threads = current.threads;
            speedLimit = current.speedLimit;
            saveUri = current.saveUri;
            dirty = false;
            priority = current.priority;
            overwrite = current.overwrite;
            resume = current.resume;
        }
        // Shows the last segment of the save URI if one is set, otherwise the site name, otherwise
        // the global download path.
        site.revPath.setText(saveUri.length() != 0 ? Uri.parse(saveUri).getLastPathSegment()
            : siteName.length() != 0 ? siteName : Pref.downloadPath.substring(0));
        site.revOpts.setText(describeOptions());
        site.revCat.setText(category.length() != 0 ? category : AppUtil.preferredCategory());
        // A stored 0 means unset and falls back to the Pref value. Seek bars are zero-based, so a
        // count of 1 is progress 0. With the bar maximum of 2 that covers 1 to 3 parts, and 3
        // parts is progress 2.
        int partCount = parts != 0 ? parts : Pref.getParts();
        site.barParts.setProgress(partCount - 1);
        AppUtil.setLabel(site.txtParts, " " + partCount);
        AppUtil.styleLabel(site.txtParts, true);
        // The thread bar maximum of 8 gives 1 to 9 threads, so 4 threads sits at progress 3.
        int threadCount = threads != 0 ? threads : Pref.getThreads();
        site.barThreads.setProgress(threadCount - 1);
        AppUtil.setLabel(site.txtThreads, " " + threadCount);
        AppUtil.styleLabel(site.txtThreads, true);
        // With maximum 945 and the offset of 16, the bar spans 16 to 961. A limit of 100 sits at
        // progress 84.
        int speed = speedLimit != 0 ? speedLimit : Pref.getSpeedLimit();
        // the speed bar starts at 16; its top value means no limit
        site.barSpeed.setProgress(speed - 16);
        AppUtil.setLabel(site.txtSpeed, " " + (speed == 961 ? "MAX" : AppUtil.formatSpeed(speed)));
        AppUtil.styleLabel(site.txtSpeed, true);
    }

    /**
     * Called on back and after each save, so the editor is told to refresh only when it launched
     * this screen with prev true.
     */
    static void notifyEditorPath() {
        if (prev) {
            AppUtil.sendBroadcast(new Intent("editor-path"));
        }
        dirty = false;
    }

    /**
     * Joins the label of each active flag with "; ", trims the final separator and formats the
     * result. With priority 1 and resume on, it yields the high-priority label, "; ", then the
     * resume label. With no flags it returns the "none" string.
     */
    static String describeOptions() {
        String s = "";
        String t = "; ";
        if (priority == 1) {
            s = s + AppUtil.getString(R.string.high_priority) + t;
        }
        if (overwrite) {
            s = s + AppUtil.getString(R.string.overwrite) + t;
        }
        if (resume) {
            s = s + AppUtil.getString(R.string.resume_downloads) + t;
        }
        if (s.endsWith(t)) {
            s = s.substring(0, s.length() - t.length());
        }
        if (s.length() == 0) {
            return AppUtil.getString(R.string.none);
        }
        return AppUtil.formatList(s);
    }

    /**
     * Any exception from dismiss is swallowed, and the field is always cleared so that a second
     * call does nothing.
     */
    final void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {}
        }
        dialog = null;
    }

    /**
     * The delete icon appears only for a saved entry with no edits, matching what the next tap on
     * the button does.
     */
    static void updateSaveIcon(ASite site) {
        site.saveBtn.setImageResource(current != null && !dirty
            ? R.drawable.ic_site_delete : R.drawable.ic_site_save);
        AppUtil.styleImageButton(site.saveBtn);
    }

    /**
     * The reload runs 50 ms later on the calling thread's looper.
     */
    static void postReload(ASite site) {
        new Handler().postDelayed(new DelayedReload(site), 50L);
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is attached to a dying window.
     */
    public final void showDialog(int type) {
        int i;
        if (cont != null && !cont.isFinishing()) {
            if (type == dialogList) {
                // Lists the URL of each stored site entry; with none stored, no dialog opens.
                List<String> paths = new ArrayList<String>();
                for (com.dv.get.pro.store.SiteEntry site :
                    (ArrayList<com.dv.get.pro.store.SiteEntry>) com.dv.get.pro.store.ItemFormatter.getItems(0)) {
                    paths.add(site.url);
                }
                String[] ar = paths.toArray(new String[paths.size()]);
                if (ar.length == 0) {
                    return;
                }
                // Preselects the entry equal to url, ignoring case, or passes -1 for no
                // preselection.
                for (i = 0; i < ar.length; i++) {
                    if (url.compareToIgnoreCase(ar[i]) == 0) {
                        break;
                    }
                }
                if (i >= ar.length) {
                    i = -1;
                }

                dialog = ChoiceDialogs.showSingleChoice(cont, R.string.paths,
                    ar, i, new ListPickListener(this, ar));
            } else if (type == dialogCategory) {
                // Uses the same index scheme as selectCategory: default is 0, custom path is 6,
                // otherwise the position in categoryNames(), or -1 when nothing matches.
                i = 0;
                if (category.compareToIgnoreCase(AppUtil.defaultCategory) == 0) {
                    // the default category is the first entry
                } else if (category.compareToIgnoreCase(Pref.downCustomPath) == 0) {
                    i = 6;
                } else {
                    String[] ss = AppUtil.categoryNames();
                    for (i = 0; i < ss.length; i++) {
                        if (category.compareToIgnoreCase(ss[i]) == 0) {
                            break;
                        }
                    }

                    if (i >= ss.length) {
                        i = -1;
                    }

                }

                dialog = ChoiceDialogs.showSingleChoice(cont, R.string.site_category,
                    AppUtil.categoryList(), i, new CategoryPickListener(this));
            } else if (type == dialogCustom) {
                View diaView = inf.inflate(R.layout.dialog_message, null);
                ((TextView)diaView.findViewById(R.id.message)).setText(R.string.custom_site_heading);
                Button dOk = (Button)diaView.findViewById(R.id.dialog_ok);
                Button dCancel = (Button)diaView.findViewById(R.id.dialog_cancel);
                AppUtil.setButtonEnabled(dOk, true);
                AppUtil.setButtonEnabled(dCancel, true);
                AppUtil.setButtonText(dOk, R.string.title_options);
                AppUtil.setButtonText(dCancel, R.string.cancel_action);
                dOk.setOnClickListener(new PositiveClickListener(this));
                dCancel.setOnClickListener(new NegativeClickListener(this));
                // If showing fails, dialog stays null so that dismissDialog skips it.
                try {
                    dialog = AppUtil.showView(cont, diaView);
                } catch (Throwable e) {
                    dialog = null;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int request, int code, Intent intent) {
        // -1 is Activity.RESULT_OK. Only the read and write grant bits are kept, since
        // takePersistableUriPermission accepts only those. Any failure drops the result silently.
        if(code == -1) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    ContentResolver resolver = getContentResolver();
                    int flags = intent.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    resolver.takePersistableUriPermission(uri, flags);
                    Intent intSitePath = new Intent("site-path")
                        .putExtra("path", uri.toString()).putExtra("name", "name");
                    AppUtil.sendBroadcast(intSitePath);
                } catch (Throwable e) {}
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Notifies before the activity closes so that the editor sees the final state.
        notifyEditorPath();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.site_revise:
                // The revise action is deferred by 50 ms on the main looper.
                Handler handler = new Handler();
                handler.postDelayed(new DeferredRefresh(this), 50);
                break;
            case R.id.advanced_choice:
                new OptionsDialog(this);
            break;
            case R.id.site_save_path:
                // With no save URI, the path picker opens reset to its root. With a save URI, the
                // existing folder opens instead.
                if (saveUri.length() == 0) {
                    APath.cardMode = false;
                    APath.editorMode = false;
                    APath.currentDir = "";
                    AppUtil.launch(new Intent(AppUtil.appContext, APath.class));
                } else {
                    AppUtil.openFolder(cont);
                }
                break;
            case R.id.site_category:
                showDialog(dialogCategory);
                break;
            case R.id.site_list:
                showDialog(dialogList);
                break;
            case R.id.site_save:
                // A profile without a URL cannot be saved.
                if (url.length() == 0) {
                    break;
                }
                boolean isNew = current == null;
                // A second tap on a saved, unchanged entry deletes it from the list and from the
                // file store, leaving nothing being edited.
                if (!isNew && !dirty) {
                    AppUtil.toast(R.string.last_saved);
                    com.dv.get.pro.store.ItemFormatter.remove(current);
                    com.dv.get.pro.store.SiteFileSync.delete(current);
                    current = null;
                } else {
                    if (isNew) {
                        current = new com.dv.get.pro.store.SiteEntry();
                    }
                    current.url = url.substring(0);
                    current.siteName = siteName.substring(0);
                    current.category = category.substring(0);
                    current.parts = parts;
                    current.threads = threads;
                    current.speedLimit = speedLimit;
                    current.saveUri = saveUri.substring(0);
                    current.priority = priority;
                    current.overwrite = overwrite;
                    current.resume = resume;
                    // New entries are added to the list and written to the file store. Existing
                    // entries are updated in place, and here only the toast follows.
                    if (isNew) {
                        AppUtil.toast(R.string.item_saved);
                        com.dv.get.pro.store.ItemFormatter.add(current);
                        com.dv.get.pro.store.SiteFileSync.write(current);
                    } else {
                        AppUtil.toast(R.string.settings_saved);
                    }
                }
                // Clears dirty on both paths, so after a save the icon switches to delete.
                notifyEditorPath();
            }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate; if setup fails, the activity closes before
        // inflating anything.
        try {
            AppUtil.init(getApplicationContext());
            int theme = AppUtil.getThemeRes();
            setTheme(theme);
        } catch (Throwable e) {
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        c();
        // Defaults to true when the extra is missing or unreadable.
        prev = true;
        try {
            prev = getIntent().getBooleanExtra("text", true);
        } catch (Throwable e) {}
        if (!prev) {
            AEditor.pendingUrl = "";
            AEditor.pendingName = "";
        }

        // Both pending values must be non-null; otherwise the screen closes without showing its
        // layout.
        if (AEditor.pendingName != null && AEditor.pendingUrl != null) {
            try {
                setContentView(R.layout.activity_site);
            } catch (Throwable e) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        cont = this;
        AppUtil.applyTheme(cont);
        inf = getLayoutInflater();
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_site);
        AppUtil.applyScrollStyle(scrollView);
        revUrl = (EditText) findViewById(R.id.site_url);
        revPath = (EditText) findViewById(R.id.site_save_path);
        revOpts = (EditText) findViewById(R.id.advanced_choice);
        revCat = (EditText) findViewById(R.id.site_category);

        AppUtil.setIcon(revPath, R.drawable.ic_folder_white);
        AppUtil.setIcon(revOpts, R.drawable.ic_list_white);
        AppUtil.setIcon(revCat, R.drawable.ic_list_white);

        revUrl.setOnKeyListener(new EnterKeyListener());
        revPath.setOnClickListener(this);
        revOpts.setOnClickListener(this);
        revCat.setOnClickListener(this);
        txtParts = (TextView) findViewById(R.id.txt_site_parts);
        txtThreads = (TextView) findViewById(R.id.txt_site_threads);
        txtSpeed = (TextView) findViewById(R.id.txt_site_speed);
        barParts = (SeekBar) findViewById(R.id.seek_site_parts);
        barThreads = (SeekBar) findViewById(R.id.seek_site_threads);
        barSpeed = (SeekBar) findViewById(R.id.seek_site_speed);
        // These maxima, together with the offsets in loadCurrent, fix the ranges: 1 to 3 parts, 1
        // to 9 threads and 16 to 961 for speed.
        barParts.setMax(2);
        barThreads.setMax(8);
        barSpeed.setMax(945);
        saveBtn = (ImageButton) findViewById(R.id.site_save);
        saveBtn.setOnClickListener(this);
        ImageButton listBtn = (ImageButton) findViewById(R.id.site_list);
        AppUtil.styleImageButton(listBtn);
        listBtn.setOnClickListener(this);
        Button reviseBtn = (Button) findViewById(R.id.site_revise);
        AppUtil.setButtonText(reviseBtn, R.string.revise_links);
        AppUtil.setButtonEnabled(reviseBtn, true);
        reviseBtn.setOnClickListener(this);

        revUrl.addTextChangedListener(new UrlTextWatcher(this));
        barParts.setOnSeekBarChangeListener(new PartsSeekListener(this));
        barThreads.setOnSeekBarChangeListener(new ThreadsSeekListener(this));
        barSpeed.setOnSeekBarChangeListener(new SpeedSeekListener(this));
        // Takes the URL handed over by the editor, which is empty when prev is false.
        url = AppUtil.cleanUrl(AEditor.pendingUrl);
        revUrl.setText(url);
        AppUtil.register(siteR, new IntentFilter("site-path"));
    }

    @Override
    public void onDestroy() {
        AppUtil.unregister(siteR);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        dismissDialog();
        // Stops the periodic refresh so that it cannot run while paused.
        if (h != null && h != null) {
            h.removeCallbacks(r);
        }
        h = null;
        r = null;
        // Pending site-file changes are flushed on every pause.
        com.dv.get.pro.store.SiteFileSync.flush();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh handler and refresh task are created on each resume, and the first refresh runs
        // immediately.
        h = new Handler();
        r = new PeriodicRefresh(this);
        r.run();
    }

}
