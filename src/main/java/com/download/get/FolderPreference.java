/*
 * Lets the user browse the file system for a folder inside a dialog and saves the chosen path as
 * this preference's string. init picks a display mode from rootPath, and showDialog builds the
 * dialog and wires its buttons to the Folder*Listener classes. refreshList redraws the title, the
 * '..' row and the sorted subfolders of currentPath after every move. currentPath is the path
 * being browsed and originalPath the last committed one; the OK listener copies the first into the
 * second, and cancel does the reverse. refreshList needs titleView and list, which only showDialog
 * assigns.
 */
package com.download.get;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Vector;

final class FolderPreference extends DialogPreference implements AdapterView.OnItemClickListener, Comparator {
  /**
   * Screen helper that supplies the inflater, the activity, the shared dialog slot and
   * dismissDialog.
   */
  final Pref owner;
  /**
   * Called by the OK listener after a commit, but only in mode 2.
   */
  View.OnClickListener listener;
  ListView list;
  /**
   * Last committed path; cancel restores currentPath from it.
   */
  String originalPath = "";
  /**
   * Path shown in the browser; when empty, it falls back to Pref.downloadDir.
   */
  String currentPath = "";
  private String defaultValue = "";
  /**
   * Suffix shown after the download folder; init also uses its value to choose the mode.
   */
  private String rootPath = "";
  /**
   * Key of a separately stored value. When that value is non-empty, the summary shows its Uri's
   * last path segment instead of the folder.
   */
  private String rootKey = "";
  /**
   * 0 means no rootPath and a plain path title; 1 means a rootPath is set; 2 means the rootPath
   * starts with the app_main string, which also makes OK call listener.
   */
  int mode = 0;
  /**
   * Slot number passed to pickFolder and used to index AppUtils.pathKeys().
   */
  int index = 0;
  private TextView titleView;
  private Button okButton;
  /**
   * Assigned only in the hasAppDir branch of showDialog; refreshList touches it only when it is
   * non-null.
   */
  private Button loadButton;

  public FolderPreference(Pref pref, Context context) {
    super(context, (AttributeSet)null, 0);
    this.owner = pref;
  }

  /**
   * Returns currentPath, adding ' + /' and rootPath when currentPath equals Pref.downloadDir
   * ignoring case; with rootPath 'Music' that gives downloadDir + ' + /Music'. An empty
   * currentPath is first reset to downloadDir, so that case always gets the suffix.
   */
  private String describePath() {
    if (this.currentPath.length() == 0) {
      this.currentPath = Pref.downloadDir.substring(0);
    }

    String path = ((new StringBuilder()).append(this.currentPath)).toString();
    String suffix;
    if (this.currentPath.compareToIgnoreCase(Pref.downloadDir) != 0) {
      suffix = "";
    } else {
      suffix = " + /" + this.rootPath;
    }

    path = (new StringBuilder()).append(path).append(suffix).toString();
    return path;
  }

  /**
   * Prefers the value stored under rootKey, read as a Uri and cut to its last path segment;
   * describePath is used only when that value is empty.
   */
  private String computeSummary() {
    String summary = AppUtils.readString(this.rootKey, "");
    if (summary.length() == 0) {
      summary = this.describePath();
    } else {
      summary = Uri.parse(summary).getLastPathSegment();
    }

    return summary;
  }

