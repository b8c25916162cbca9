package com.download.get;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the folder chosen for the editor ("editor-path"). With a name extra the path is a
 * document tree; without one it is the full file path. No path only refreshes the fields.
 */
final class EditorPathReceiver extends BroadcastReceiver {

	private final AEditor editor;

	EditorPathReceiver(AEditor caller) {
		editor = caller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String path = intent.getStringExtra("path");
		if (path != null) {
			String text = intent.getStringExtra("text");
			if (text != null) {
				AEditor.textValue = text;
			}
			if (intent.getStringExtra("name") != null) {
				AEditor.fileUri = path;
				AEditor.folderPath = "";
			} else {
				AEditor.folderPath = path;
				AEditor.fileUri = "";
			}
			AEditor.dirty = true;
		}
		editor.updatePathFields();
	}
}
