/*
 * Runs one download item from start to finish on its own thread. run() takes Wi-Fi and wake locks,
 * then opens the target either as a document-tree file (descriptor and channel) or as a plain file
 * (randomFile). When the length is unknown it runs a DownloadThread2 on a small first chunk, and
 * it may reserve disk space. It then starts DownloadThread2 threads for the chunks and checks on
 * them once a second: it updates speed and remaining time, waits while item.computeMode() is
 * non-zero, retries with growing pauses, and stops once item.state leaves 1. Afterwards it checks
 * digests, posts the final notification, plays alerts and starts the next waiting item. writeChunk
 * writes chunk bytes into whichever file handle is open.
 */
package com.dv.get.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;

import com.download.get.AEditor;
import com.download.get.ANote;
import com.download.get.Back;
import com.download.get.Main;
import com.download.get.Pref;
import com.dv.get.all.ReceiverOpen;
import com.download.get.AppUtils;
import com.dv.get.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Holds one item. The supervising loop reads the shared item fields each second, while other
 * threads started with this thread also change them.
 */
public final class DownloadThread extends Thread {
	/**
	 * Set only when the target comes from a document tree; otherwise randomFile is used.
	 * writeChunk checks randomFile first.
	 */
	public FileChannel channel;
	public ParcelFileDescriptor descriptor;
	
	public RandomAccessFile randomFile;
	
	private DownloadTask item;
	/**
	 * Reused buffer for the notification text, cleared at the start of every updateNotification
	 * call.
	 */
	private StringBuilder text = new StringBuilder();
	private File file;
	private File dir;
	private androidx.documentfile.provider.DocumentFile docFile;
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	
	public DownloadThread(DownloadTask item) {
		this.item = item;
	}
	
	/**
	 * Returns null if anything throws, such as channel setup failing, so every caller checks for
	 * null before setting progress or flags.
	 */
	private static androidx.core.app.NotificationCompat.Builder buildNotification(int icon) {
		try {
			AppUtils.initNotifications();
			return new androidx.core.app.NotificationCompat.Builder(AppUtils.context, AppUtils.channelId).setPriority(0).setContentIntent(AppUtils.contentIntent).setOnlyAlertOnce(true).setColor(-10049007).setAutoCancel(false).setSmallIcon(icon);
		} catch (Throwable t) {}
    	
    	return null;
	}
	
	/**
	 * Closes each handle separately, so a failure on one does not stop the others from closing. It
	 * then nulls all three, which turns a second call into a no-op and makes later writeChunk
	 * calls return false.
	 */
	private void closeStreams() {
		if (randomFile != null) try {
			randomFile.close();
		} catch (Throwable t) {}
		if (channel != null) try {
			channel.close();
		} catch (Throwable t) {}
		if (descriptor != null) try {
			descriptor.close();
		} catch (Throwable t) {}
		randomFile = null;
		channel = null;
		descriptor = null;
	}
	
	/**
	 * Checks isHeld before releasing, because run() leaves a lock null, or not held, when creating
	 * or acquiring it threw.
	 */
	private void releaseLocks() {
		if (wifiLock != null) try {
			if (wifiLock.isHeld()) wifiLock.release();
		} catch (Throwable t) {}
		if (wakeLock != null) try {
			if (wakeLock.isHeld()) wakeLock.release();
		} catch (Throwable t) {}
	}
	
	/**
	 * Starts the thread with cancelled set, so run() takes the short branch. That branch runs a
	 * DownloadThread2 on offsets 0 to 255 in this thread and then tells the editor or main screen
	 * to move on, without opening any file.
	 */
	public final void launch() {
		item.state = 5;
		item.cancelled = true;
		start();
	}
	
	/**
	 * Cached running builder, reused across calls so the active notification keeps one builder.
	 * Other states build a fresh one.
	 */
	private androidx.core.app.NotificationCompat.Builder notifBuilder;
	
