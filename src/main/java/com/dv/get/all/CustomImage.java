/*
 * Draws an image but stops drawing after the first failure and resumes once a new bitmap is set.
 * drawFailed is static, so one failure silences every instance until any of them receives a
 * bitmap.
 */
package com.dv.get.all;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImage extends ImageView {

  private static boolean drawFailed = false;

  public CustomImage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (drawFailed)
      return;
    try {
      super.onDraw(canvas);
      return;
    } catch (Throwable ex) {
      drawFailed = true;
    }
  }

  @Override
  public void setImageBitmap(Bitmap b) {
    drawFailed = false;
    super.setImageBitmap(b);
  }
}
