/*
 * Draws a saturation and brightness square for one hue. A horizontal gradient from white to the
 * hue is multiplied by a vertical gradient from white to black. setHue stores the hue in hsv and
 * invalidates the view, so onDraw rebuilds the composed shader.
 */
package com.dv.get.all;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CustomPalette extends View {

  private Paint paint;
  private Shader shader;
  final float[] hsv = new float[] { 1f, 1f, 1f };

  public CustomPalette(Context context) {
    this(context, null);
  }

  public CustomPalette(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomPalette(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public final void setHue(float hue) {
    hsv[0] = hue;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (paint == null) {
      paint = new Paint();
      // The vertical shader is built only on the first draw, so a later height change keeps the
      // first measured height.
      shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
    }

    int rgb = Color.HSVToColor(hsv);
    Shader shader2 = new LinearGradient(0, 0, getMeasuredWidth(), 0, 0xFFFFFFFF, rgb, Shader.TileMode.CLAMP);
    // Multiplying makes the top row run from white to the pure hue and the bottom row black.
    ComposeShader composed = new ComposeShader(shader, shader2, PorterDuff.Mode.MULTIPLY);
    paint.setShader(composed);

    setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
  }
}
