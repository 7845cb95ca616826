/*
 * Click listener that forwards each tap to openDeveloperPage on the AboutActivity it was built
 * with.
 */
package com.selnodex.esmsscheduler;

import android.view.View;

class AboutDeveloperClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDeveloperClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDeveloperPage();
    }
}
