package com.download.get;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * Load button of the batch screen. The link text holds a "*" where each number (from, to, step)
 * or letter (from, to) goes; a link without "*" gets the value at its end. ImportParseThread
 * builds the links and the import list dialog opens on its message 5.
 */
final class BatchOkListener implements View.OnClickListener, Handler.Callback {

	final AEditor importer;
	final EditText numberFrom, numberTo, numberStep, symbolFrom, symbolTo;
	final RadioButton numberRadio, symbolRadio;
	ArrayList result;

	BatchOkListener(AEditor editor, EditText numFrom, EditText numTo, EditText numStep,
			EditText symFrom, EditText symTo, RadioButton numRadio, RadioButton symRadio) {
		importer = editor;
		numberFrom = numFrom; numberTo = numTo; numberStep = numStep;
		symbolFrom = symFrom; symbolTo = symTo;
		numberRadio = numRadio; symbolRadio = symRadio;
	}

	@Override
	public final void onClick(View v) {
		importer.clearFocus();
		String link = importer.getLinkText();
		int mark = link.lastIndexOf("*");
		StringBuilder prefix = new StringBuilder(mark < 0 ? link : link.substring(0, mark));
		StringBuilder suffix = new StringBuilder(mark < 0 ? "" : link.substring(mark + 1));

		ArrayList ids = new ArrayList();
		int width = 0;
		try {
			if (numberRadio.isChecked()) {
				String from = numberFrom.getText().toString().trim();
				int first = Integer.parseInt(from);
				int last = Integer.parseInt(numberTo.getText().toString().trim());
				int step = Math.abs(Integer.parseInt(numberStep.getText().toString().trim()));
				if (step == 0) {
					step = 1;
				}
				// "007" as the first number pads every value to three digits
				width = from.length();
				for (int i = first; first <= last ? i <= last : i >= last; i = first <= last ? i + step : i - step) {
					ids.add(i);
				}
			} else {
				int first = symbolFrom.getText().toString().trim().charAt(0);
				int last = symbolTo.getText().toString().trim().charAt(0);
				for (int i = first; first <= last ? i <= last : i >= last; i = first <= last ? i + 1 : i - 1) {
					ids.add(i);
				}
			}
		} catch (Throwable e) {
			ids.clear();
		}
		if (link.length() == 0) {
			ids.clear();
		}

		result = new ArrayList();
		new ImportParseThread(this, ids, prefix, symbolRadio.isChecked(), width,
				numberRadio.isChecked(), suffix, result, new Handler(this)).start();
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 5) {
			importer.nameSource = new ItemListDialog(importer, result);
		}
		return true;
	}
}
