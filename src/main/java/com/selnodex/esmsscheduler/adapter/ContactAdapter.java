/*
 * Adapter for a contact list that keeps two lists: contacts, which getCount, getItem and getView
 * read, and allContacts, a copy of the starting items held apart from it. The ContactFilter built
 * in the constructor gets this adapter and is the one instance getFilter returns. getView inflates
 * or reuses a row, fills in the name and number, and shows either a circular photo loaded with
 * Picasso or a colored circle with the name's first letter. The selected list starts empty.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.model.ColorPalette;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.ui.CircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays contacts in a filterable list.
 */
public class ContactAdapter extends ArrayAdapter {

    Context context;
    int itemLayout; // The item layout
    /**
     * Replaced on every getView call, so it only refers to the views of the row bound last; rows
     * keep no holder of their own.
     */
    ContactHolder holder;

    /**
     * The constructor replaces this with the caller's list itself, so changes made to that list
     * show up in the displayed rows.
     */
    public List contacts = new ArrayList(); // Displayed contacts
    /**
     * Filled by addAll in the constructor, so later changes to the displayed list leave it as it
     * was.
     */
    public List<Contact> allContacts = new ArrayList(); // Copy of all contacts
    public List selected = new ArrayList();

    Filter filter;

    public ContactAdapter(Context context, int layoutResource, List objects) {
        super(context, layoutResource, objects);

        // The filter is created with a reference to this adapter, and getFilter keeps returning
        // this same instance.
        filter = new ContactFilter(this);

        // Initialize and store resource references
        this.context = context;
        itemLayout = layoutResource;

        contacts = objects;
        allContacts.addAll(objects); // Add all objects
        selected = new ArrayList(); // Default to nothing selected
    }

    /**
     * Reads the displayed list, so a position refers to the current filtered results, not to
     * allContacts.
     */
    public Contact getContact(int position) {
        return (Contact) contacts.get(position);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever the displayed list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Reuse view if available
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters set on the item layout's root are
            // not applied.
            convertView = inflater.inflate(itemLayout, null);
        }

        // Initialize a view holder and fetch view/data references
        holder = new ContactHolder();
        // A new holder is made and all five views are looked up on every call, recycled rows
        // included.
        holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar_icon);
        holder.avatarText = (TextView) convertView.findViewById(R.id.text_avatar_icon);
        holder.primaryName = (TextView) convertView.findViewById(R.id.text_primary_name);
        holder.secondaryNumber = (TextView) convertView.findViewById(R.id.text_secondary_number);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

        Contact item = (Contact) contacts.get(position);

        // Set up the display of each list item
        holder.primaryName.setText(item.getDisplayName());
        holder.secondaryNumber.setText(item.getPhoneNumber());

        // Avatar icon
        // If a photo exists, use it. Otherwise use a colored letters label
        if (item.getPhotoUri() != null) {
            // A photo row hides the letter view and a letter row hides the image view, because a
            // recycled row may come in either state.
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.GONE);
            // Picasso scales the photo to 120 by 120 pixels, crops it to the center, then rounds
            // it with CircleTransform.
            Picasso.with(context).load(item.getPhotoUri()).resize(120, 120).centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.avatarImage);
        } else {
            holder.avatarImage.setVisibility(View.GONE);
            holder.avatarText.setVisibility(View.VISIBLE);

            // charAt(0) throws on an empty display name.
            char letter = item.getDisplayName().charAt(0);
            int letterPosition = 0;
            // Letters map to 0 to 25 whatever their case, e.g. 'c' and 'C' both give 2; digits,
            // symbols and non-Latin letters give 0, the same color as 'A'.
            if (letter >= 'A' && letter <= 'Z') {
                letterPosition = letter - 'A';
            } else if (letter >= 'a' && letter <= 'z') {
                letterPosition = letter - 'a';
            }

            // Get color value associated with letter
            int color = new ColorPalette().getColor(letterPosition);

            // Create circular colored drawable with letter
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            drawable.setStroke(0, Color.GRAY);
            drawable.setCornerRadius(10);
            holder.avatarText.setBackground(drawable);
            holder.avatarText.setText(String.valueOf(letter));
        }

        // The Contact is stored as the row's tag, so code that holds only the view can get it
        // back.
        convertView.setTag(item);
        return convertView;
    }
}
