/*
 * Hides a floating action button when the content is scrolled down and shows it again when
 * scrolled up, as a CoordinatorLayout behavior. It accepts every nested scroll and lets the base
 * behavior process it first. It then acts only when Pref.listButt is set and Main.selectedItems is
 * non-null and empty.
 */
package com.dv.get.all;

import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.download.get.Main;
import com.download.get.Pref;

public class CustomBehavior extends FloatingActionButton.Behavior {

  public CustomBehavior(Context context, AttributeSet attrs) {
    super();
  }

  public CustomBehavior() {
    super();
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                     View directTargetChild, View target, int nestedScrollAxes) {
    // Returning true for every axis lets both vertical and horizontal nested scrolls reach
    // onNestedScroll.
    return true;
  }

  @Override
  public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                             final View target, final int dxConsumed, final int dyConsumed,
                             final int dxUnconsumed, final int dyUnconsumed) {
    FloatingActionButton fab = ((FloatingActionButton) child);
    super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed,
        dxUnconsumed, dyUnconsumed);
    if (!Pref.listButt)
      return;
    // A null or non-empty selection leaves the button untouched, so it stays in place while items
    // are selected.
    if (Main.selectedItems == null || Main.selectedItems.size() != 0)
      return;
    // A positive dyConsumed means the scrolling view moved its content upward, which is when the
    // button hides.
    if (dyConsumed > 0) {
      if (fab.getVisibility() == View.VISIBLE)
        fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
          @Override
          public void onHidden(FloatingActionButton button) {
            super.onHidden(button);
            // After the hide animation the button is made INVISIBLE, not GONE, so it keeps its
            // layout space.
            button.setVisibility(View.INVISIBLE);
          }
        });
    }
    else if (dyConsumed < 0) {
      if (fab.getVisibility() != View.VISIBLE)
        fab.show();
    }
  }
}
