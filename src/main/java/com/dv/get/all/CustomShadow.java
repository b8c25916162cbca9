/*
 * Draws its children and then stretches edge bitmaps along any of its four sides chosen by styled
 * attributes. The constructor reads a resource id and an on/off flag for each side. dispatchDraw
 * decodes each enabled bitmap on every draw and scales it into the strip edgeRect returns. Any
 * Throwable during drawing sets the static drawFailed, and every instance then draws nothing,
 * children included. Constructing a new instance clears it.
 */
package com.dv.get.all;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dv.get.pro.R;

public class CustomShadow extends LinearLayout {

  private int leftResId, topResId, rightResId, bottomResId;
  private boolean showLeft, showTop, showRight, showBottom;
  private static boolean drawFailed = false;

  public CustomShadow(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomShadow);
    // Styleable indices pair up per side: left uses 0 and 1, right 2 and 3, top 4 and 5, bottom 6
    // and 7, with the flag first and the resource second.
    rightResId = a.getResourceId(3, -1);
    leftResId = a.getResourceId(1, -1);
    topResId = a.getResourceId(5, -1);
    bottomResId = a.getResourceId(7, -1);

    showRight = a.getBoolean(2, false);
    showLeft = a.getBoolean(0, false);
    showTop = a.getBoolean(4, false);
    showBottom = a.getBoolean(6, false);
    a.recycle();

    drawFailed = false;
  }

  private Bitmap loadBitmap(int resId) {
    return BitmapFactory.decodeResource(getContext().getResources(), resId);
  }

  /**
   * Side 0 is left, 1 top, 2 right and 3 bottom; other values return null. Example: a 300x500
   * canvas with an 8px-wide right bitmap gives Rect(292, 0, 300, 500).
   */
  private static Rect edgeRect(int side, Canvas canvas, Bitmap edge) {
    Rect rect = null;
    switch (side) {
    case 0:
      rect = new Rect(0, 0, edge.getWidth(), canvas.getHeight());
      break;
    case 1:
      rect = new Rect(0, 0, canvas.getWidth(), edge.getHeight());
      break;
    case 2:
      rect = new Rect(canvas.getWidth() - edge.getWidth(), 0, canvas.getWidth(), canvas.getHeight());
      break;
    case 3:
      rect = new Rect(0, canvas.getHeight() - edge.getHeight(), canvas.getWidth(), canvas.getHeight());
      break;
    }
    return rect;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (drawFailed)
      return;

    Bitmap edge;
    // Draw shadows
    try {
      // Children are drawn first, so the shadows land on top of them.
      super.dispatchDraw(canvas);

      if (showRight) {
        edge = loadBitmap(rightResId);
        canvas.drawBitmap(edge, null, edgeRect(2, canvas, edge), null);
      }
      if (showLeft) {
        edge = loadBitmap(leftResId);
        canvas.drawBitmap(edge, null, edgeRect(0, canvas, edge), null);
      }
      if (showTop) {
        edge = loadBitmap(topResId);
        canvas.drawBitmap(edge, null, edgeRect(1, canvas, edge), null);
      }
      if (showBottom) {
        edge = loadBitmap(bottomResId);
        canvas.drawBitmap(edge, null, edgeRect(3, canvas, edge), null);
      }
      return;

    } catch (Throwable ex) {
      drawFailed = true;
    }
  }
}