	/**
	 * Picks one branch in priority order. Status 1 or 2 (digest check or space reservation) comes
	 * first. Then come a non-zero wait mode, then a pending first-chunk run (activeSegment set),
	 * then the plain states 4, 2 and 1. The text is posted only while Back.running is true.
	 */
	private void updateNotification() {
		if ((!Pref.noteFlag) || (Pref.scheduleFlag && Pref.scheduleMode)) return;
		
		int icon_num = Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_start : R.drawable.stat_start_green;
		
		if (item.notification == null) notifBuilder = item.notification = buildNotification(icon_num);
		// While the main screen is resumed and created, no notification is posted at all.
		if (Main.resumed && Main.created) item.notification = null;
		if (item.notification == null) return;
		text.setLength(0);
		
		// Status 2 is set during space reservation and status 1 during digest checking, so both
		// show an indeterminate bar with no percentage.
		if ((item.status == 1) || (item.status == 2)) {
			item.notification = buildNotification(Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_card : R.drawable.stat_card_blue);
			if (item.notification != null) {
				item.notification.setOngoing(true);
				item.notification.setProgress(0, 0, true);
			}
			text.append(item.status == 1 ? AppUtils.getString(R.string.s712) : AppUtils.getString(R.string.s059));
		} else if ((item.state == 1) && (item.mode != 0)) {
			if (notifBuilder == null) notifBuilder = buildNotification(icon_num);
			item.notification = notifBuilder;
			if (item.notification != null) {
				item.notification.setOngoing(true);
				item.notification.setProgress(0, 0, true);
			}
			switch (item.mode) {
				case 2: text.append(AppUtils.getString(R.string.s053)); break;
				// Mode 1 is the retry countdown from run(); item.counter holds the remaining
				// seconds shown here.
				case 1: text.append(AppUtils.getString(R.string.s206)).append(" ").append(item.counter).append(" ").append(AppUtils.getString(R.string.s223)); break;
				case 3: text.append(AppUtils.getString(R.string.s738)); break;
				case 4: text.append(AppUtils.getString(R.string.s739)); break;
			}
		} else if ((item.state == 1) && (item.activeSegment != null)) {
			item.notification = buildNotification(Build.VERSION.SDK_INT >= 19 ? R.drawable.menu_prop : R.drawable.menu_prop_blue);
			if (item.notification != null) {
				item.notification.setOngoing(true);
				item.notification.setProgress(0, 0, true);
			}
			text.append(AppUtils.getString(R.string.s052));
		} else {
			if (item.state == 4) {
				item.notification = buildNotification(Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_error : R.drawable.stat_error_red);
				if (item.notification != null) {
					item.notification.setColor(-1754827);
					item.notification.setAutoCancel(true);
					item.notification.setWhen(System.currentTimeMillis());
					item.notification.setDefaults(4);
				}
				text.append(item.tag);
			} else if (item.state == 2) {
				item.notification = buildNotification(Build.VERSION.SDK_INT >= 19 ? R.drawable.stat_success : R.drawable.stat_success_green);
				if (item.notification != null) {
					item.notification.setAutoCancel(true);
					item.notification.setWhen(System.currentTimeMillis());
					item.notification.setContentIntent(PendingIntent.getBroadcast(AppUtils.context, item.serial, new Intent(AppUtils.context, ReceiverOpen.class).putExtra("name", item.fileName), PendingIntent.FLAG_UPDATE_CURRENT));
					try {
						item.notification.setDefaults(4);
						item.notification.setShowWhen(true);
					} catch (Throwable t) {}
				}
				// Each enabled field is prefixed with "  |  ", and delete(0, 5) below strips the
				// first prefix. For example, "  |  10 MB  |  1 MB/s" becomes "10 MB  |  1 MB/s".
				if (Pref.noteWino3 || Pref.noteWino4) text.append("  |  ").append(AppUtils.formatSize(item.mobileBytes != 0 ? item.mobileBytes : item.segmentManager.remainingBytes()));
				if (Pref.noteWino2) text.append("  |  ").append(AppUtils.formatSpeed(item.sessionBytes));
				if (Pref.noteWino5 || Pref.noteWino6) text.append("  |  ").append(AppUtils.formatTime(item.wifiBytes));
				text.delete(0, 5);
			} else if (item.state == 1) {
				if (notifBuilder == null) notifBuilder = buildNotification(icon_num);
				item.notification = notifBuilder;
				if (item.notification != null) {
					item.notification.setOngoing(true);
					if (item.mobileBytes == 0) item.notification.setProgress(0, 0, true);
					else try {
						// Values are scaled to KiB so they fit in an int. A 3,000,000,000-byte
						// total becomes 2,929,687, well inside the int range.
						item.notification.setProgress((int) (item.mobileBytes / 1024), (int) (item.downloadedBytes / 1024), false);
					} catch (Throwable t) {}
				}
				if (Pref.noteWino1 && (item.mobileBytes != 0)) try {
					text.append("  |  ").append(AppUtils.getPercent(item)).append("%");
				} catch (Throwable t) {}
				if (Pref.noteWino3) text.append("  |  ").append(AppUtils.formatSize(item.segmentManager.remainingBytes()));
				// When the remaining size is also shown, the total is joined with "/" instead of a
				// new separator, giving "done/total".
				if (Pref.noteWino4 && (item.mobileBytes != 0)) text.append(Pref.noteWino3 ? "/" : "  |  ").append(AppUtils.formatSize(item.mobileBytes));
				if (Pref.noteWino2) text.append("  |  ").append(AppUtils.formatSpeed(item.sessionBytes));
				if (Pref.noteWino5) text.append("  |  ").append(AppUtils.formatTime(item.wifiBytes));
				if (Pref.noteWino6 && (item.mobileBytes != 0)) text.append(Pref.noteWino5 ? "/" : "  |  ").append(AppUtils.formatTime(item.pendingBytes));
				text.delete(0, 5);
			}
		}
		
		if (Back.running && (item.notification != null)) try {
			AppUtils.initNotifications();
			// Below API 24 the file name is the title. From 24 on it moves to the sub-text and the
			// status line becomes the title.
			if (Build.VERSION.SDK_INT < 24) item.notification.setContentTitle(item.fileName).setContentText(text);
			else item.notification.setSubText(item.fileName).setContentTitle(text).setContentText("");
			AppUtils.notificationManager.notify(item.serial, item.notification.build());
		} catch (Throwable t) {}
	}
	
