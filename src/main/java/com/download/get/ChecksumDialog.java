/*
 * Shows a dialog with two fields hinted MD5 and SHA-1 and prefilled from AEditor.md5Hash and
 * AEditor.sha1Hash. Cancel only dismisses, while OK passes both fields to ChecksumOkListener,
 * which stores them and calls refreshHashes. If the activity is gone or showing throws,
 * editor.dialog is set to null.
 */
package com.download.get;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dv.get.pro.R;

final class ChecksumDialog {
	final AEditor editor;
	public ChecksumDialog(final AEditor editor) {
		this.editor = editor;
		if (editor.activity == null || editor.activity.isFinishing()) {editor.dialog = null; return;}
		
		final View box0 = editor.inflater.inflate(R.layout.activity_dialog, null);		
		TextView title = (TextView) box0.findViewById(R.id.dialog_title); title.setText(R.string.s711);
		final EditText edit1 = (EditText) box0.findViewById(R.id.dialog_edit1);
		final EditText edit2 = (EditText) box0.findViewById(R.id.dialog_edit2);
		edit1.setOnKeyListener(new NoKeyListener());
		edit2.setOnKeyListener(new NoKeyListener());
		edit1.setVisibility(View.VISIBLE);
		edit2.setVisibility(View.VISIBLE);
		// Fields start from the stored hashes, so pressing OK without edits writes the same values
		// back, trimmed.
		edit1.setText(AEditor.md5Hash);
		edit2.setText(AEditor.sha1Hash);
		edit1.setHint("MD5");
		edit2.setHint("SHA-1");
		Button canc = (Button) box0.findViewById(R.id.dialog_canc);
		Button okay = (Button) box0.findViewById(R.id.dialog_okay);
		AppUtils.setText(canc, R.string.s017); AppUtils.setText(okay, R.string.s016);
		AppUtils.setEnabled(canc, true); AppUtils.setEnabled(okay, true);
		canc.setOnClickListener(new ChecksumCancelListener(this, editor));
		okay.setOnClickListener(new ChecksumOkListener(this, editor, edit1, edit2));
		
		try {
			editor.hideKeyboard();
			editor.dialog = AppUtils.showDialog(editor.activity, box0);
			AppUtils.show(editor.dialog);
		} catch (Throwable e) {
			editor.dialog = null;
			return;
		}
	}
}
