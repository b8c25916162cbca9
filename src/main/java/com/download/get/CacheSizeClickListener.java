package com.download.get;

import android.view.View;

import com.dv.get.pro.R;

import java.io.File;

/**
 * OK of the "clear the browser cache" confirmation: deletes everything in the app's cache folder
 * (site icons and browser files) and reports the size freed.
 */
final class CacheSizeClickListener implements View.OnClickListener {

	final Pref pref;

	CacheSizeClickListener(final Pref pref) {
		this.pref = pref;
	}

	/**
	 * Deletes the folder's content and returns the bytes of the files deleted.
	 */
	static long clear(final File dir) {
		long size = 0;
		final File[] files = dir.listFiles();
		if (files != null) for (File file : files) {
			if (file.isDirectory()) size += clear(file);
			else size += file.length();
			file.delete();
		}
		return size;
	}

	@Override
	public final void onClick(final View view) {
		pref.dismissDialog();
		long size = 0;
		try { size = clear(AppUtils.context.getCacheDir()); } catch (Throwable ignored) {}
		AppUtils.showMessage(AppUtils.getString(R.string.s075) + " " + AppUtils.formatSize(size), false);
	}
}
