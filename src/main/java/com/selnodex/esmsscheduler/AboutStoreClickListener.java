/*
 * Click listener that forwards every click to the about screen's openStorePage method and does not
 * use the clicked view.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class AboutStoreClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutStoreClickListener(AboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.openStorePage();
    }
}
