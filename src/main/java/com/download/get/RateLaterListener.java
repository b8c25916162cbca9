/*
 * Closes the rating dialog through Main without storing a rating, unlike RatingListener.
 */
package com.download.get;

import android.view.View;

/** Dialog 7: rate later */
final class RateLaterListener implements View.OnClickListener {
    final Main main;   // parent
    RateLaterListener(Main main) { this.main=main; }
    @Override
    public final void onClick(View view) {
        main.dismissDialog();
    }
}