  /**
   * Redraws the dialog for currentPath and enables OK only when a file can be written there; it
   * runs when the dialog opens, after each row tap and from FolderNewListener.
   */
  final void refreshList() {
    if (this.currentPath == null) {
      this.currentPath = "/";
    }

    if (this.currentPath.length() == 0) {
      this.currentPath = Pref.downloadDir.substring(0);
    }

    if (this.mode == 0) {
      this.titleView.setText(this.currentPath);
    } else if (this.mode == 1) {
      this.titleView.setText(this.describePath());
    } else if (this.mode == 2) {
      this.titleView.setText(this.currentPath + " + /" + this.rootPath);
    }

    Vector items = new Vector();
    HashMap parentItem = new HashMap();
    // '/sdcard/Download' gives the parent '/sdcard', while '/sdcard' and '/' both give '/' because
    // their last slash is at index 0.
    int slash = this.currentPath.lastIndexOf("/");
    String parentPath;
    if (slash > 0) {
      parentPath = this.currentPath.substring(0, slash);
    } else {
      parentPath = "/";
    }

    // The '..' row is always first, so the root lists itself as its own parent.
    parentItem.put("name", "..");
    parentItem.put("path", parentPath);
    items.add(parentItem);
    // listFiles returns null for a missing or unreadable folder, which leaves only the '..' row;
    // otherwise only directories are kept, sorted by compare.
    File[] files = (new File(this.currentPath)).listFiles();
    if (files != null) {
      Arrays.sort(files, this);

      for(int i = 0; i < files.length; ++i) {
        File file = files[i];
        if (file.isDirectory()) {
          HashMap item = new HashMap();
          item.put("name", file.getName());
          item.put("path", file.getAbsolutePath());
          items.add(item);
        }
      }
    }

    if (this.loadButton != null) {
      // Hides the app-directory button (GONE, 8) while the browser is already in that directory,
      // and shows it (VISIBLE, 0) anywhere else.
      int comparison = this.currentPath.compareTo(AppUtils.appDir);
      byte visibility;
      if (comparison == 0) {
        visibility = 8;
      } else {
        visibility = 0;
      }

      this.loadButton.setVisibility(visibility);
    }

    // The OK button is only enabled when a file can be created in the folder.
    try {
      // The probe file is opened read-write and then deleted; any throwable, such as a missing
      // folder or denied write, disables OK.
      File probe = new File(this.currentPath, "123456.789");
      new RandomAccessFile(probe, "rw").close();
      probe.delete();
      AppUtils.setEnabled(this.okButton, true);
    } catch (Throwable e) {
      AppUtils.setEnabled(this.okButton, false);
    }

    // Each row binds 'name' to folder_item1 and the full 'path' to folder_item2, which onItemClick
    // reads back.
    this.list.setAdapter(new SimpleAdapter(this.owner.activity, items, R.layout.item_path, new String[]{"name", "path"}, new int[]{R.id.folder_item1, R.id.folder_item2}));
  }

  /**
   * Adds the preference to the screen and picks the mode: an empty rootPath gives 0, one starting
   * with the app_main string gives 2, and any other gives 1.
   */
  public final FolderPreference init(PreferenceScreen screen, int titleRes, String key, String defaultValue, String rootPath, String rootKey, int index) {
    this.setTitle(titleRes);
    this.setKey(key);
    this.setDefaultValue(defaultValue);
    screen.addPreference(this);
    this.mode = 1;
    this.rootPath = rootPath;
    if (this.rootPath.length() == 0) {
      this.mode = 0;
    } else if (this.rootPath.startsWith(AppUtils.getString(R.string.app_main))) {
      this.mode = 2;
    }

    this.rootKey = rootKey;
    this.index = index;
    return this;
  }

  public final FolderPreference setListener(View.OnClickListener listener) {
    this.listener = listener;
    return this;
  }

  public final void updateSummary() {
    this.setSummary(this.computeSummary());
  }

  /**
   * Only the suffix and summary change; the mode chosen in init stays as it was.
   */
  public final void setRootPath(String rootPath) {
    this.rootPath = rootPath;
    this.updateSummary();
  }

  public final View.OnClickListener getListener() {
    return this.listener;
  }

  /**
   * Orders folders by name ignoring case, so 'alpha' sorts before 'Beta'.
   */
  @Override
  public final int compare(Object first, Object second) {
    return ((File)first).getName().compareToIgnoreCase(((File)second).getName());
  }

  /**
   * Reloads currentPath from storage for the summary. Mode 0 shows the raw path or the rootKey
   * Uri's last segment, mode 1 uses computeSummary, and mode 2 leaves the summary unchanged.
   */
  @Override
  protected final View onCreateView(ViewGroup parent) {
    View view = this.owner.inflater.inflate(R.layout.item_pref, parent, false);
    this.currentPath = this.getPersistedString(this.defaultValue);
    if (this.currentPath.length() == 0) {
      this.currentPath = Pref.downloadDir.substring(0);
    }

    if (this.mode == 0) {
      String uriString = AppUtils.readString(this.rootKey, "");
      String summary;
      if (uriString.length() == 0) {
        summary = this.currentPath;
      } else {
        summary = Uri.parse(uriString).getLastPathSegment();
      }

      this.setSummary(summary);
    } else if (this.mode == 1) {
      this.setSummary(this.computeSummary());
    }

    return view;
  }

