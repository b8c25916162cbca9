/*
 * Builds a non-cancelable dialog of up to four check boxes, one for each of the LinkList type
 * counts 0, 1, 4 and 2. Their states live in the static Pref.exprFlag1 to exprFlag4 and are
 * persisted through AppUtils flags. A box whose count is zero is hidden and its flag forced off.
 * The four ExprFlag listeners store and persist the new state, then call updateOkayButton. Okay
 * dismisses the dialog and starts the save thread; cancel only dismisses.
 */
package com.download.get;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dv.get.download.LinkList;
import com.dv.get.pro.R;

final class ExprDialog {

	final Main owner;
	/**
	 * Kept as a field because updateOkayButton rewrites its label and enabled state after every
	 * check change.
	 */
	private Button okayButton;

	public ExprDialog(Main main) {
		owner = main;

		// if the activity is gone or finishing
		if (owner.activity == null || owner.activity.isFinishing()) {

			owner.dialog = null;
			return;
		}

		int type;

		View view = owner.inflater.inflate(R.layout.activity_dialog,null);
		TextView titleText = (TextView)view.findViewById(R.id.dialog_title);
		titleText.setText(R.string.s657);

		Button cancelButton = (Button)view.findViewById(R.id.dialog_canc);
		okayButton = (Button)view.findViewById(R.id.dialog_okay);
		AppUtils.setEnabled(cancelButton, true);
		AppUtils.setEnabled(okayButton, true);
		AppUtils.setText(cancelButton, R.string.s017);
		AppUtils.setText(okayButton, R.string.s016);

		cancelButton.setOnClickListener(new ExprCancelListener(this, owner));
		okayButton.setOnClickListener(new ExprOkListener(this, owner));

		// init the main options views
		View checkView = owner.inflater.inflate(R.layout.dialog_check, null);
		final CheckBox expr1 = (CheckBox)checkView.findViewById(R.id.pcheck1);
		final CheckBox expr2 = (CheckBox)checkView.findViewById(R.id.pcheck2);
		final CheckBox expr3 = (CheckBox)checkView.findViewById(R.id.pcheck3);
		final CheckBox expr4 = (CheckBox)checkView.findViewById(R.id.pcheck4);
		final CheckBox expr5 = (CheckBox)checkView.findViewById(R.id.pcheck5);
		final CheckBox expr6 = (CheckBox)checkView.findViewById(R.id.pcheck6);
		// Only four options are used, so the layout's fifth and sixth boxes are hidden.
		expr5.setVisibility(View.GONE);
		expr6.setVisibility(View.GONE);

		// Stored flags are reloaded first so the dialog opens with the last saved choices.
		Pref.exprFlag1 = AppUtils.getFlag("EXPR_FLAG1");
		Pref.exprFlag2 = AppUtils.getFlag("EXPR_FLAG2");
		Pref.exprFlag3 = AppUtils.getFlag("EXPR_FLAG3");
		Pref.exprFlag4 = AppUtils.getFlag("EXPR_FLAG4");

		// Running this before the zero-count resets below gives the same result, because a type
		// with no links adds 0 to the sum either way.
		this.updateOkayButton();

		// For example, 3 links of type 0 give the s125 text plus " (3)" on a visible box, while 0
		// links hide the box and clear Pref.exprFlag1 in memory only, not in storage.
		type = LinkList.countOfType(0);
		expr1.setText(AppUtils.getString(R.string.s125) +
			(type == 0 ? "" : " (" + type + ")"));
		expr1.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
		Pref.exprFlag1 = type == 0 ? false : Pref.exprFlag1;

		type = LinkList.countOfType(1);
		expr2.setText(AppUtils.getString(R.string.s126) +
			(type == 0 ? "" : " (" + type + ")"));
		expr2.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
		Pref.exprFlag2 = type == 0 ? false : Pref.exprFlag2;

		type = LinkList.countOfType(4);
		expr3.setText(AppUtils.getString(R.string.s127) +
			(type == 0 ? "" : " (" + type + ")"));
		expr3.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
		Pref.exprFlag3 = type == 0 ? false : Pref.exprFlag3;

		type = LinkList.countOfType(2);
		expr4.setText(AppUtils.getString(R.string.s128) +
			(type == 0 ? "" : " (" + type + ")"));
		expr4.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
		Pref.exprFlag4 = type == 0 ? false : Pref.exprFlag4;

		// Boxes are checked before any listener is attached, so these calls do not trigger setFlag
		// writes or recounts.
		expr1.setChecked(Pref.exprFlag1);
		expr2.setChecked(Pref.exprFlag2);
		expr3.setChecked(Pref.exprFlag3);
		expr4.setChecked(Pref.exprFlag4);

		expr1.setOnCheckedChangeListener(new ExprFlag1Listener(this, owner));
		expr2.setOnCheckedChangeListener(new ExprFlag2Listener(this, owner));
		expr3.setOnCheckedChangeListener(new ExprFlag3Listener(this, owner));
		expr4.setOnCheckedChangeListener(new ExprFlag4Listener(this, owner));

		try {
			owner.dialog = AppUtils.showDialog(owner.activity,view,checkView);
			// Not cancelable, so only the okay and cancel buttons close it.
			owner.dialog.setCancelable(false);

		} catch (Throwable e) {

			owner.dialog = null;
		}
	}

	/**
	 * For example, with boxes 1 and 3 checked, 5 links of type 0 and 2 of type 4 give length 7 and
	 * the label s016 plus " (7)". With nothing checked, the label is plain and the button
	 * disabled.
	 */
	final void updateOkayButton() {

		int length = (Pref.exprFlag1 ? LinkList.countOfType(0) : 0) +
			(Pref.exprFlag2 ? LinkList.countOfType(1) : 0) +
			(Pref.exprFlag3 ? LinkList.countOfType(4) : 0) +
			(Pref.exprFlag4 ? LinkList.countOfType(2) : 0);

		okayButton.setText(AppUtils.getString(R.string.s016) +
			(length == 0 ? "" : " (" + length + ")"));
		AppUtils.setEnabled(okayButton, length != 0);
	}
}
