/*
 * Lists phone contacts with a checkbox each and records the chosen recipients in a selection list
 * shared with the caller. filterContacts narrows the shown list from a copy of all contacts.
 * getView fills each row, checks the box when isSelected finds the number in the selection, and
 * attaches a SelectContactListener that calls addSelected or removeSelected. Selection entries are
 * either single numbers or type-1 group entries carrying their own members, and every lookup
 * compares numbers ignoring case.
 */
package com.selnodex.esmsscheduler.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.model.ColorPalette;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.ui.CircleTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactSelectionAdapter extends BaseAdapter {

    /**
     * Unfiltered copy of the contacts, taken in the constructor.
     */
    public List<Contact> allItems = new ArrayList<>();
    /**
     * The caller's own list, which filterContacts clears and refills.
     */
    public List<Contact> items = new ArrayList<>();
    /**
     * Shared with the caller, who reads the chosen recipients from it.
     */
    public List<ContactGroup> selectedGroups = new ArrayList<>();

    Context context;
    /**
     * A new holder overwrites it on every getView call.
     */
    ContactItemHolder holder;

    public ContactSelectionAdapter(List<Contact> items,
                                   List<ContactGroup> selectedGroups, Context context) {
        this.context = context;
        this.items = items;
        this.selectedGroups = selectedGroups;
        this.allItems.addAll(this.items);
    }

    /**
     * Matches case-insensitively on display name or phone number and returns the number of visible rows.
     * An empty constraint restores every contact, and a null one throws.
     */
    public int filterContacts(String constraint) {

        constraint = constraint.toLowerCase(Locale.getDefault());
        items.clear();
        if (constraint.length() == 0) {
            items.addAll(allItems);
        } else {
            for (Contact c : allItems) {
                if (c.getDisplayName().toLowerCase(Locale.getDefault()).contains(constraint) ||
                        c.getPhoneNumber().toLowerCase(Locale.getDefault()).contains(constraint)) {
                    items.add(c);
                }
            }
        }
        notifyDataSetChanged();

        return items.size();

    }

    /**
     * A contact counts as selected when its number is among any group entry's members or equals a
     * single entry's number, so a contact picked through a group shows as checked here too.
     */
    public boolean isSelected(ContactGroup member) {
        boolean selected = false;
        for (int j = 0; j < selectedGroups.size(); j++) {
            ContactGroup contactGroup = selectedGroups.get(j);
            // type 1 marks a group entry holding its own member list
            if (contactGroup.getType() == 1) {
                List<ContactGroup> members = contactGroup.getMembers();
                for (int i = 0; i < members.size(); i++) {
                    ContactGroup tempMember = members.get(i);
                    if (member.getNumber().equalsIgnoreCase(tempMember.getNumber())) {
                        selected = true;
                        return selected;
                    }
                }
            } else {
                if (member.getNumber().equalsIgnoreCase(contactGroup.getNumber())) {
                    selected = true;
                    return selected;
                }
            }
        }
        return selected;
    }

    public void addSelected(ContactGroup group) {
        selectedGroups.add(group);
    }

    /**
     * Removes the number everywhere: the first matching member of each group entry, and every
     * single entry with that number. With a group holding A and B plus a single A, removing A
     * leaves the group with only B and drops the single entry.
     */
    public void removeSelected(ContactGroup group) {
        for (int j = 0; j < selectedGroups.size(); j++) {
            ContactGroup contactGroup = selectedGroups.get(j);
            if (contactGroup.getType() == 1) {
                List<ContactGroup> members = contactGroup.getMembers();
                for (int i = 0; i < members.size(); i++) {
                    ContactGroup tempMember = members.get(i);
                    if (group.getNumber().equalsIgnoreCase(tempMember.getNumber())) {
                        // The break removes at most one member from each group entry.
                        members.remove(i);
                        break;
                    }
                }
                // A group entry left with no members is dropped, and so is one that had no members
                // to begin with.
                if (members.size() == 0) {
                    selectedGroups.remove(j);
                    // Stepping back keeps the loop on the entry that moved into this index.
                    j--;
                }
            } else {
                if (group.getNumber().equalsIgnoreCase(contactGroup.getNumber())) {
                    selectedGroups.remove(j);
                    j--;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change as filtering changes the list.
        return position;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when no recycled row is given.
            view = inflater.inflate(R.layout.list_item_recipient_contact_selection, null);
        }

        holder = new ContactItemHolder();

        holder.avatarImage = (ImageView) view.findViewById(R.id.img_avatar_icon);
        holder.avatarText = (TextView) view.findViewById(R.id.text_avatar_icon);
        holder.primaryName = (TextView) view.findViewById(R.id.text_primary_name);
        holder.secondaryNumber = (TextView) view.findViewById(R.id.text_secondary_number);
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        Contact item = items.get(position);

        holder.primaryName.setText(item.getDisplayName());
        holder.secondaryNumber.setText(item.getPhoneNumber());

        // Built the same way as in SelectContactListener, so isSelected sees the same number the
        // click handler stores.
        ContactGroup member = new ContactGroup();
        member.setName(item.getDisplayName());
        member.setNumber(item.getPhoneNumber());
        member.setContactId(item.getId());

        // Set on every bind, because a recycled row keeps the previous contact's checked state.
        if (isSelected(member)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        Log.d("Selnodex", item.getDisplayName() + "   " + item.getPhotoUri());

        // With a photo, the image view shows it as a 120 by 120 circle and the letter view is
        // hidden.
        if (item.getPhotoUri() != null) {

            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.GONE);

            com.squareup.picasso.Picasso
                    .with(context)
                    .load(item.getPhotoUri())
                    .resize(120, 120)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.avatarImage);

        } else {

            // the first letter picks the avatar colour; anything else uses the first colour
            char first = item.getDisplayName().charAt(0);
            // A name starting with 'M' or 'm' gives index 12. The name must not be empty, because
            // its first character is read.
            int letterIndex = 0;
            if (first >= 'A' && first <= 'Z') {
                letterIndex = first - 'A';
            } else if (first >= 'a' && first <= 'z') {
                letterIndex = first - 'a';
            }
            ColorPalette colorPalette = new ColorPalette();
            int letterColor = colorPalette.getColor(letterIndex);

            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setShape(GradientDrawable.OVAL);
            bgShape.setColor(letterColor);
            bgShape.setStroke(0, 0xFF888888);
            bgShape.setCornerRadius(10);
            String letter = String.valueOf(first);

            // The letter view takes the image view's place, so the image view is hidden and a
            // recycled row cannot show an older photo.
            holder.avatarImage.setVisibility(View.GONE);
            holder.avatarText.setVisibility(View.VISIBLE);
            holder.avatarText.setBackground(bgShape);
            holder.avatarText.setText(letter);
        }

        // A fresh listener on each bind ties the checkbox to the contact now shown, replacing the
        // one from a recycled row.
        holder.checkBox.setOnClickListener(new SelectContactListener(this, item));
        view.setTag(item);

        return view;
    }
}