  /**
   * Reads the default from the XML attribute array as a string.
   */
  @Override
  protected final Object onGetDefaultValue(TypedArray array, int index) {
    return array.getString(index);
  }

  /**
   * Navigates using the full path in the tapped row's folder_item2 text, so tapping '..' moves to
   * the parent.
   */
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    this.currentPath = ((TextView)view.findViewById(R.id.folder_item2)).getText().toString();
    this.refreshList();
  }

  /**
   * Sets both paths, either from storage (falling back to originalPath) or from the given default.
   */
  @Override
  protected final void onSetInitialValue(boolean restorePersisted, Object defaultValue) {
    String path;
    if (restorePersisted) {
      path = this.getPersistedString(this.originalPath);
    } else {
      path = (String)defaultValue;
    }

    this.originalPath = path;
    this.currentPath = this.originalPath;
  }

  @Override
  public final void setDefaultValue(Object defaultValue) {
    this.defaultValue = (String)defaultValue;
  }

  /**
   * Builds its own dialog in place of the superclass one. The third button opens the system folder
   * picker when AppUtils allows it, otherwise jumps to the app directory when one exists.
   */
  @Override
  protected final void showDialog(Bundle state) {
    View view = this.owner.inflater.inflate(R.layout.activity_dialog, (ViewGroup)null);
    this.titleView = (TextView)view.findViewById(R.id.dialog_title);
    Button cancelButton = (Button)view.findViewById(R.id.dialog_canc);
    this.okButton = (Button)view.findViewById(R.id.dialog_okay);
    AppUtils.setEnabled(cancelButton, true);
    AppUtils.setEnabled(this.okButton, true);
    AppUtils.setText(cancelButton, R.string.s017);
    AppUtils.setText(this.okButton, R.string.s016);
    cancelButton.setOnClickListener(new FolderCancelListener(this));
    this.okButton.setOnClickListener(new FolderOkListener(this));
    Button extraButton;
    if (AppUtils.canPickFolder()) {
      extraButton = (Button)view.findViewById(R.id.dialog_load);
      extraButton.setVisibility(View.VISIBLE);
      extraButton.setOnClickListener(new FolderLoadListener(this));
      AppUtils.setText(extraButton, R.string.s501);
      AppUtils.setEnabled(extraButton, true);
    } else if (AppUtils.hasAppDir()) {
      this.loadButton = (Button)view.findViewById(R.id.dialog_load);
      this.loadButton.setVisibility(View.VISIBLE);
      this.loadButton.setOnClickListener(new FolderNewListener(this));
      AppUtils.setText(this.loadButton, R.string.s501);
      extraButton = this.loadButton;
      AppUtils.setEnabled(extraButton, true);
    }

    // Each time the dialog opens, browsing restarts from the persisted path rather than from where
    // a cancelled session ended.
    this.currentPath = this.getPersistedString(this.defaultValue);
    if (this.currentPath.length() == 0) {
      this.currentPath = Pref.downloadDir.substring(0);
    }

    this.list = (ListView)view.findViewById(R.id.dialog_list);
    this.list.setVisibility(View.VISIBLE);
    AppUtils.styleList(this.list);
    this.list.setOnItemClickListener(this);
    this.list.setDividerHeight(0);

    // mkdirs runs before refreshList, so a persisted folder that no longer exists is recreated and
    // can be listed. If showing or listing throws, the dialog slot is cleared.
    try {
      this.owner.dialog = AppUtils.showDialog(this.owner.activity, view);
      (new File(this.currentPath)).mkdirs();
      this.refreshList();
    } catch (Throwable e) {
      this.owner.dialog = null;
    }
  }

  /**
   * Widened for the dialog's OK listener, which is not a subclass.
   */
  @Override
  protected final boolean persistString(String value) {
    return super.persistString(value);
  }
}
