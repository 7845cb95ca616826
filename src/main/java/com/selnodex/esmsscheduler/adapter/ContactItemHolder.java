/*
 * Holds the views of a contact selection row, which ContactSelectionAdapter fills on each bind.
 */
package com.selnodex.esmsscheduler.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ContactItemHolder {
    TextView primaryName;
    TextView secondaryNumber;
    TextView avatarText;
    ImageView avatarImage;
    CheckBox checkBox;
}