	@Override
	public final void run() {
		try {
			// The tag includes item.serial, so each download owns separate lock instances. On
			// failure the lock stays null and releaseLocks skips it.
			wifiLock = ((WifiManager) AppUtils.context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "com.dv.get.pro" + item.serial);
			wifiLock.acquire();
		} catch (Throwable t) {
			wifiLock = null;
		}
		try {
			wakeLock = ((PowerManager) AppUtils.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dv.get.pro" + item.serial);
			wakeLock.acquire();
		} catch (Throwable t) {
			wakeLock = null;
		}
		
		// Without a URL or a file name nothing can be saved. The item is reset to state 0 and the
		// locks are released before returning.
		if ((item.url2 == null) || (item.fileName == null) || (item.url2.length() == 0) || (item.fileName.length() == 0)) {
			item.state = 0;
			releaseLocks();
			return;
		}
		
		item.tag = "";
		item.retryCount = 0;
		item.notified = false;
		item.notification = null;
		item.slot = 0;
		
		// The short path taken after launch(): a DownloadThread2 runs synchronously on a chunk
		// ending at 255. The editor or main screen is then told to continue, and none of the
		// file-opening steps below run.
		if (item.cancelled) {
			item.activeSegment = new Chunk();
			item.activeSegment.state = 5;
			item.activeSegment.index = 0;
			item.activeSegment.start = 0;
			item.activeSegment.position = 0;
			item.activeSegment.stopPos = 255;
			new DownloadThread2(item, this, item.activeSegment).run();
			item.activeSegment = null;
			item.cancelled = false;
			
			Intent i;
			if (AEditor.sharedItem == item) {
				i = new Intent(AEditor.itemList != null ? "editor-next" : "editor-size");
				AppUtils.sendLocal(i);
			} else if (Main.currentItem == item) {
				i = new Intent("main-next");
				AppUtils.sendLocal(i);
			}
			releaseLocks();
			return;
		}
		
		loop: {
			String oldFileName = AppUtils.cleanFileName(item.fileName.trim());
			if (item.fileName.compareTo(oldFileName) != 0) item.fileName = oldFileName.substring(0);
			channel = null;
			descriptor = null;
			// A non-empty folder spec means a document-tree target. Any failure there clears
			// customDir, so the plain-directory branch below takes over.
			String spec = HostRules.resolveFolder(item);
			if (spec.length() != 0) try {
				item.filePath = "";
				androidx.documentfile.provider.DocumentFile docTree = androidx.documentfile.provider.DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(spec));
				docFile = docTree.findFile(item.fileName);
				if (docFile == null) {
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(item.fileName.substring(item.fileName.lastIndexOf(".") + 1));
					docFile = docTree.createFile(mimeType != null ? mimeType : "*/*", item.fileName);
				}
				descriptor = AppUtils.context.getContentResolver().openFileDescriptor(docFile.getUri(), "rw");
				channel = new FileOutputStream(descriptor.getFileDescriptor()).getChannel();
				item.customDir = docFile.getUri().toString();
				// byteRate holds the length already on disk. It later becomes the resume offset of
				// the first chunk and the starting value of downloadedBytes.
				item.byteRate = docFile.length();
			} catch (Throwable t) {
				item.customDir = "";
				closeStreams();
			}
			if (item.customDir.length() == 0) {
				dir = new File(HostRules.resolveHost(item));
				dir.mkdirs();
				file = new File(dir, item.fileName);
				item.filePath = file.getAbsolutePath();
				item.byteRate = file.length();
			}
			
			boolean updateFileName = false;
			randomFile = null;
			// Runs at most twice. If opening throws, it retries once with AppUtils.altFileName
			// when that gives a different name; otherwise it records an error. With a channel
			// already open it breaks out straight away.
			for (;;) {
				if (item.state != 1) break;
				if (channel == null) try {
					randomFile = new RandomAccessFile(file, "rw");
					if (updateFileName && (randomFile != null)) {
						item.fileName = oldFileName.substring(0);
						item.filePath = file.getAbsolutePath();
						item.byteRate = file.length();
					}
					break;
				} catch (Throwable t) {
					String msg = t.getMessage();
					if (!updateFileName) {
						// Retry once with an alternative file name
						oldFileName = AppUtils.altFileName(item.fileName);
						if (item.fileName.compareTo(oldFileName) != 0) {
							updateFileName = true;
							file = new File(dir, oldFileName);
							continue;
						}
					}
					if ((Build.VERSION.SDK_INT == 19) && (msg != null) && (msg.contains("EACCES"))) item.tag = AppUtils.getString(R.string.s079);
					else {
						item.tag = AppUtils.getString(R.string.s035);
						// Keeps only the bracketed part of the exception message. For example,
						// "open failed: EACCES (Permission denied)" becomes " (Permission denied)"
						// appended to the tag.
						if ((msg == null) || (msg.length() == 0)) { } else {
							int p1 = msg.lastIndexOf("(");
							int p2 = -1;
							if (p1 >= 0) p2 = msg.indexOf(")", p1);
							item.tag += ((p2 > p1) ? (" (" + msg.substring(p1 + 1, p2) + ")") : "");
						}
					}
					item.state = 4;
					randomFile = null;
					break;
				}
				break;
			}
			// Neither handle is open, so space reservation is skipped. The second block also finds
			// no handle and falls through to the final handling.
			if ((randomFile == null) && (channel == null)) break loop;
			
			if (item.categoryId == -1) item.categoryId = AppUtils.categoryOf(item.fileName);
			// Zero length means the size is not yet known. A DownloadThread2 runs on a 0 to 255
			// chunk while this thread polls every 250 ms until that chunk leaves state 5 or the
			// item leaves state 1.
			if (item.mobileBytes == 0) {
				item.activeSegment = new Chunk();
				item.activeSegment.state = 5;
				item.activeSegment.index = 0;
				item.activeSegment.start = 0;
				item.activeSegment.position = 0;
				item.activeSegment.stopPos = 255;
				updateNotification();
				try {
					new DownloadThread2(item, this, item.activeSegment).start();
				} catch (Throwable t) {
					item.tag = AppUtils.getString(R.string.s063);
					item.state = 4;
					item.activeSegment = null;
					closeStreams();
				}
				if (item.activeSegment != null) {
					do {
						AppUtils.sleep(250);
						if (item.state != 1) {
							// When the item is stopped during the first-chunk run, the chunk and
							// length are reset and the file is closed, so the loop and later
							// blocks do nothing more.
							if (item.activeSegment != null) item.activeSegment.state = 0;
							item.mobileBytes = 0;
							closeStreams();
							break;
						}
						item.computeMode();
					} while ((item.activeSegment != null) && (item.activeSegment.state == 5));
					item.mode = 0;
					item.activeSegment = null;
				}
			}
			updateNotification();
			
			// 4294967296 is 2^32 bytes (4 GiB).
			if (item.mobileBytes >= 4294967296L) ANote.show("NOTE_BIGSIZE");
			
			// The first-chunk run may have renamed the item. For a plain file, the old empty file
			// is removed and a file is reopened under the new name. A name differing only in case
			// is left as it is.
			if ((randomFile != null) && (oldFileName.compareToIgnoreCase(item.fileName) != 0)) try {
				closeStreams();
				if (file.exists() && (file.length() == 0)) file.delete();
				item.filePath = "";
				dir = new File(HostRules.resolveHost(item));
				dir.mkdirs();
				file = new File(dir, item.fileName);
				randomFile = new RandomAccessFile(file, "rw");
				item.filePath = file.getAbsolutePath();
				item.byteRate = file.length();
			} catch (Throwable t) {
				item.tag = AppUtils.getString(R.string.s035);
				item.state = 4;
				randomFile = null;
			}
			
			boolean fileOpened = ((randomFile != null) || (channel != null));
			boolean railed = (item.mobileBytes > 10485760L);
			// Reservation runs only for targets over 10 MiB split into more than one segment, with
			// the preference on, no chunks yet and an empty file on disk.
			if (fileOpened & railed && (HostRules.resolveSegments(item) > 1) && Pref.fileNewFlag && (item.segmentManager.size() == 0) && (item.byteRate == 0)) {
				boolean err = false;
				if ((randomFile != null) || (channel != null)) err = (AppUtils.getFreeSpace(item.customDir, item.filePath) < item.mobileBytes);
				if (err) {
					item.tag = AppUtils.getString(R.string.s057);
					item.state = 4;
					closeStreams();
				} else {
					// Reserve the full size on disk by writing single bytes at growing steps
					final byte[] buffer = {0};
					item.digestedBytes = 0;
					item.status = 2;
					updateNotification();
					long writeUs = 0;
					long chunkSize = 294912;
					// The last write lands at offset mobileBytes - 1, so the file length becomes
					// exactly mobileBytes.
					long lengthToWrite = item.mobileBytes - 1;
					while (item.digestedBytes != lengthToWrite) {
						// The step grows by 32768 while the last write took under 8 ms, up to
						// about 2.9 MB. For example, the first pass raises 294912 to 327680 and
						// writes one byte at offset 327680. The value is clamped so the loop ends
						// exactly on lengthToWrite.
						if (writeUs < 8) if (chunkSize < 2981888) chunkSize += 32768;
						item.digestedBytes += chunkSize;
						if (item.digestedBytes > lengthToWrite) item.digestedBytes = lengthToWrite;
						try {
							writeUs = SystemClock.elapsedRealtime();
							if (randomFile != null) {
								randomFile.seek(item.digestedBytes);
								randomFile.write(buffer, 0, 1);
							} else if (channel != null) {
								channel.position(item.digestedBytes);
								channel.write(ByteBuffer.wrap(buffer, 0, 1));
							}
							writeUs = SystemClock.elapsedRealtime() - writeUs;
						} catch (Throwable t) {
							item.tag = AppUtils.getString(R.string.s035);
							item.state = 4;
						}
						if (item.state == 1) AppUtils.sleep(12);
						else {
							item.status = 4;
							// When reservation is stopped or fails, the partly reserved file is
							// deleted and the handles are closed, so downloading is skipped.
							if (file != null) file.delete(); else if (docFile != null) docFile.delete();
							closeStreams();
							break;
						}
					}
					item.status = 0;
				}
			}
		}
		
		loop: {
			if ((randomFile != null) || (channel != null)) {
				// a download that must wait (Wi-Fi only, battery, mobile limit) waits before its first byte
				item.computeMode();
				// With no chunks, one open-ended chunk (stopPos -1) starts at the resume offset
				// byteRate. Otherwise existing idle chunks are restarted, and a count of 0 is
				// treated as a start failure.
				if (item.segmentManager.size() == 0) {
					Chunk st = new Chunk();
					st.state = 1;
					st.index = 0;
					st.start = 0;
					st.position = item.byteRate;
					st.stopPos = -1;
					item.downloadedBytes = item.byteRate;
					item.segmentManager.addChunk(st);
					try {
						new DownloadThread2(item, this, st).start();
					} catch (Throwable t) {
						item.tag = AppUtils.getString(R.string.s063);
						item.state = 4;
						item.segmentManager.clearChunks();
						closeStreams();
					}
				} else {
					if (item.segmentManager.startIdleChunks(this) == 0) {
						item.tag = AppUtils.getString(R.string.s063);
						item.state = 4;
						closeStreams();
					}
				}
			}
			
			if ((randomFile == null) && (channel == null)) break loop;
			item.startedAt = System.currentTimeMillis();
			long prevTimeMs = SystemClock.elapsedRealtime();
			long prevMobileBytes = item.downloadedBytes;
			long prevWifiBytes = item.wifiBytes;
			long prevMobileBytes2 = item.downloadedBytes;
			item.queuedAt = 0;
			item.priorityGroup = 2;
			ArrayList<Long> speedSamples = new ArrayList<>();
			for (;;) {
				updateNotification();
				AppUtils.sleep(1000);
				LinkList.updateQueuePriority();
				item.segmentManager.balanceChunks(this);
				// When the background service stops, this returns at once: chunk states are reset
				// and the end-of-download handling below is skipped.
				if (!Back.running) {
					item.segmentManager.resetStates();
					closeStreams();
					releaseLocks();
					return;
				}
				
				long currentTimeMs = SystemClock.elapsedRealtime();
				long waitMs = currentTimeMs - prevTimeMs;
				// wifiBytes accumulates elapsed milliseconds of active downloading, which is what
				// formatTime displays.
				item.wifiBytes += waitMs;
				item.downloadedBytes = item.segmentManager.remainingBytes();
				long currentBytes = item.downloadedBytes;
				// If the done count drops, for example after a restart from offset 0, both byte
				// baselines reset to 0 so the deltas never go negative.
				if (currentBytes < prevMobileBytes) prevMobileBytes = prevMobileBytes2 = 0;
				long bytesSplit = currentBytes - prevMobileBytes;
				long bytesTotal = item.downloadedBytes - prevMobileBytes2;
				long bytesTimed = item.wifiBytes - prevWifiBytes;
				
				if (item.mobileBytes == 0) {
					// sessionBytes is bytes per second. With an unknown length it is the session
					// average; otherwise it covers the last tick, so 500000 bytes over 1000 ms
					// gives 500000. pendingBytes scales elapsed time by remaining over done bytes.
					// For example, 1,000,000 left after 500,000 done in 20,000 ms gives 40,000 ms.
					if (bytesTimed != 0) item.sessionBytes = 1000 * bytesTotal / bytesTimed;
				} else {
					if (waitMs != 0) item.sessionBytes = 1000 * bytesSplit / waitMs;
					if (bytesTotal != 0) item.pendingBytes = (item.mobileBytes - item.downloadedBytes) * bytesTimed / bytesTotal;
				}
				
				// Optional smoothing replaces the speed with the mean of the last up to 9 samples.
				if (Pref.colrWini1) {
					speedSamples.add(item.sessionBytes);
					if (speedSamples.size() > 9) speedSamples.remove(0);
					long avgSpeed = 0;
					for (Long speedSample : speedSamples) avgSpeed += speedSample;
					item.sessionBytes = avgSpeed / speedSamples.size();
				}
				
				long outFreeTimeMs = SystemClock.elapsedRealtime();
				// Waits while computeMode reports a reason to pause. Because currentTimeMs is
				// advanced here and copied into prevTimeMs, the time spent waiting is not added to
				// wifiBytes on the next tick.
				while ((item.state == 1) && (item.computeMode() != 0)) {
					if ((item.mode == 3) || (item.mode == 4)) {
						if ((Pref.wifiAutoS && HostRules.resolveFinished(item)) || (Pref.powerAutoS && (Pref.powerStop != 0)) || (Pref.largeAutoS && (Pref.largeFlag != 0))) {
							// In modes 3 or 4, after more than 60 s of waiting with the matching
							// auto-stop preference, the item is set to state 0. A waiting flag is
							// set only for whichever condition the checks still find.
							if (SystemClock.elapsedRealtime() - outFreeTimeMs > 60000) {
								if (Pref.wifiAutoS && HostRules.resolveFinished(item) && !AppUtils.isWifiConnected()) item.waitingWifi = true;
								else if (Pref.powerAutoS && (Pref.powerStop != 0) && !AppUtils.isRestrictionMet()) item.waitingSpace = true;
								else if (Pref.largeAutoS && (Pref.largeFlag != 0) && item.isOverMobileLimit() && !AppUtils.isWifiConnected()) item.waitingNetwork = true;
								item.state = 0;
							}
						}
					}
					updateNotification();
					LinkList.updateQueuePriority();
					AppUtils.sleep(1000);
					currentTimeMs = SystemClock.elapsedRealtime();
				}
				
				// Retry on failure with growing pauses. New progress since the last retry resets
				// the level to 2. Each retry raises it and counts down 2^level seconds, giving 8,
				// 16 and then 32 seconds. After level 5 no further retry is made.
				if (HostRules.resolveKeepOnFail(item)) if ((item.state == 4) && (item.mobileBytes != 0) && (item.downloadedBytes != 0)) {
					if (item.queuedAt != item.downloadedBytes) {
						item.queuedAt = item.downloadedBytes;
						item.priorityGroup = 2;
						if (Pref.noteMess) AppUtils.showMessage(AppUtils.getString(R.string.s206) + " 8 " + AppUtils.getString(R.string.s223) + " " + item.fileName, false);
					}
					if (item.priorityGroup != 5) {
						item.priorityGroup++;
						item.counter = (int) Math.pow(2, item.priorityGroup);
						item.mode = 1;
						item.state = 1;
						do {
							updateNotification();
							LinkList.updateQueuePriority();
							AppUtils.sleep(1000);
							currentTimeMs = SystemClock.elapsedRealtime();
							item.counter--;
						} while ((item.counter != 0) && (item.state == 1));
						item.mode = 0;
						if (item.state == 1) {
							if (item.segmentManager.startIdleChunks(this) == 0) {
								item.tag = AppUtils.getString(R.string.s063);
								item.state = 4;
							}
						}
					}
				}
				
				if (item.state != 1) {
					item.mode = 0;
					// With a known length, the final speed is the whole-session average rather
					// than the last tick's value.
					if ((item.mobileBytes != 0) && (bytesTimed != 0)) item.sessionBytes = 1000 * bytesTotal / bytesTimed;
					item.segmentManager.resetStates();
					closeStreams();
					break;
				}
				
				prevTimeMs = currentTimeMs;
				prevMobileBytes = currentBytes;
			}
		}
		
		if (item.state == 2) {
			// status is raised to 1 only while hashing, so the digest notification shows. It is
			// then restored to its earlier value.
			int prevStatus = item.status;
			// md5Hash is compared against the MD5 digest and sha1Hash against SHA-1, ignoring
			// case. An empty digest skips the check.
			if (item.md5Hash.length() != 0) {
				item.status = 1;
				updateNotification();
				String digest = item.computeDigest("MD5");
				if (digest.length() != 0) if (item.md5Hash.compareToIgnoreCase(digest) != 0) {
					item.tag = AppUtils.getString(R.string.s713);
					item.state = 4;
				}
			}
			if (item.sha1Hash.length() != 0) {
				item.status = 1;
				updateNotification();
				String digest = item.computeDigest("SHA-1");
				if (digest.length() != 0) if (item.sha1Hash.compareToIgnoreCase(digest) != 0) {
					item.tag = AppUtils.getString(R.string.s713);
					item.state = 4;
				}
			}
			item.status = prevStatus;
		}
		
		item.cancelAlarm();
		if ((item.state == 2) || (item.state == 4)) {
			updateNotification();
			if (Pref.noteMess) AppUtils.showMessage(item.tag + " " + item.fileName, item.state == 4);
			// Alerts are skipped in scheduled mode, and also when requiresRetry, needsConfirm and
			// allowBackground are all true.
			if ((!item.requiresRetry || !item.needsConfirm || !item.allowBackground) && !(Pref.scheduleFlag && Pref.scheduleMode)) {
				if (item.state == 2) {
					AppUtils.vibrate(Pref.vibrateFull);
					AppUtils.playSound(Pref.soundFull);
				} else {
					AppUtils.vibrate(Pref.vibrateError);
					AppUtils.playSound(Pref.soundError);
				}
			}
			if (Pref.listFlag) Main.hoverItem = item; else Main.pressedItem = item;
		}
		if (item.state == 2) {
			Pref.saveFoadFull(Pref.getFoadFull() + 1);
			if (item.customDir.length() == 0) AppUtils.scanFile(item, true);
			if (HostRules.resolveResumable(item)) item.openFile();
			else if (HostRules.resolveVerified(item)) item.updateNotification();
			if (HostRules.resolveScheduled(item)) item.delete2();
			// Data, Wi-Fi and service switches are changed only when LinkList.countOfType reports
			// no items of types 1 and 3.
			if (HostRules.resolveRetryOnError(item) || HostRules.resolveSpeedLimit(item) || HostRules.resolveNotifyOnDone(item)) if (LinkList.countOfType(1) + LinkList.countOfType(3) == 0) {
				if (HostRules.resolveRetryOnError(item)) AppUtils.setDataEnabled(false);
				if (HostRules.resolveSpeedLimit(item)) AppUtils.setWifiEnabled(false);
				if (HostRules.resolveNotifyOnDone(item)) AppUtils.serviceActive = false;
			}
		}
		
		Back.lastStatus = 8;
		Back.lastCount = 2;
		// A status of 5 suppresses starting the next waiting item.
		if (item.status != 5) LinkList.startFirstWaiting();
		// Zero-length leftovers, for example from a failed first request, are removed whatever the
		// final state.
		if ((file != null) && file.exists() && (file.length() == 0)) file.delete();
		if ((docFile != null) && docFile.exists() && (docFile.length() == 0)) docFile.delete();
		item.endedAt = System.currentTimeMillis();
		
		releaseLocks();
	}
	
	/**
	 * Writes len bytes at chunk.position while holding the lock of the open handle, so seek and
	 * write from different callers cannot interleave. It returns false if no handle is open or the
	 * write throws, and in that case the position is left unchanged.
	 */
	public final boolean writeChunk(Chunk chunk, byte[] buffer, int len) {
		try {
			if (randomFile != null) {
				synchronized (randomFile) {
					randomFile.seek(chunk.position);
					randomFile.write(buffer, 0, len);
				}
			} else if (channel != null) {
				synchronized (channel) {
					channel.position(chunk.position);
					channel.write(ByteBuffer.wrap(buffer, 0, len));
				}
			} else return false;
		} catch (Throwable t) {
			return false;
		}
		chunk.position += len;
		// Marks the chunk done once its last written byte reaches stopPos. For example, position
		// 100, stopPos 149 and len 60 give position 160; 159 ≥ 149, so position becomes 149 and
		// the state becomes 2.
		if ((chunk.stopPos != -1) && (chunk.position - 1 >= chunk.stopPos)) {
			chunk.position = chunk.stopPos;
			chunk.state = 2;
			item.tag = AppUtils.getString(R.string.s058);
		}
		return true;
	}
}
