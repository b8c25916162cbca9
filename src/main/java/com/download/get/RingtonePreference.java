/*
 * Lets the user choose a melody from a custom dialog that lists a 'none' entry, three bundled
 * sounds and the device's audio from MediaStore, and saves the choice as a string. currentValue is
 * the saved choice and pendingValue the one being picked. showDialog copies the first into the
 * second, and only the OK listener copies pending back and persists it. Both lists are rebuilt
 * each time the dialog opens, and the ToggleListener on the third button is run once before the
 * dialog shows.
 */
package com.download.get;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.get.pro.R;

import java.util.ArrayList;

final class RingtonePreference extends DialogPreference {
  final Pref owner;
  MelodyItem selectedItem;
  MelodyAdapter adapter;
  /**
   * Bundled entries followed by internal media-store sounds, each valued with the internal content
   * Uri plus '/' and the row id.
   */
  ArrayList internalItems;
  /**
   * External media-store sounds, each valued with the file path from the _data column.
   */
  ArrayList externalItems;
  Button loadButton;
  ListView listView;
  String currentValue;
  String pendingValue;
  /**
   * Set to the opposite of the EXTERNAL_STORAGE_MELODIES flag before the toggle listener first
   * runs.
   */
  boolean useExternal;
  private int titleRes;

  public RingtonePreference(Pref pref, Context context) {
    super(context, (AttributeSet)null, 0);
    this.owner = pref;
  }

  /**
   * Empty or 'none' shows the s076 string. Values starting with com.dv.get. lose that prefix, so
   * 'com.dv.get.Done.mp3' shows 'Done.mp3'; anything else goes through AppUtils.getDisplayName.
   */
  final void updateSummary() {
    String summary;
    if (this.currentValue.length() != 0 && this.currentValue.compareTo("none") != 0) {
      if (this.currentValue.startsWith("com.dv.get.")) {
        summary = this.currentValue.replace("com.dv.get.", "");
      } else {
        summary = AppUtils.getDisplayName(this.currentValue);
      }
    } else {
      summary = AppUtils.getString(R.string.s076);
    }

    this.setSummary(summary);
  }

  /**
   * Stops and releases the shared AppUtils player only when it is playing; any exception from the
   * player is swallowed.
   */
  final void stopMelody() {
    try {
      if (AppUtils.player != null && AppUtils.player.isPlaying()) {
        AppUtils.player.stop();
        AppUtils.player.release();
      }
    } catch (Throwable e) {
    }
  }

  /**
   * currentValue is set before updateSummary, which reads it; the same value also becomes the
   * default.
   */
  public final RingtonePreference init(PreferenceScreen screen, int titleRes, String key, String value) {
    this.titleRes = titleRes;
    this.currentValue = value;
    this.updateSummary();
    this.setTitle(titleRes);
    this.setKey(key);
    this.setDefaultValue(value);
    screen.addPreference(this);
    return this;
  }

  @Override
  protected final View onCreateView(ViewGroup parent) {
    return this.owner.inflater.inflate(R.layout.item_pref, parent, false);
  }

  @Override
  protected final void showDialog(Bundle state) {
    View view = this.owner.inflater.inflate(R.layout.activity_dialog, (ViewGroup)null);
    TextView title = (TextView)view.findViewById(R.id.dialog_title);
    title.setText(this.titleRes);
    Button cancelButton = (Button)view.findViewById(R.id.dialog_canc);
    Button okButton = (Button)view.findViewById(R.id.dialog_okay);
    AppUtils.setEnabled(cancelButton, true);
    AppUtils.setEnabled(okButton, true);
    AppUtils.setText(cancelButton, R.string.s017);
    AppUtils.setText(okButton, R.string.s016);
    cancelButton.setOnClickListener(new RingtoneCancelListener(this));
    okButton.setOnClickListener(new RingtoneOkListener(this));
    // Display names already listed, so each melody appears only once.
    ArrayList names = new ArrayList();
    // Internal items store this prefix plus the row's _id, which forms a content Uri string.
    String internalPrefix = "" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/";
    this.internalItems = new ArrayList();
    // The fixed entries come first, and 'none' is the value updateSummary treats as no melody.
    this.internalItems.add(new MelodyItem(this, "None", "none"));
    this.internalItems.add(new MelodyItem(this, "Add.mp3", "com.dv.get.Add.mp3"));
    this.internalItems.add(new MelodyItem(this, "Done.mp3", "com.dv.get.Done.mp3"));
    this.internalItems.add(new MelodyItem(this, "Error.mp3", "com.dv.get.Error.mp3"));
    Cursor cursor = null;

    // A failing query or cursor keeps whatever rows were read before the failure.
    try {
      cursor = AppUtils.context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, (String[])null, (String)null, (String[])null, (String)null);
      cursor.moveToFirst();
      while(!cursor.isAfterLast()) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
        if (!names.contains(name)) {
          names.add(name);
          MelodyItem item = new MelodyItem(this, name, internalPrefix + cursor.getString(cursor.getColumnIndexOrThrow("_id")));
          this.internalItems.add(item);
        }

        cursor.moveToNext();
      }
    } catch (Throwable e) {
    }

    // Closed before the variable is reused for the external query.
    if (cursor != null) {
      cursor.close();
    }

    this.externalItems = new ArrayList();

    try {
      cursor = AppUtils.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (String[])null, (String)null, (String[])null, (String)null);
      cursor.moveToFirst();
      while(!cursor.isAfterLast()) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
        // Because names spans both queries, an external file whose display name matches an
        // internal sound or an earlier file is skipped.
        if (!names.contains(name)) {
          names.add(name);
          MelodyItem item = new MelodyItem(this, name, cursor.getString(cursor.getColumnIndexOrThrow("_data")));
          this.externalItems.add(item);
        }

        cursor.moveToNext();
      }
    } catch (Throwable e) {
    }

    if (cursor != null) {
      cursor.close();
    }

    // The dialog starts from the saved choice, and only OK copies the pick back.
    this.pendingValue = this.currentValue.substring(0);
    this.adapter = new MelodyAdapter(this);
    boolean externalFlag = AppUtils.getFlag("EXTERNAL_STORAGE_MELODIES");
    boolean external = true;
    if (externalFlag) {
      external = false;
    }

    // useExternal is true when the flag is off and false when it is on.
    this.useExternal = external;

    ToggleListener toggleListener = new ToggleListener(this);
    this.loadButton = (Button)view.findViewById(R.id.dialog_load);
    this.loadButton.setVisibility(View.VISIBLE);
    this.loadButton.setOnClickListener(toggleListener);
    this.listView = (ListView)view.findViewById(R.id.dialog_list);
    this.listView.setVisibility(View.VISIBLE);
    AppUtils.styleList(this.listView);
    this.listView.setDividerHeight(0);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new ItemSelectListener(this));
    AppUtils.setEnabled(this.loadButton, true);
    // The toggle handler runs once here, after the list and adapter are in place and before the
    // dialog is shown.
    toggleListener.onClick(this.loadButton);

    // If showing the dialog fails, the owner's dialog slot is cleared.
    try {
      this.owner.dialog = AppUtils.showDialog(this.owner.activity, view);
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
