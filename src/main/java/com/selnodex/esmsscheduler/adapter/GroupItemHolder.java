/*
 * Holds the views of a group selection row, which ContactGroupSelectionAdapter fills on each bind.
 */
package com.selnodex.esmsscheduler.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class GroupItemHolder {
    TextView primaryName;
    TextView secondaryCount;
    TextView avatarText;
    ImageView avatarImage;
    CheckBox checkBox;
}
