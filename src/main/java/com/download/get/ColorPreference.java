/*
 * Color preference that shows its value as a swatch in the row and edits it in a dialog holding a
 * ColorPickerView. color is the committed value; the picker and its listeners change pendingColor
 * and alpha, which the OK listener persists into color and Cancel resets to color. The row swatch
 * is drawn in onBindView from color.
 */
package com.download.get;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dv.get.pro.R;

final class ColorPreference extends DialogPreference {

	final Pref pref;
	private int titleRes;
	ImageView previewView;

	/**
	 * Committed color, the persisted value; pendingColor holds the dialog's unsaved edit and alpha
	 * its alpha byte.
	 */
	int color;
	int pendingColor;
	int alpha;
	/**
	 * Opaque black, used when the default attribute has no value.
	 */
	private int defaultColor = 0xff000000;

	ColorPickerView picker;

	public ColorPreference(final Pref pref, final Context context) {
		super(context, null, 0);
		this.pref = pref;
	}

	/**
	 * Sets the title, key, default and a hex summary from value, then adds itself to screen;
	 * returns this for chaining.
	 */
	public final ColorPreference addToScreen(final PreferenceScreen screen, final int title, final String key,
			final int value) {
		titleRes = title;
		setTitle(titleRes);
		setKey(key);
		setDefaultValue(value);
		setSummary(Pref.colorToHex(value));
		screen.addPreference(this);
		return this;
	}

	@Override
	protected final void onBindView(final View view) {
		super.onBindView(view);
		// Without a widget frame the row gets no swatch.
		final LinearLayout layout = (LinearLayout)view.findViewById(android.R.id.widget_frame);
		if (layout == null) {
			return;
		}
		layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(),
				AppUtils.context.getResources().getDimensionPixelSize(R.dimen.padding_mic), layout.getPaddingBottom());
		// Rows are rebound, so earlier children are removed first to keep one swatch.
		final int count = layout.getChildCount();
		if (count > 0) {
			layout.removeViews(0, count);
		}
		// Square swatch: the alpha drawable is tiled first, then color goes on top so a
		// translucent color lets it show through, then a two-pixel grey border covers the full
		// edge.
		int width = AppUtils.context.getResources().getDimensionPixelSize(R.dimen.menu_size);
		int height = width;
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		final Paint p = new Paint();
		p.setAntiAlias(true);

		final Bitmap bgBmp = ((BitmapDrawable)AppUtils.context.getResources().getDrawable(R.drawable.ambilwarna_alpha))
				.getBitmap();
		final BitmapShader shader = new BitmapShader(bgBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		p.setShader(shader);

		canvas.drawRect(0, 0, width - 1, height - 1, p);
		// paint color
		final Paint colorPaint = new Paint();
		colorPaint.setColor(color);
		canvas.drawRect(0, 0, width - 1, height - 1, colorPaint);

		// border
		colorPaint.setColor(0xff4a4a4a);
		colorPaint.setStyle(Paint.Style.STROKE);
		colorPaint.setStrokeWidth(2);
		canvas.drawRect(0, 0, width, height, colorPaint);

		previewView = new ImageView(pref.activity);
		previewView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		previewView.setImageBitmap(bitmap);
		layout.addView(previewView);
	}

	@Override
	protected final View onCreateView(final ViewGroup parent) {
		return pref.inflater.inflate(R.layout.item_pref, parent, false);
	}

	@Override
	protected final Object onGetDefaultValue(final TypedArray typedArr, final int index) {
		return typedArr.getInt(index, defaultColor);
	}

	@Override
	protected final void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
		// Restoring reads the persisted int, falling back to the current color; otherwise the
		// default from onGetDefaultValue or addToScreen is used.
		color = restoreValue ? this.getPersistedInt(color) : (Integer)defaultValue;
	}

	/**
	 * Builds the dialog with Cancel, OK and a grid toggle button, whose label starts as s753,
	 * matching the picker's initial hidden false.
	 */
	@Override
	protected final void showDialog(final Bundle state) {
		final View view = pref.inflater.inflate(R.layout.activity_dialog, null);
		final TextView title = (TextView)view.findViewById(R.id.dialog_title);
		title.setText(titleRes);
		final Button btnCancel = (Button)view.findViewById(R.id.dialog_canc);
		final Button btnOk = (Button)view.findViewById(R.id.dialog_okay);
		AppUtils.setEnabled(btnCancel, true);
		AppUtils.setEnabled(btnOk, true);
		AppUtils.setText(btnCancel, R.string.s017);
		AppUtils.setText(btnOk, R.string.s016);
		btnCancel.setOnClickListener(new CancelColorClickListener(this));
		btnOk.setOnClickListener(new OkColorClickListener(this));
		Button btnToggle = (Button)view.findViewById(R.id.dialog_load);
		btnToggle.setVisibility(View.VISIBLE);
		btnToggle.setOnClickListener(new ToggleButtonClickListener(this, btnToggle));
		AppUtils.setText(btnToggle, R.string.s753);
		AppUtils.setEnabled(btnToggle, true);
		// setColor seeds pendingColor and alpha from color before showing; any throw while
		// building or showing leaves pref.dialog null and shows no dialog.
		try {
			picker = new ColorPickerView(this, pref.activity);
			picker.setColor(color);
			pref.dialog = AppUtils.showDialog(pref.activity, view, picker);
			AppUtils.show(pref.dialog);
		} catch (final Throwable e) {
			pref.dialog = null;
		}
	}

	/**
	 * Widened for the dialog's OK listener, which is not a subclass.
	 */
	@Override
	protected final boolean persistInt(final int value) {
		return super.persistInt(value);
	}
}
