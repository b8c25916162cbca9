/*
 * Color picker dialog body with a hue strip, a saturation and value square, a swatch grid, an
 * alpha seek bar and old and new hex fields. Edited state lives in the owning ColorPreference:
 * setColor stores pendingColor and alpha there, fills hsv from the opaque part, then syncs the new
 * swatch, hex text, seek bar and both cursors. Every listener made in the constructor gets this
 * view and the owner, so they share that state. toggle swaps the swatch grid with the hue and
 * saturation views.
 */
package com.download.get;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dv.get.all.CustomPalette;
import com.dv.get.pro.R;

final class ColorPickerView extends RelativeLayout {

	final ColorPreference owner;
	private final ImageView cursor;
	private final ImageView target;
	final View hueView;
	final CustomPalette satBriView;
	private final LinearLayout oldColorLayout;
	private final LinearLayout newColorLayout;
	private final ViewGroup container;
	private final GridView gridView;
	private final SeekBar alphaSeek;
	final EditText newColorText;
	private final EditText oldColorText;

	/**
	 * Hue in degrees, then saturation and value in 0..1; alpha is kept in owner.alpha instead.
	 */
	final float[] hsv = new float[3];
	boolean ignoreHexUpdate = false;
	boolean ignoreSeekUpdate = false;
	/**
	 * True only while setColor writes the hex field and seek bar, and readable by their listeners.
	 */
	boolean updating = false;
	/**
	 * True while the swatch grid replaces the hue and saturation views; starts false.
	 */
	public boolean hidden = false;

	ColorPickerView(final ColorPreference owner, final Context context) {
		super(context);
		this.owner = owner;
		owner.pref.inflater.inflate(R.layout.dialog_color, this, true);
		hueView = findViewById(R.id.ambilwarna_viewHue);
		satBriView = (CustomPalette)findViewById(R.id.ambilwarna_viewSatBri);
		cursor = (ImageView)findViewById(R.id.ambilwarna_cursor);
		oldColorLayout = (LinearLayout)findViewById(R.id.ambilwarna_warnaLama);
		newColorLayout = (LinearLayout)findViewById(R.id.ambilwarna_warnaBaru);
		target = (ImageView)findViewById(R.id.ambilwarna_target);
		container = (ViewGroup)findViewById(R.id.ambilwarna_viewContainer);
		gridView = (GridView)findViewById(R.id.ambilwarna_viewGrid);
		alphaSeek = (SeekBar)findViewById(R.id.ambilwarna_viewSeek);

		// The ambilwarna_alpha drawable is tiled by a repeating shader into one bitmap, which is
		// set on both alpha preview images.
		Bitmap bitmap = ((BitmapDrawable)AppUtils.context.getResources().getDrawable(R.drawable.ambilwarna_alpha))
				.getBitmap();
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		int width = AppUtils.context.getResources().getDimensionPixelSize(R.dimen.ambilwarna_40dp);
		int height = AppUtils.context.getResources().getDimensionPixelSize(R.dimen.ambilwarna_30dp);

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setShader(shader);
		canvas.drawRect(0, 0, width - 1, height - 1, p);

		ImageView imageView = (ImageView)findViewById(R.id.ambilwarna_alphaLama);
		imageView.setImageBitmap(bitmap);

		imageView = (ImageView)findViewById(R.id.ambilwarna_alphaBaru);
		imageView.setImageBitmap(bitmap);

		hueView.setOnTouchListener(new HueTouchListener(this, owner));
		satBriView.setOnTouchListener(new SaturationTouchListener(this, owner));

		final SwatchAdapter adapter = new SwatchAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PresetClickListener(this, owner, adapter));

		// The range 0..255 matches the alpha byte of a color.
		alphaSeek.setMax(0xFF);
		alphaSeek.setOnSeekBarChangeListener(new AlphaSeekListener(this, owner));

		oldColorText = (EditText)findViewById(R.id.old_color);
		newColorText = (EditText)findViewById(R.id.new_color);
		// Hex drops leading zeros, so 0x003366CC shows as 3366CC.
		oldColorText.setText(Integer.toHexString(owner.color).toUpperCase());
		oldColorText.setSelection(oldColorText.length());
		oldColorLayout.setBackgroundColor(owner.color);

		// Attached before setColor runs, so setColor's writes to this field reach the watcher.
		newColorText.addTextChangedListener(new HexTextWatcher(this, owner));

		this.setPadding(0, 0, 0, 0);
		// The cursor positions need measured sizes, which exist only after layout.
		this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, owner));
	}

	/**
	 * Hidden views become INVISIBLE and keep their space, while the grid toggles with GONE.
	 */
	public final void toggle() {
		hidden = !hidden;
		gridView.setVisibility(hidden ? View.VISIBLE : View.GONE);
		hueView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		satBriView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		cursor.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		target.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Alpha is taken with an unsigned shift, e.g. 0x80FF0000 gives 128; HSV is taken from the
	 * color forced opaque.
	 */
	public final void setColor(final int color) {
		owner.pendingColor = color;
		owner.alpha = (owner.pendingColor & 0xff000000) >>> 24;
		Color.colorToHSV(0xff000000 | (owner.pendingColor & 0x00ffffff), hsv);
		satBriView.setHue(hsv[0]);
		newColorLayout.setBackgroundColor(owner.pendingColor);
		updating = true;
		if (!ignoreHexUpdate) {
			newColorText.setText(Integer.toHexString(owner.pendingColor).toUpperCase());
			newColorText.setSelection(newColorText.length());
		}
		if (!ignoreSeekUpdate) {
			alphaSeek.setProgress(owner.alpha);
		}
		updating = false;
		updateHueCursor();
		updateSatBriCursor();
	}

	/**
	 * Hue 0 sits at the top: with a 360-pixel strip, hue 90 gives y 270, and hue 0 gives y 360,
	 * which is reset to 0. Measured sizes are zero before layout.
	 */
	protected final void updateHueCursor() {
		float y = hueView.getMeasuredHeight() - hsv[0] * hueView.getMeasuredHeight() / 360f;
		if (y == hueView.getMeasuredHeight()) {
			y = 0;
		}
		// Subtracting half the cursor size centres it on the computed point.
		final RelativeLayout.LayoutParams layoutParams = (LayoutParams)cursor.getLayoutParams();
		layoutParams.leftMargin = (int)(hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2)
				- container.getPaddingLeft());
		layoutParams.topMargin = (int)(hueView.getTop() + y - Math.floor(cursor.getMeasuredHeight() / 2)
				- container.getPaddingTop());
		cursor.setLayoutParams(layoutParams);
	}

	/**
	 * On a 200 by 100 square, saturation 0.5 and value 0.75 place the target at x 100, y 25.
	 */
	protected final void updateSatBriCursor() {
		final float x = (hsv[1] * satBriView.getMeasuredWidth());
		final float y = ((1f - hsv[2]) * satBriView.getMeasuredHeight());
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)target.getLayoutParams();
		layoutParams.leftMargin = (int)(satBriView.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2)
				- container.getPaddingLeft());
		layoutParams.topMargin = (int)(satBriView.getTop() + y - Math.floor(target.getMeasuredHeight() / 2)
				- container.getPaddingTop());
		target.setLayoutParams(layoutParams);
	}

	/**
	 * Always opaque; the alpha stays in owner.alpha and pendingColor.
	 */
	public final int getColor() {
		return Color.HSVToColor(hsv);
	}
}
