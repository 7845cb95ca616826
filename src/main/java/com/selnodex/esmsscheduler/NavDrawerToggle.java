/*
 * Drawer toggle tied to the toolbar. The constructor forwards the host activity, drawer, toolbar
 * and open and close description strings to ActionBarDrawerToggle, and keeps the MainActivity in
 * its own field. Both drawer callbacks only defer to the superclass, which keeps the toggle in
 * step with the drawer.
 */
package com.selnodex.esmsscheduler;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class NavDrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    NavDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
