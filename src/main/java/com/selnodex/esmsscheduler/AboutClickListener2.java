package com.selnodex.esmsscheduler;

import android.view.View;

/**
 * Opens the developer page from the About screen.
 */
class AboutClickListener2 implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener2(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDeveloperPage();
    }
}
