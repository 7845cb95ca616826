package com.selnodex.esmsscheduler;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Test host for the list fragments until MainActivity hosts them: an AppCompat screen with a
 * toolbar as its action bar and one fragment container.
 */
public class FragmentHostActivity extends AppCompatActivity {

    /**
     * A fresh id for each host instance; tests add their fragment to the container by this id.
     */
    final int containerId = View.generateViewId();
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and toolbar are created with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        root.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        // Width -1 is MATCH_PARENT; height 0 with weight 1 lets the container take all space under
        // the toolbar.
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);
        // With the toolbar as action bar, fragment menu items such as search appear in
        // toolbar.getMenu().
        setSupportActionBar(toolbar);
    }
}
