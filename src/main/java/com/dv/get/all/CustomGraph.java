/*
 * Plots a rolling history of the bytes downloaded by active tasks as a smoothed line over a
 * labelled grid. The static update() gathers tasks from LinkList and recomputes totalSpeed,
 * totalSize and totalDone. It appends totalDone to the history, trims the history to maxPoints
 * values and calls Main.broadcastInfo(). reset() refills the history with zeros. onDraw copies the
 * history under its lock, adjusts the peak scale, then draws the grid and a cubic path. The
 * history, peak and peakAge are static, so every instance shares them.
 */
package com.dv.get.all;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.download.get.AppUtils;
import com.download.get.Main;
import com.download.get.Pref;
import com.dv.get.pro.R;
import com.dv.get.download.DownloadTask;
import com.dv.get.download.LinkList;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomGraph extends View {

  /**
   * Holds Long byte counts, oldest first; every access is synchronized on this list.
   */
  private static ArrayList history = new ArrayList();
  private static ArrayList activeTasks = new ArrayList();
  private static int maxPoints = 60;
  private ArrayList points = new ArrayList();
  private Paint paint = new Paint();
  public static long totalSpeed = 0, totalSize = 0, totalDone = 0;
  /**
   * Y-axis scale in bytes; it never drops below 16385 because onDraw starts its search from that
   * value.
   */
  private static float peak = 16384 + 1;
  /**
   * Counts draws since peak last changed; a lower peak is adopted only after more than 6 draws, so
   * the scale does not shrink on every dip.
   */
  private static int peakAge = 0;
  private int bottomPad = 4, textSize = 8;
  private int gridColor = 0, lineColor = 0;

  public CustomGraph(Context context, AttributeSet attrs) {
    super(context, attrs);
    bottomPad = getResources().getDimensionPixelSize(R.dimen.scroll_pad);
    textSize = getResources().getDimensionPixelSize(R.dimen.text_info);
    gridColor = getResources().getColor(
        Pref.colrTheme == 0 ? R.color.list_grid : R.color.list_grid_light);
    lineColor = getResources().getColor(
        Pref.colrTheme == 0 ? R.color.graph_line : R.color.graph_line_light);
  }

  /**
   * Lets the spline read one point before the first and two after the last by repeating the end
   * values.
   */
  private int clampIndex(int index) {
    if (index > points.size() - 1)
      return points.size() - 1;
    if (index < 0)
      return 0;
    return index;
  }

  /**
   * Example: 60 points, width 590, no padding: index 30 gives 590 * 30 / 59 = 300.
   */
  private float indexToX(float index) {
    return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight())
        * (index / (points.size() - 1));
  }

  /**
   * Example: height 200, no padding, textSize 20, bottomPad 10 gives area 170; a value of half the
   * peak maps to 20 + 85 = 105.
   */
  private float valueToY(float value, float peak) {
    float area = getHeight() - getPaddingTop() - getPaddingBottom() - textSize - bottomPad;
    return getPaddingTop() + textSize + (area - value / peak * area);
  }

  public static void reset() {
    synchronized (history) {
      history.clear();
      peak = 16384 + 1;
      peakAge = 0;
      // Zeros are inserted at the front, so the newest value stays last.
      while (history.size() < maxPoints)
        history.add(0, 0L);
    }
  }

  /**
   * A task stays in activeTasks after it stops while any task in the set is still active. The set
   * is cleared only when none is active, and a task is dropped once LinkList no longer lists
   * it.
   */
  public static void update() {
    ArrayList alldown = LinkList.copyAll();
    for (Iterator iter = alldown.iterator(); iter.hasNext(); ) {
      DownloadTask di = (DownloadTask) iter.next();
      if (di.isActive() && activeTasks.indexOf(di) == -1)
        activeTasks.add(di);
    }

    boolean hasActive = false;
    for (Iterator iter = activeTasks.iterator(); iter.hasNext(); ) {
      DownloadTask di = (DownloadTask) iter.next();
      if (di.isActive()) {
        hasActive = true;
        break;
      }
    }
    // Clearing only when none is active keeps finished tasks in the totals while others still run.
    if (!hasActive)
      activeTasks.clear();
    if (activeTasks.size() != 0) {
      // Iterates over a clone because removing from activeTasks while iterating it would throw
      // ConcurrentModificationException.
      ArrayList copy = (ArrayList) activeTasks.clone();
      for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
        DownloadTask di = (DownloadTask) iter.next();
        if (LinkList.indexOf(di) == -1)
          activeTasks.remove(di);
      }
    }

    totalDone = 0;
    totalSize = 0;
    totalSpeed = 0;
    for (Iterator iter = activeTasks.iterator(); iter.hasNext(); ) {
      DownloadTask di = (DownloadTask) iter.next();
      // Only states 1, 2 and 3 with a known size count, but downloaded bytes are added only for
      // state 1.
      if (di.state != 1 && di.state != 3 && di.state != 2)
        continue;
      if (di.mobileBytes == 0)
        continue;
      totalSpeed += di.sessionBytes;
      totalSize += di.mobileBytes;
      if (di.state == 1)
        totalDone += di.downloadedBytes;
    }

    synchronized (history) {
      // Only totalDone is recorded; the speed and size totals stay in the static fields for
      // Main.broadcastInfo().
      history.add(totalDone);

      while (history.size() < maxPoints)
        history.add(0, 0L);
      // Example: 61 values after the append drop the oldest one, leaving 60.
      while (history.size() > maxPoints)
        history.remove(0);
    }

    Main.broadcastInfo();
  }

  private static ArrayList snapshot() {
    synchronized (history) {
      return (ArrayList) history.clone();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Drawing works on a copy, so an update() on another thread cannot change the list mid-draw.
    points = snapshot();

    if (points.size() == 0)
      return;

    float peakValue = 16384 + 1;
    for (Iterator iter = points.iterator(); iter.hasNext(); ) {
      long value = (Long) iter.next();
      if (value > peakValue)
        peakValue = value;
    }

    // Example: a peak of 1 MB with a new maximum of 512 KB keeps 1 MB until peakAge exceeds 6.
    if (peakValue > peak || (peakValue < peak && peakAge > 6)) {
      peak = peakValue;
      peakAge = 0;
    }
    peakAge++;

    // Grid lines: double the step until there are 4 to 6 lines
    int step = 1;
    int nsteps;
    // Example: peak 16385 with step 2048 gives 9 lines, so the step doubles to 4096, which gives 5
    // lines.
    while (true) {
      nsteps = (int) Math.ceil(peak / step);
      if (nsteps >= 4 && nsteps <= 6)
        break;
      step *= 2;
    }
    paint.setColor(gridColor);
    paint.setTextSize(textSize);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(1);
    for (int i = 0; i < peak; i += step) {
      int y = (int) valueToY(i, peak);
      // Anti-aliasing is off for crisp one-pixel grid lines and back on for the labels.
      paint.setAntiAlias(false);
      canvas.drawLine(0, y, getWidth(), y, paint);
      paint.setAntiAlias(true);
      canvas.drawText(AppUtils.formatSize((long) i), getPaddingLeft(), y - 2, paint);
    }

    // Spline
    Path path = new Path();
    // Control points sit 3% of the neighbour span away, so the curve stays close to straight
    // segments between samples.
    float smoothness = 0.03f;
    float cp1x, cp1y, cp2x, cp2y;
    float x = indexToX(0);
    float y = valueToY((Long) points.get(0), peak);
    path.moveTo(x, y);
    for (int i = 0; i < points.size() - 1; i++) {
      x = indexToX(i);
      y = valueToY((Long) points.get(i), peak);
      float nextX = indexToX(i + 1);
      float nextY = valueToY((Long) points.get(clampIndex(i + 1)), peak);
      float prevX = indexToX(clampIndex(i - 1));
      float prevY = valueToY((Long) points.get(clampIndex(i - 1)), peak);
      float afterNextX = indexToX(clampIndex(i + 2));
      float afterNextY = valueToY((Long) points.get(clampIndex(i + 2)), peak);
      // Each control point follows the line from the previous to the next point, which makes
      // adjacent segments join smoothly.
      cp1x = x + smoothness * (nextX - prevX);
      cp1y = y + smoothness * (nextY - prevY);
      cp2x = nextX - smoothness * (afterNextX - x);
      cp2y = nextY - smoothness * (afterNextY - y);
      path.cubicTo(cp1x, cp1y, cp2x, cp2y, nextX, nextY);
    }

    // Line
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(lineColor);
    paint.setStrokeWidth(4);
    paint.setAntiAlias(true);
    paint.setShadowLayer(4, 2, 2, 0x81000000);
    canvas.drawPath(path, paint);
    // The paint is reused on the next draw, so the shadow is cleared to keep it off the grid.
    paint.setShadowLayer(0, 0, 0, 0);
  }
}
