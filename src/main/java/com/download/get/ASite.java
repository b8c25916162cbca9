/*
 * Activity that edits per-host download settings for the host taken from AEditor.linkUrl. onCreate
 * wires the views and listeners. fillFields copies either a stored HostEntry or Pref defaults into
 * the static fields and the widgets, and the listeners and pickers write the user's choices back
 * into those fields while setting edited. The add button then creates, updates or deletes the
 * HostEntry through HostRules and HostDb, depending on whether editSite exists and whether edited
 * is set. The settings are static, so they hold one editing session at a time. A folder picked by
 * the user comes back through onActivityResult as a local "site-path" broadcast to PathReceiver.
 */
package com.download.get;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.dv.get.download.HostDb;
import com.dv.get.download.HostEntry;
import com.dv.get.download.HostRules;
import com.dv.get.pro.R;

import java.util.ArrayList;

public class ASite extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Host of the link being configured; while it is empty, the add button does nothing.
	 */
	public static String hostName = "";
	public static String pathText = "";
	public static String userName = "";
	/**
	 * A zero in loadLimit, threadCount or speedLimit means unset, and fillFields then shows the
	 * Pref default instead.
	 */
	public static int loadLimit;
	public static int threadCount;
	public static int speedLimit;
	public static String sitePath = "";
	public static boolean secureFlag;
	public static boolean otherFlag;
	public static int loadMode;
	/**
	 * Read from the "text" intent extra in onCreate; only when it is true does sendEditorPath
	 * broadcast "editor-path".
	 */
	private static boolean textMode;

	AppCompatActivity activity;
	AlertDialog dialog;
	LayoutInflater inflater;

	SeekBar loadSeek, threadSeek, speedSeek;
	/**
	 * Stored entry for the current host, or null when none is saved; onClick uses it to choose
	 * between add, update and delete.
	 */
	static HostEntry editSite;
	/**
	 * True once any value has changed since the last fill or save; fillFields and sendEditorPath
	 * reset it.
	 */
	static boolean edited;

	TextView loadText, threadText, speedText;
	ImageButton addButton;
	Handler handler;
	Runnable updater;
	EditText hostEdit, pathEdit, downEdit, userEdit;

	private BroadcastReceiver pathReceiver = new PathReceiver(this);

	/**
	 * Modes for showPicker: 1 shows the host rule list, 2 the user list, and 3 the two-button
	 * dialog.
	 */
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private final int modeThree = 3;

	// Loads the edited site, or the defaults, into the fields and the views.
	static void fillFields(ASite site) {
		HostEntry entry = editSite;
		boolean flag;
		if (entry == null) {
			pathText = Pref.downloadDir.substring(0);
			userName = AppUtils.defaultUser();
			loadLimit = Pref.getDownloadLoads();
			threadCount = Pref.getDownloadThreads();
			speedLimit = Pref.getSpeed();
			sitePath = Pref.getCardPath();
			edited = false;
			loadMode = Pref.getAlgorithm();
			secureFlag = Pref.restartFlag;
			flag = Pref.wifiFlag;
		} else {
			pathText = entry.title;
			userName = editSite.category;
			loadLimit = editSite.type;
			threadCount = editSite.state;
			speedLimit = editSite.group;
			sitePath = editSite.tag;
			edited = false;
			loadMode = editSite.priority;
			secureFlag = editSite.enabled;
			flag = editSite.selected;
		}
		otherFlag = flag;
		// Shows the last segment of sitePath when a content URI is stored, else pathText, else the
		// default download directory.
		site.pathEdit.setText(sitePath.length() != 0 ? Uri.parse(sitePath).getLastPathSegment()
				: pathText.length() != 0 ? pathText : Pref.downloadDir.substring(0));
		site.downEdit.setText(describeFlags());
		site.userEdit.setText(userName.length() != 0 ? userName : AppUtils.defaultUser());
		// Seek progress is zero-based, so load L sits at progress L-1; with loadSeek's max of 2
		// the loads run from 1 to 3.
		int load = loadLimit;
		if (load == 0) load = Pref.getDownloadLoads();
		site.loadSeek.setProgress(load - 1);
		AppUtils.setText(site.loadText, " " + load);
		AppUtils.setMarquee(site.loadText, true);
		// threadSeek's max of 8 gives thread counts 1 to 9, for example 4 threads at progress 3.
		int threads = threadCount;
		if (threads == 0) threads = Pref.getDownloadThreads();
		site.threadSeek.setProgress(threads - 1);
		AppUtils.setText(site.threadText, " " + threads);
		AppUtils.setMarquee(site.threadText, true);
		int speed = speedLimit;
		if (speed == 0) speed = Pref.getSpeed();
		// Speed maps to progress speed-16, so speedSeek's max of 945 spans speeds 16 to 961; the
		// top value 961 is labeled MAX instead of being formatted. For example, speed 100 gives
		// progress 84.
		site.speedSeek.setProgress(speed - 16);
		AppUtils.setText(site.speedText, " " + (speed == 961 ? "MAX" : AppUtils.formatSpeed(speed)));
		AppUtils.setMarquee(site.speedText, true);
	}

	/**
	 * Index 0 picks AppUtils.standardUser and index 6 picks Pref.customPath; any other index reads
	 * userValues(). showPicker(modeTwo) reverses this mapping to preselect the current entry.
	 */
	static void selectUser(ASite site, int index) {
		edited = true;
		userName = index == 0 ? AppUtils.standardUser : index == 6 ? Pref.customPath : AppUtils.userValues()[index];
		site.userEdit.setText(userName);
	}

	static void setHostText(ASite site, String text) {
		edited = true;
		site.hostEdit.setText(text);
	}

	static boolean applyChanges(boolean value) {
		edited = true;
		return true;
	}

	static void updateAddButton(ASite site) {
		// The stop icon appears only for a stored entry with no changes, which is exactly the case
		// where a press deletes it.
		site.addButton.setImageResource(editSite != null && !edited ? R.drawable.menu_stop : R.drawable.menu_add);
		AppUtils.styleIcon(site.addButton);
	}

	static void saveSettings(ASite site) {
		sendEditorPath();
	}

	static void scheduleRefresh(ASite site) {
		// Runs FinishSiteTask 50 ms later on a Handler tied to the calling thread's looper.
		new Handler().postDelayed(new FinishSiteTask(site), 50L);
	}

	static void refreshPreview(ASite site) {
		edited = true;
		site.downEdit.setText(describeFlags());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.site_host_list:
				showPicker(modeOne);
				break;
			case R.id.site_path_edit:
				// With no stored content URI, opens APath with card and editor modes off and an
				// empty start path; otherwise it hands off to AppUtils.pickFolder.
				if (sitePath.length() == 0) {
					APath.cardMode = false;
					APath.editorMode = false;
					APath.currentPath = "";
					AppUtils.startActivity(new Intent(AppUtils.context, APath.class));
				} else {
					AppUtils.pickFolder(activity);
				}
				break;
			case R.id.site_down_edit:
				new SiteOptionsDialog(this);
				break;
			case R.id.site_user_edit:
				showPicker(modeTwo);
				break;
			case R.id.site_canc:
				new Handler().postDelayed(new SiteBackTask(this), 50);
				break;
			case R.id.site_host_add:
				// Three outcomes: with no stored entry, a new one is built and registered; a
				// stored entry with changes is overwritten from the static fields; a stored entry
				// without changes is removed, and editSite is cleared.
				if (hostName.length() == 0) return;
				boolean hostAdded = false;
				if (editSite == null) hostAdded = true;
				if (hostAdded || (!hostAdded && edited)) {
					if (hostAdded) editSite = new HostEntry();
					editSite.url = hostName.substring(0);
					editSite.title = pathText.substring(0);
					editSite.category = userName.substring(0);
					editSite.type = loadLimit;
					editSite.state = threadCount;
					editSite.group = speedLimit;
					editSite.tag = sitePath.substring(0);
					editSite.priority = loadMode;
					editSite.enabled = secureFlag;
					editSite.selected = otherFlag;
					if (hostAdded) {
						AppUtils.showMessage(R.string.s073);
						HostRules.addRule(editSite);
						HostDb.addHostAsync(editSite);
					} else AppUtils.showMessage(R.string.s074);
				} else {
					AppUtils.showMessage(R.string.s075);
					HostRules.removeRule(editSite);
					HostDb.deleteHostAsync(editSite);
					editSite = null;
				}
				// Clears edited, so a second press without further changes deletes the entry that
				// was just saved.
				sendEditorPath();
				break;
		}
	}

	/**
	 * Errors thrown while dismissing are swallowed, and dialog is nulled in every case.
	 */
	final void dismissDialog() {
		if (dialog != null) try {
			dialog.dismiss();
		} catch (Throwable ignored) {
		}
		dialog = null;
	}

	public final void showPicker(int modeNumber) {
		// Does nothing before onCreate has set activity, or once the activity is finishing.
		if (activity == null || activity.isFinishing()) return;
		switch (modeNumber) {
			case modeOne:
				int selected = -1;

				ArrayList<HostEntry> rules = HostRules.rulesOfType(0);
				ArrayList<String> k = new ArrayList<>();
				for (HostEntry modeElev : rules) k.add(modeElev.url);

				final String[] k1 = k.toArray(new String[k.size()]);
				// An empty host rule list shows no dialog. Otherwise the rule that matches
				// hostName without regard to case is preselected, or none (-1).
				if (k1.length == 0) return;
				for (int i = 0; i < k1.length; i++) {
					if (hostName.compareToIgnoreCase(k1[i]) == 0) {
						selected = i;
						break;
					}
				}

				dialog = ChoiceDialogs.showListDialog(activity, R.string.s714, k1, selected, new SiteListClickListener(this, k1));
				break;
			case modeTwo:
				selected = -1;

				// Preselects by a case-insensitive match: standardUser gives 0, customPath gives
				// 6, and otherwise the first match among the first seven userValues() entries.
				// With no match the index stays -1.
				if (userName.compareToIgnoreCase(AppUtils.standardUser) == 0) selected = 0;
				else if (userName.compareToIgnoreCase(Pref.customPath) == 0) selected = 6;
				else {
					final String[] items = AppUtils.userValues();
					for (int t = 0; t < 7; t++) {
						if (userName.compareToIgnoreCase(items[t]) == 0) {
							selected = t;
							break;
						}
					}
				}
				dialog = ChoiceDialogs.showListDialog(activity, R.string.s700, AppUtils.userTitles(), selected,
						new SiteItemClickListener(this));
				break;
			case modeThree:
				LayoutInflater inflate = inflater;
				View v = inflate.inflate(R.layout.activity_dialog, null);
				((TextView) v.findViewById(R.id.dialog_title)).setText(R.string.s619);

				Button c = (Button) v.findViewById(R.id.dialog_canc);
				Button r = (Button) v.findViewById(R.id.dialog_okay);
				AppUtils.styleButton(c, true);
				AppUtils.styleButton(r, true);
				AppUtils.setText(c, R.string.s017);
				AppUtils.setText(r, R.string.s016);
				c.setOnClickListener(new SiteRefreshClickListener(this));
				r.setOnClickListener(new SiteResetClickListener(this));
				// If the dialog cannot be shown, dialog stays null, so dismissDialog skips it.
				try {
					dialog = AppUtils.showDialog(activity, v);
				} catch (Throwable ignored) {
					dialog = null;
				}
				break;
		}
	}

	/**
	 * Broadcasts "editor-path" only in text mode, then clears edited in every case.
	 */
	static void sendEditorPath() {
		if (textMode) {
			Intent in = new Intent("editor-path");
			AppUtils.sendLocal(in);
		}
		edited = false;
	}

	/**
	 * Joins the labels for loadMode 1, secureFlag and otherFlag with "; ", trims the trailing
	 * separator, and falls back to s076 when none apply. For example, with only otherFlag set, "X;
	 * " becomes "X" before formatLabel.
	 */
	static String describeFlags() {
		String s = "";
		if (loadMode == 1) s += (AppUtils.getString(R.string.s122) + "; ");
		if (secureFlag) s += (AppUtils.getString(R.string.s204) + "; ");
		if (otherFlag) s += (AppUtils.getString(R.string.s290) + "; ");
		if (s.endsWith("; ")) s = s.substring(0, s.length() - 2);
		if (s.length() == 0) return AppUtils.getString(R.string.s076);
		else return AppUtils.formatLabel(s);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Keeps the read and write grants on the chosen URI across restarts, masked to the grant
		// bits the result carries. It then relays the URI as a "site-path" broadcast to
		// PathReceiver; any failure drops the result.
		if (resultCode != RESULT_OK) return;
		Uri sitePathUri = result.getData();
		if (sitePathUri != null) try {
			final int takeFlags = result.getFlags();
			getContentResolver().takePersistableUriPermission(sitePathUri,
					takeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
			Intent i = new Intent("site-path");
			i.putExtra("path", sitePathUri.toString());
			i.putExtra("name", "name");
			AppUtils.sendLocal(i);
		} catch (Throwable ignored) {}
	}

	@Override
	public void onBackPressed() {
		// Lets the editor know before the activity closes, and resets edited.
		sendEditorPath();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If theme setup fails, the activity finishes before super.onCreate runs.
		try {
			AppUtils.init(getApplicationContext());
			setTheme(AppUtils.getThemeId());
		} catch (Throwable ignored) {
			finish();
			return;
		}
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		// textMode stays true when the extra is missing. When it is false, the editor link and
		// file name are blanked, and a null in either one ends the activity.
		textMode = true;
		try {
			textMode = getIntent().getBooleanExtra("text", true);
		} catch (Throwable ignored) {}
		if (!textMode) {
			AEditor.linkUrl = "";
			AEditor.fileName = "";
		}
		if (AEditor.fileName == null || AEditor.linkUrl == null) {
			finish();
			return;
		}

		try {
			setContentView(R.layout.activity_site);
		} catch (Throwable ignored) {
			finish();
			return;
		}
		activity = this;
		AppUtils.setupActivity(activity);

		inflater = getLayoutInflater();
		NestedScrollView scroll = (NestedScrollView) findViewById(R.id.scrollview);
		AppUtils.setupScroll(scroll);

		hostEdit = (EditText) findViewById(R.id.site_host_name);
		pathEdit = (EditText) findViewById(R.id.site_path_edit);
		downEdit = (EditText) findViewById(R.id.site_down_edit);
		userEdit = (EditText) findViewById(R.id.site_user_edit);
		AppUtils.setEndIcon(pathEdit, R.drawable.menu_folder);
		AppUtils.setEndIcon(downEdit, R.drawable.menu_drop);
		AppUtils.setEndIcon(userEdit, R.drawable.menu_drop);
		hostEdit.setOnKeyListener(new NoKeyListener());
		pathEdit.setOnClickListener(this);
		downEdit.setOnClickListener(this);
		userEdit.setOnClickListener(this);

		loadText = (TextView) findViewById(R.id.site_load_text);
		threadText = (TextView) findViewById(R.id.site_thrd_text);
		speedText = (TextView) findViewById(R.id.site_sped_text);
		loadSeek = (SeekBar) findViewById(R.id.site_load_seek);
		threadSeek = (SeekBar) findViewById(R.id.site_thrd_seek);
		speedSeek = (SeekBar) findViewById(R.id.site_sped_seek);

		// These maxima set the value ranges that fillFields maps through its offsets of -1, -1 and
		// -16.
		loadSeek.setMax(2);
		threadSeek.setMax(8);
		speedSeek.setMax(945);

		addButton = (ImageButton) findViewById(R.id.site_host_add);
		addButton.setOnClickListener(this);
		ImageButton listButton = (ImageButton) findViewById(R.id.site_host_list);
		AppUtils.styleIcon(listButton);
		listButton.setOnClickListener(this);
		Button button = (Button) findViewById(R.id.site_canc);
		AppUtils.setText(button, R.string.s018);
		AppUtils.styleButton(button, true);
		button.setOnClickListener(this);

		hostEdit.addTextChangedListener(new SiteFilterWatcher(this));
		loadSeek.setOnSeekBarChangeListener(new LoadLimitSeekListener(this));
		threadSeek.setOnSeekBarChangeListener(new ThreadCountSeekListener(this));
		speedSeek.setOnSeekBarChangeListener(new SpeedLimitSeekListener(this));

		// The watcher is registered first, so setting the initial host text already triggers
		// SiteFilterWatcher.
		hostName = AppUtils.getHost(AEditor.linkUrl);
		hostEdit.setText(hostName);
		// Paired with the unregister in onDestroy, so folder results that arrive while the
		// activity is paused still reach the receiver.
		AppUtils.register(pathReceiver, new IntentFilter("site-path"));
	}

	@Override
	public void onDestroy() {
		AppUtils.unregister(pathReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Drops any open picker, removes the updater's callbacks, and starts an asynchronous host
		// update; onResume rebuilds the handler and updater.
		dismissDialog();
		if (handler != null && handler != null) handler.removeCallbacks(updater);
		handler = null;
		updater = null;
		HostDb.updateHostsAsync();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler = new Handler();
		updater = new RepeatUpdateTask(this);
		// Runs one update right away instead of waiting for a post.
		updater.run();
	}
}
