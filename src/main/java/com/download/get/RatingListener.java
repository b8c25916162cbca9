package com.download.get;

import android.widget.RatingBar;

import com.dv.get.pro.R;

/** Dialog 7: store the rating; a good one opens the store page */
final class RatingListener implements RatingBar.OnRatingBarChangeListener {
    final Main main;   // parent
    RatingListener(Main main) { this.main=main; }
    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (!fromUser) return;
        Pref.saveMainAppRate(rating);
        main.dismissDialog();
        if (rating>3) AppUtils.openLink(R.string.str03);
    }
}
