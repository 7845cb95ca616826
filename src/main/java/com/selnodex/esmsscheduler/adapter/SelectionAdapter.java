/*
 * Backs a checkbox list of contacts to pick from. The caller's item list is shown as filteredItems
 * and copied into allItems, so filter can rebuild the shown rows from that copy by name or number.
 * Each row shows name, number, a checked state taken from the contact, and either the contact's
 * photo or a colored letter circle. Ticking a box goes through SelectionCheckListener, which
 * updates the contact and the selectedItems list shared with the caller.
 */
package com.selnodex.esmsscheduler.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ColorPalette;
import com.selnodex.esmsscheduler.ui.CircleTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectionAdapter extends BaseAdapter
{
    /**
     * Replaced in the constructor by the caller's list, which SelectionCheckListener then adds to
     * and removes from directly.
     */
    public List selectedItems = new ArrayList();
    public List filteredItems = new ArrayList();
    public List allItems = new ArrayList();

    Context context;

    SelectionViewHolder viewHolder;


    public SelectionAdapter(List items, List itemSelections, Context context)
    {
        this.context = context;
        // Held by reference, so filter clears and refills the caller's list as well.
        this.filteredItems = items;
        this.selectedItems = itemSelections;

        allItems.addAll(filteredItems);
    }


    /**
     * Matches the query case-insensitively against the display name and phone number. An empty
     * query restores all items. Returns the count shown.
     */
    public int filter(String query)
    {
        query = query.toLowerCase(Locale.getDefault());

        filteredItems.clear();

        if (query.length() == 0)
        {
            filteredItems.addAll(allItems);
        }

        else
        {
            for (Object item : allItems)
            {
                Contact contact = (Contact) item;

                // A contact passes on either field, so the query "55" keeps a contact whose number
                // contains 55 even when the name does not.
                if (contact.getDisplayName().toLowerCase(Locale.getDefault()).contains(query) || contact.getPhoneNumber().toLowerCase(Locale.getDefault()).contains(query)) filteredItems.add(contact);
            }
        }

        notifyDataSetChanged();

        return filteredItems.size();
    }


    @Override
    public int getCount()
    {
        return filteredItems.size();
    }


    @Override
    public Object getItem(int position)
    {
        return filteredItems.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_group_member_selection, null);
        }


        viewHolder = new SelectionViewHolder();

        viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.img_avatar_icon);
        viewHolder.avatarLetter = (TextView) convertView.findViewById(R.id.text_avatar_icon);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_primary_name);
        viewHolder.numberText = (TextView) convertView.findViewById(R.id.text_secondary_number);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

        Contact contact = (Contact) filteredItems.get(position);

        viewHolder.nameText.setText(contact.getDisplayName());
        viewHolder.numberText.setText(contact.getPhoneNumber());
        // The box follows the contact's own flag, so ticks survive filtering and row recycling.
        viewHolder.checkBox.setChecked(contact.getSelected());

        // The photo URI is loaded, scaled to 120 by 120, center-cropped and made circular.
        if (contact.getPhotoUri() != null)
        {
            viewHolder.avatarImage.setVisibility(View.VISIBLE);
            viewHolder.avatarLetter.setVisibility(View.GONE);

            Picasso.with(context).load(contact.getPhotoUri()).resize(120, 120).centerCrop().transform(new CircleTransform()).into(viewHolder.avatarImage);
        }

        else
        {
            viewHolder.avatarImage.setVisibility(View.GONE);
            viewHolder.avatarLetter.setVisibility(View.VISIBLE);

            String name = contact.getDisplayName();
            int letter = 0;

            char c = name.charAt(0);

            // Maps A to Z or a to z onto 0 to 25 for the palette, so 'J' gives 9, and other first
            // characters fall back to 0; an empty display name would throw at charAt.
            if (c >= 'A' && c <= 'Z')
            {
                letter = c - 'A';
            }

            else if (c >= 'a' && c <= 'z')
            {
                letter = c - 'a';
            }

            ColorPalette colorGen = new ColorPalette();
            int color = colorGen.getColor(letter);

            GradientDrawable bgShape = new GradientDrawable();

            bgShape.setShape(GradientDrawable.OVAL);
            bgShape.setColor(color);
            bgShape.setStroke(0, Color.GRAY);
            bgShape.setCornerRadius(10);

            viewHolder.avatarLetter.setBackground(bgShape);
            viewHolder.avatarLetter.setText(String.valueOf(c));
        }


        // Set on each bind with the contact now at this position, replacing the listener left from
        // the row's earlier use.
        viewHolder.checkBox.setOnClickListener(new SelectionCheckListener(this, contact));

        convertView.setTag(contact);

        return convertView;
    }
}
