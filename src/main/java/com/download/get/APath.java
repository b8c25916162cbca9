/*
 * Lets the user pick a download folder by browsing directories, choosing from recent folders,
 * adding one by name or using the system folder picker, then reports the choice. onCreate fills
 * the fields from AEditor, ASite, HostRules and Pref according to the static mode flags, and
 * onResume calls reload, which creates currentPath and lists its subfolders. Taps in the list move
 * currentPath and rebuild fullPath, and the check boxes rebuild both. OK sends the chosen path as
 * an "editor-path" or "site-path" local intent, or stores it as the download folder in card mode,
 * and records it in the recent-folder group 2 of DownloadQueue.
 */
package com.download.get;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dv.get.download.Book;
import com.dv.get.download.BookStore;
import com.dv.get.download.DownloadQueue;
import com.dv.get.download.HostEntry;
import com.dv.get.download.HostRules;
import com.dv.get.pro.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class APath extends AppCompatActivity
    implements View.OnClickListener,
               AdapterView.OnItemClickListener,
               Comparator
{

  /**
   * Static, so these flags and currentPath outlive one activity instance; currentPath in
   * particular keeps the last browsed folder between launches.
   */
  public static boolean editorMode = true;
  public static boolean cardMode = false;
  public static String currentPath = "";


  /**
   * Host rule found for the host of sourcePath; when set, the check boxes are locked and the
   * rule's title becomes the starting folder.
   */
  private HostEntry savedEntry;
  /**
   * Category index handed to AppUtils.buildPath when deriving fullPath.
   */
  private int       index;

  private String pathKey;
  private String sourcePath;
  private String fileName;
  String fullPath;
  /**
   * Holds "true", "false", an empty string or an item checksum; across the class only its length
   * is tested, and length 4 (as for "true", but not the five-letter "false") selects the category
   * layout.
   */
  String catsValue;

  private TextView  titleView;
  private ListView  listView;
  private Button    homeButton;
  private Button    loadButton;
  private Button    cancelButton;
  private Button    okButton;
  private CheckBox  remeCheck;
  private CheckBox  catsCheck;

  private LayoutInflater  inflater;
  AppCompatActivity       activity;
  private AlertDialog     dialog;

  /**
   * Request codes for showPathDialog: recent-folder list, confirmation, and a text field for a new
   * folder.
   */
  private final int DIALOG_PICK      = 1;
  private final int DIALOG_CONFIRM   = 2;
  private final int DIALOG_INPUT     = 3;


  /**
   * Lets AppUtils.buildPath combine base with the category index, using the four-character test on
   * catsValue, then appends "/" and fileName to give the full target path.
   */
  String buildPath(String base)
  {
    String sub = AppUtils.buildPath(catsValue.length() == 4, base, index, "/");

    return (sub + "/" + fileName);
  }


  final void showPathDialog(int id)
  {
    // The dialog needs a live window, so nothing is shown once the activity is closing.
    if (activity == null || activity.isFinishing()) return;

    View layout = inflater.inflate(R.layout.activity_dialog, null);

    TextView dialogTitle =
        (TextView) layout.findViewById(R.id.dialog_title);
    Button dialogCanc =
        (Button) layout.findViewById(R.id.dialog_canc);
    Button   dialogOkay =
        (Button) layout.findViewById(R.id.dialog_okay);

    AppUtils.setText(dialogCanc, R.string.s017);
    AppUtils.setText(dialogOkay, R.string.s016);
    AppUtils.setEnabled(dialogCanc, true);
    AppUtils.setEnabled(dialogOkay, true);

    // Cancel is wired for every dialog type; OK gets its listener only in the branches below.
    dialogCanc.setOnClickListener(new PathRefreshClickListener(this));

    if (id == DIALOG_PICK)
    {
      // Recent folders are joined with newlines: the download folder, the app folder if it
      // differs, then the url of each group-2 queue item.
      StringBuilder dirList = new StringBuilder(Pref.downloadDir);

      if (AppUtils.hasAppDir() && AppUtils.appDir.compareTo(Pref.downloadDir) != 0)
      {
        dirList.append("\n"+AppUtils.appDir);
      }

      for (Book b: DownloadQueue.itemsOfGroup(2))
        dirList.append("\n"+b.url);

      // Past 128 characters a header string is put in front, so after the split it becomes entry 0
      // and every folder moves down by one.
      if (dirList.length() > 128)
      {
        dirList.insert(0, AppUtils.getString(R.string.s021)+"\n");
      }

      // Stays -1 when currentPath matches no entry, ignoring case, so nothing is preselected.
      int match = -1;
      String[] list = dirList.toString().split("\n");
      for (int k = 0; k < list.length; k++)
        if (currentPath.compareToIgnoreCase(list[k]) == 0)
        {
          match = k;
          break;
        }

      dialog = ChoiceDialogs.showListDialog(
          APath.this.activity, R.string.s604, list, match,
          new PathItemClickListener(this, list));
    }
    else if (id == DIALOG_CONFIRM)
    {
      // Nothing to confirm without recent folders, so no dialog is shown.
      if (DownloadQueue.itemsOfGroup(2).size() == 0) return;

      dialogTitle.setText(R.string.s088);
      dialogOkay.setOnClickListener(new PathConfirmClickListener(this));

      try {
        dialog = AppUtils.showDialog(APath.this.activity, layout);
      } catch (Throwable ignored) {
        dialog = null;
      }
    }
    else if (id == DIALOG_INPUT)
    {
      final EditText dialogEdit =
          (EditText) layout.findViewById(R.id.dialog_edit1);
      // The field starts empty, so the watcher receives the empty text and can set OK's enabled
      // state from the start.
      dialogEdit.setOnKeyListener(new NoKeyListener());
      dialogEdit.setVisibility(View.VISIBLE);
      dialogEdit.addTextChangedListener(
          new ButtonEnableWatcher(APath.this, dialogOkay));
      dialogEdit.setText("");

      dialogTitle.setText(R.string.s124);
      dialogOkay.setOnClickListener(new PathAddClickListener(APath.this, dialogEdit));

      try {
        dialog = AppUtils.showDialog(APath.this.activity, layout);
        AppUtils.show(dialog);
      } catch (Throwable t) {
        dialog = null;
      }
    }
  }


  //********************* populate dir


  final void reload()
  {
    // mkdirs creates the folder and any missing parents, so a path typed or built from a category
    // can be listed right away.
    File f = new File(currentPath);
    f.mkdirs();
    populateList();
  }


  private void populateList()
  {
    titleView.setText(
        AppUtils.buildPath((catsValue.length() != 0 && catsValue.length() == 4),
            currentPath, index, " + /"));

    List<HashMap<String, String>> folderList =
        new Vector<HashMap<String, String>>();

    HashMap<String, String> item;

    // Parent of "/sdcard/Download" is "/sdcard" (slash at 7); for "/sdcard" or an empty path the
    // index is 0 or -1 and the parent falls back to "/".
    int n = currentPath.lastIndexOf("/");

    String parent = (n > 0)? currentPath.substring(0, n) : "/";

    // The ".." entry is always row 0, even at the root, where it points back to "/".
    item = new HashMap<String, String>();
    item.put("name", "..");
    item.put("path", parent);
    folderList.add(item);

    // listFiles gives null for a missing or unreadable folder; then only ".." is listed.
    File[] files = new File(currentPath).listFiles();

    if (files != null)
    {
      // Sorted by name ignoring case through compare; plain files are dropped below, so only
      // folders appear.
      Arrays.sort(files, this);

      for (int i = 0; i < files.length; i++)
      {
        File file = files[i];

        if (file.isDirectory())
        {
          item = new HashMap<String, String>();
          item.put("name", file.getName());
          item.put("path", file.getAbsolutePath() );
          folderList.add(item);
        }
      }
    }

    if (homeButton != null)
    {
      // The home button is only set when the app folder is present without the system picker; it
      // hides while already at the app folder.
      homeButton.setVisibility(
          currentPath.compareTo(AppUtils.appDir) == 0 ?
          View.GONE:View.VISIBLE);
    }

    boolean okVisible = true;

    // probe whether the folder is writable
    try
    {
      // Creating and deleting a scratch file is the write test; any exception disables OK.
      File dummy = new File(currentPath, "123456.789");
      new RandomAccessFile(dummy, "rw").close();
      dummy.delete();

      // Checked only after the write test succeeds; with nothing to save in editor mode OK stays
      // disabled. cardMode comes first, so fileName and sourcePath, left null in card mode, are
      // never read there.
      if (!cardMode && fileName.length()==0 && sourcePath.length()==0 && editorMode)
        okVisible = false;

    } catch (Throwable ignored) {
      okVisible = false;
    }

    AppUtils.setEnabled(okButton, okVisible);

    ListAdapter adapter = new SimpleAdapter(
        this, folderList, R.layout.item_path, new String[]
        { "name", "path" },
        new int [] { R.id.folder_item1, R.id.folder_item2 });

    listView.setAdapter(adapter);
  }


  final void dismissDialog()
  {
    if (dialog != null)
    {
      try {
        dialog.dismiss();
      } catch(Throwable ignored) {}
    }
    dialog = null;
  }

  /**
   * Orders the File entries by name ignoring case, as used by Arrays.sort in populateList.
   */
  public int compare(Object o1, Object o2)
  {
    File f1 = (File)o1;
    File f2 = (File)o2;
    return f1.getName().compareToIgnoreCase(f2.getName());
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A cancelled picker changes nothing and leaves the browser open.
    if (resultCode != RESULT_OK)
      return;

    Uri treeUri = data.getData();

    if (treeUri != null)
    {
      try {

        // Only the read and write grant bits from the result are kept, so the tree uri stays
        // usable after restarts.
        this.getContentResolver().takePersistableUriPermission(
            treeUri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

        if(cardMode)
        {
          String path = treeUri.toString();
          AppUtils.putString("CARD_PATH", path);
        }
        else
        {
          Intent intent = editorMode ?
              new Intent("editor-path").putExtra("path", treeUri.toString()).putExtra("text", catsValue)
              :
              new Intent("site-path").putExtra("path", treeUri.toString());

          // The "name" extra is always the literal "name", whatever the mode.
          intent.putExtra("name", "name");

          AppUtils.sendLocal(intent);
        }

        // finish runs only if every step above succeeded; an exception is swallowed and the
        // activity stays open.
        finish();

      } catch (Throwable ignored) {}
    }
  }


  // *************************** click listener


  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.dialog_okay:

        if (cardMode)
        {
          // Card mode makes the browsed folder the download folder and clears any stored picker
          // uri.
          Pref.downloadDir = currentPath.substring(0);

          AppUtils.putString("DOWN_DIRS", Pref.downloadDir);
          AppUtils.putString("CARD_PATH", "");
        }
        else
        {
          // A remembered path is refreshed only for a new editor entry with no host rule, and only
          // when one is already set and catsValue is not empty.
          if (savedEntry == null && (editorMode) && (AEditor.currentItem == null))
            if (Pref.remePath.length()!=0 && catsValue.length()!=0)
              Pref.setRemePath(currentPath.substring(0));

          // The editor receives fullPath together with catsValue, while the site screen receives
          // currentPath.
          Intent intent = (editorMode)?
              new Intent("editor-path").putExtra("path", fullPath).putExtra("text", catsValue):
              new Intent("site-path").putExtra("path", currentPath);
          AppUtils.sendLocal(intent);
        }

        // History upkeep: an entry for the same folder is taken out so it is not duplicated,
        // otherwise once there are more than 32 entries the one at index 32 is taken out; the
        // removed book is saved through BookStore.saveOne.
        if (currentPath.length() != 0 && currentPath.compareToIgnoreCase(Pref.downloadDir) != 0)
        {
          Book b = DownloadQueue.findByGroupAndName(2, currentPath);
          if (b == null)
          {
            ArrayList<Book> books = DownloadQueue.itemsOfGroup(2);
            if (books.size() > 32) b = books.get(32);
          }
          if (b != null)
          {
            DownloadQueue.remove(b);
            BookStore.saveOne(b);
          }
          b = new Book(2, currentPath, "");
        }

        // Closing is delayed 50 ms through a Handler rather than done inside the click.
        new Handler().postDelayed(new PathCloseTask2(this), 50);

        // The note is posted 250 ms later, after the close task, and only when storage checks pass
        // and the download folder is the app folder.
        if (AppUtils.checkStorage() && AppUtils.appDir.compareTo(Pref.downloadDir) == 0)
          new Handler().postDelayed(
              new ShowKitKatNoteTask(this), 250);

        break;

      case R.id.dialog_canc:

        new Handler().postDelayed(
            new PathCloseTask(this), 50);
        break;

      case R.id.path_list:

        showPathDialog(DIALOG_PICK);
        break;

      case R.id.path_adds:

        showPathDialog(DIALOG_INPUT);
        break;

      case R.id.path_reme:

        // Checking stores the current folder as the remembered path and unchecking clears it; the
        // category box is usable only while none is remembered.
        Pref.setRemePath(remeCheck.isChecked()? currentPath.substring(0) : "");
        catsCheck.setEnabled(Pref.remePath.length() == 0);

        String dir = (Pref.remePath.length() != 0) ?
            Pref.remePath : Pref.downloadDir;

        fullPath = buildPath(dir);

        // currentPath is resolved from the new fullPath and reloaded, so the list follows the
        // remembered or default folder.
        currentPath = AppUtils.resolvePath(catsValue.length() == 4, fullPath);
        reload();

        if (editorMode && AEditor.currentItem == null)
        {
          AppUtils.sendLocal(new Intent("editor-path"));
        }
        break;

      case R.id.path_cats:

        Pref.catsFlag = catsCheck.isChecked();
        // "true" has length 4 and "false" length 5, so this choice is what the length tests
        // elsewhere read.
        catsValue = (Pref.catsFlag? "true" : "false");

        // Built from the folder now shown, not the default one, so toggling keeps the user's
        // location.
        fullPath = buildPath(currentPath);
        currentPath = AppUtils.resolvePath(catsValue.length() == 4, fullPath);
        reload();

        AppUtils.setFlag("CATS_FLAG", Pref.catsFlag);

        if (editorMode && AEditor.currentItem == null)
        {
          AppUtils.sendLocal(new Intent("editor-path"));
        }
        break;

      default:
        break;
    }
  }


  @Override
  public void onItemClick(AdapterView parent, View view, int n, long id)
  {
    // The second text view holds the absolute path of the row, including the parent path for "..".
    TextView pathItem = (TextView) view.findViewById(R.id.folder_item2);
    currentPath = pathItem.getText().toString();

    // currentPath is taken as shown without resolvePath, and fullPath is rebuilt under it with the
    // current category and file name.
    fullPath = buildPath(currentPath);
    reload();
  }



  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Theme and settings are loaded before super.onCreate and setContentView; if that fails the
    // activity closes.
    try {
      AppUtils.init(getApplicationContext());
      setTheme(AppUtils.getThemeId());
    } catch (Throwable t) {
      finish();
      return;
    }

    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, which comes next.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

    activity = APath.this;
    inflater = getLayoutInflater();

    try {
      setContentView(R.layout.activity_dialog);
    } catch (Throwable t) {
      finish();
      return;
    }

    // Outside card mode the editor must have supplied a file name and link, or there is nothing to
    // place.
    if (!cardMode && (AEditor.fileName == null || AEditor.linkUrl == null))
    {
      finish();
      return;
    }

    View pathPanel = findViewById(R.id.dialog_path);

    titleView     = (TextView) findViewById(R.id.dialog_title);
    okButton      = (Button) findViewById(R.id.dialog_okay);
    cancelButton  = (Button) findViewById(R.id.dialog_canc);

    AppUtils.setText(okButton, R.string.s016);
    AppUtils.setText(cancelButton, R.string.s017);
    AppUtils.setEnabled(okButton, true);
    AppUtils.setEnabled(cancelButton, true);

    okButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    remeCheck = (CheckBox) pathPanel.findViewById(R.id.path_reme);
    catsCheck = (CheckBox) pathPanel.findViewById(R.id.path_cats);

    remeCheck.setOnClickListener(this);
    catsCheck.setOnClickListener(this);

    // Load and home share the dialog_load view, so at most one of the two fields is set;
    // homeButton is set only when the folder picker is unavailable.
    if (AppUtils.canPickFolder())
    {
      loadButton = (Button) findViewById(R.id.dialog_load);
      AppUtils.setText(loadButton, R.string.s501);
      AppUtils.setEnabled(loadButton, true);
      loadButton.setVisibility(View.VISIBLE);
      loadButton.setOnClickListener(new PathCopyClickListener(this));
    }
    else if (AppUtils.hasAppDir())
    {
      homeButton = (Button) findViewById(R.id.dialog_load);
      AppUtils.setText(homeButton, R.string.s501);
      AppUtils.setEnabled(homeButton, true);
      homeButton.setOnClickListener(new PathRootClickListener(this));
    }

    ImageButton pathAdds = (ImageButton) pathPanel.findViewById(R.id.path_adds);
    ImageButton pathList = (ImageButton) pathPanel.findViewById(R.id.path_list);

    AppUtils.styleIcon(pathAdds);
    AppUtils.styleIcon(pathList);

    pathAdds.setOnClickListener(this);
    pathList.setOnClickListener(this);

    listView = (ListView) findViewById(R.id.dialog_list);
    listView.setVisibility(View.VISIBLE);
    AppUtils.styleList(listView);
    listView.setOnItemClickListener(this);
    listView.setDividerHeight(0);

    // Card mode hides the check-box panel and returns early, leaving sourcePath, fileName and
    // fullPath unset.
    if (cardMode)
    {
      pathPanel.setVisibility(View.GONE);
      catsValue = "false";
      return;
    }
    else
    {
      pathPanel.setVisibility(View.VISIBLE);
      AppUtils.setPadding(findViewById(R.id.dialog_header),
          R.dimen.dialog_margin,
          R.dimen.dialog_margin,
          R.dimen.dialog_margin,
          R.dimen.dialog_bottom);

      if (AEditor.currentItem != null)
      {
        sourcePath = AEditor.currentItem.url2.substring(0);
        fileName = AEditor.currentItem.fileName.substring(0);
      }
      else
      {
        sourcePath = AEditor.linkUrl.substring(0);
        fileName = AEditor.fileName.substring(0);
      }

      pathKey = AppUtils.getHost(sourcePath);
      savedEntry = HostRules.findRule(pathKey);

      // A host rule, site mode or an existing item fixes the folder, so both check boxes are
      // disabled and cleared below.
      if (savedEntry != null || ! editorMode || AEditor.currentItem != null)
      {
        catsValue = "";

        if (AEditor.currentItem != null)
        {
          // An item without a category, marked -1, is classed by its file name.
          index = (AEditor.currentItem.categoryId != -1)? AEditor.currentItem.categoryId : AppUtils.categoryOf(fileName);

          if (AEditor.currentItem.filePath.length()==0)
          {
            catsValue = (AEditor.currentItem.checksum.length() != 0)? AEditor.currentItem.checksum.substring(0) :
                (Pref.catsFlag? "true" : "false");
          }
          else
          {
            catsValue = "false";
          }

          // An item that already has a file path keeps it; otherwise the path is built under the
          // remembered folder or the download folder.
          fullPath = (AEditor.currentItem.filePath.length() != 0)? AEditor.currentItem.filePath.substring(0) :
              buildPath((Pref.remePath.length() != 0)? Pref.remePath : Pref.downloadDir);

          currentPath = AppUtils.resolvePath(catsValue.length() == 4, fullPath);
        }
        else if (!editorMode)
        {
          currentPath = (ASite.pathText.length()!=0)?
              ASite.pathText.substring(0) : Pref.downloadDir;
        }
        else if (savedEntry != null)
        {
          currentPath = (savedEntry.title.length()!=0)?
              savedEntry.title.substring(0) : Pref.downloadDir;
        }

        remeCheck.setEnabled(false);
        catsCheck.setEnabled(false);
        remeCheck.setChecked(false);
        catsCheck.setChecked(false);

        // Picking another tree makes no sense for an item already saved to a path, so the load
        // button is hidden.
        if (loadButton != null &&
            AEditor.currentItem != null &&
            AEditor.currentItem.filePath.length() != 0)
          loadButton.setVisibility(View.GONE);
      }
      else
      {
        // New editor entry: a type index of -1 means classify from the file name.
        index = (AEditor.typeIndex == -1)?
            AppUtils.categoryOf(fileName) : AEditor.typeIndex;

        catsValue = (AEditor.textValue.length() != 0)?
            AEditor.textValue.substring(0) : (Pref.catsFlag? "true" : "false");

        fullPath = (AEditor.folderPath.length()!=0)?
            AEditor.folderPath.substring(0) : buildPath((Pref.remePath.length() != 0)? Pref.remePath : Pref.downloadDir);

        // A folder left from an earlier launch in the static currentPath is kept; only an empty
        // one is derived from fullPath.
        if (currentPath.length() == 0)
          currentPath = AppUtils.resolvePath(catsValue.length() == 4, fullPath);

        // With neither file name nor source there is nothing to save, so both options are locked
        // off.
        if (fileName.length()==0 && sourcePath.length()==0)
        {
          catsCheck.setEnabled(false);
          catsCheck.setChecked(false);
          remeCheck.setEnabled(false);
          remeCheck.setChecked(false);
        }
        else
        {
          catsCheck.setEnabled(Pref.remePath.length() == 0);
          remeCheck.setEnabled(true);
          catsCheck.setChecked(catsValue.length() == 4);
          remeCheck.setChecked(Pref.remePath.length() != 0);
        }
      }
    }
  }


  @Override
  protected void onPause()
  {
    // Dismissing here keeps a dialog from outliving the paused window.
    dismissDialog();
    super.onPause();
  }



  @Override
  public void onResume()
  {
    super.onResume();
    // The folder is created and listed again on every resume, so changes made elsewhere show up.
    reload();
  }


}
