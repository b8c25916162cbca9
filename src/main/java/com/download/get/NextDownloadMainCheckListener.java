/*
 * Main box of the next-download dialog. It switches between editing saved defaults and editing
 * per-editor custom values, and rewrites all seven DOWN_NEXT keys in one commit.
 */
package com.download.get;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class NextDownloadMainCheckListener implements CheckBox.OnCheckedChangeListener {
	final AutoEditDialog parent;
	final AEditor editor;
	final CheckBox optionBox1, optionBox2, optionBox3, optionBox4, optionBox5, optionBox6;
	NextDownloadMainCheckListener(final AutoEditDialog parent, final AEditor editor,
	final CheckBox optionBox1, final CheckBox optionBox2, final CheckBox optionBox3,
		final CheckBox optionBox4, final CheckBox optionBox5, final CheckBox optionBox6) {
		this.parent = parent;
		this.editor = editor;
		this.optionBox1 = optionBox1;
		this.optionBox2 = optionBox2;
		this.optionBox3 = optionBox3;
		this.optionBox4 = optionBox4;
		this.optionBox5 = optionBox5;
		this.optionBox6 = optionBox6;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The assignment sets customOptions to the opposite of the box. On unchecking, the six
		// boxes are first copied into the customNext fields; on checking, those fields are left as
		// they are.
		if (AEditor.customOptions = !isChecked) {
			AEditor.customNext1 = optionBox1.isChecked();
			AEditor.customNext6 = optionBox2.isChecked();
			AEditor.customNext2 = optionBox3.isChecked();
			AEditor.customNext4 = optionBox4.isChecked();
			AEditor.customNext5 = optionBox5.isChecked();
			AEditor.customNext3 = optionBox6.isChecked();
		}
		
		Pref.downNext0 = isChecked;
		
		// Example: checking with customNext1 true and the rest false saves DOWN_NEXT1 true and
		// DOWN_NEXT2 to DOWN_NEXT6 false; unchecking saves all six false.
		Pref.downNext1 = isChecked ? AEditor.customNext1 : false;
		Pref.downNext2 = isChecked ? AEditor.customNext2 : false;
		Pref.downNext3 = isChecked ? AEditor.customNext3 : false;
		Pref.downNext4 = isChecked ? AEditor.customNext4 : false;
		Pref.downNext5 = isChecked ? AEditor.customNext5 : false;
		Pref.downNext6 = isChecked ? AEditor.customNext6 : false;
	
		AppUtils.editPrefs().putBoolean("DOWN_NEXT0", Pref.downNext0)
			.putBoolean("DOWN_NEXT1", Pref.downNext1)
			.putBoolean("DOWN_NEXT2", Pref.downNext2)
			.putBoolean("DOWN_NEXT3", Pref.downNext3)
			.putBoolean("DOWN_NEXT4", Pref.downNext4)
			.putBoolean("DOWN_NEXT5", Pref.downNext5)
			.putBoolean("DOWN_NEXT6", Pref.downNext6)
			.commit();
		
		parent.editor.refreshAutoOptions();
	}
}
