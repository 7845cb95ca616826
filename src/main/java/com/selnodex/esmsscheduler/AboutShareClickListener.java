/*
 * Click listener that hands any click on its view to the about screen's shareApp method and
 * ignores the view itself.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class AboutShareClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutShareClickListener(AboutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.shareApp();
    }
}
