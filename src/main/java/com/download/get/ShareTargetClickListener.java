package com.download.get;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.dv.get.download.DownloadTask;
import com.dv.get.pro.R;

import java.util.ArrayList;

class ShareTargetClickListener implements AdapterView.OnItemClickListener {
	final ANote note;
	final ArrayList items;
	final DownloadTask task;
	ShareTargetClickListener(ANote note, ArrayList items, DownloadTask task) {
		this.note = note;
		this.items = items;
		this.task = task;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The item at position i must be a ShareAppEntry, or the cast throws.
		final ShareAppEntry e = (ShareAppEntry)items.get(i);
		final ArrayList path = new ArrayList<>();
		// A non-empty customDir takes precedence over filePath.
		path.add(Uri.parse(task.customDir.length() != 0 ? task.customDir : task.filePath));
		try {
			Utils.startActivitySafely(new Intent(Intent.ACTION_SEND)
					.setType("*/*")
					.setClassName(e.packageName, e.className)
					.putParcelableArrayListExtra(Intent.EXTRA_STREAM, path));
		} catch (Throwable create) {
			Utils.showErrorToast(R.string.s063);
		}
		// The note finishes whether or not the share could be started.
		note.finish();
	}
}
