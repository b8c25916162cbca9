/*
 * Sends a finished download to the share target picked from the list, then closes the note.
 */
package com.download.get;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.dv.get.download.DownloadTask;
import com.dv.get.pro.R;

import java.io.File;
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
		// Position i indexes the same list that fed the adapter.
		final ShareAppEntry e = (ShareAppEntry)items.get(i);
		final ArrayList path = new ArrayList<>();
		try {
			// A non-empty customDir takes precedence over filePath. The file goes out as a content
			// URI (its document, or the FileProvider's) that the target may read.
			path.add(task.customDir.length() != 0 ? DocumentFile.fromTreeUri(note, Uri.parse(task.customDir)).findFile(task.fileName).getUri()
					: FileProvider.getUriForFile(note, note.getPackageName() + ".fileprovider", new File(task.filePath)));
			// The explicit package and class name send the intent to the chosen app only, and the
			// read flag lets that app open the URI.
			AppUtils.startActivity(new Intent(Intent.ACTION_SEND)
					.setType("*/*")
					.setClassName(e.packageName, e.className)
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					.putExtra(Intent.EXTRA_STREAM, (Uri) path.get(0)));
		} catch (Throwable create) {
			// Any failure here, including a FileProvider refusal, shows error s063.
			AppUtils.showError(R.string.s063);
		}
		// The note closes whether or not the share started.
		note.finish();
	}
}
