/*
 * Lists groups with a checkbox each and keeps a selection of recipients as ContactGroup entries,
 * where a whole group is an entry of type 1 holding its own members. filterGroups narrows the
 * shown list from the full copy taken at construction. getView builds each row, reading the member
 * count from the database and the checked state from isSelected. SelectGroupListener, attached to
 * each checkbox, calls hasMember, addSelected and removeSelected to change the selection. The
 * selection list is the one the caller passes in, so the caller sees every change.
 */
package com.selnodex.esmsscheduler.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ColorPalette;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.ui.CircleTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactGroupSelectionAdapter extends BaseAdapter {

    /**
     * Copy of every group, taken at construction; filterGroups refills items from it.
     */
    public List<Group> allItems = new ArrayList<>();
    /**
     * The list passed to the constructor, not a copy: filterGroups clears and refills it, so the
     * caller's list changes as well.
     */
    public List<Group> items = new ArrayList<>();
    /**
     * Holds group entries of type 1, matched by name and group id, and other entries, matched by
     * number.
     */
    public List<ContactGroup> selectedGroups = new ArrayList<>();

    Context context;
    /**
     * A fresh holder replaces it on every getView call, so it only points at the row bound last.
     */
    GroupItemHolder holder;
    /**
     * getView uses it to count each group's members on every bind.
     */
    DatabaseHelper database;

    public ContactGroupSelectionAdapter(List<Group> items,
                                        List<ContactGroup> selectedGroups, Context context) {
        this.context = context;
        this.items = items;
        this.selectedGroups = selectedGroups;
        // The full set is copied here before any filtering, so later filterGroups calls can
        // restore it.
        this.allItems.addAll(this.items);
        database = new DatabaseHelper(this.context);
    }

    /**
     * Matches group names as substrings, ignoring case. An empty constraint restores all groups
     * and a null one throws. Returns the number of rows now shown, for example 0 when nothing
     * matches.
     */
    public int filterGroups(String constraint) {

        constraint = constraint.toLowerCase(Locale.getDefault());
        items.clear();
        if (constraint.length() == 0) {
            items.addAll(allItems);
        } else {
            for (Group c : allItems) {
                if (c.getName().toLowerCase(Locale.getDefault()).contains(constraint)) {
                    items.add(c);
                }
            }
        }
        // The list changed in place, so the view is told to redraw its rows.
        notifyDataSetChanged();

        return items.size();

    }

    /**
     * True when a type-1 entry has the same name, ignoring case, and the same group id; entries of
     * other types never match.
     */
    public boolean isSelected(ContactGroup group) {
        boolean selected = false;
        for (int i = 0; i < selectedGroups.size(); i++) {
            ContactGroup contactGroup = selectedGroups.get(i);
            // type 1 marks a group entry
            if (contactGroup.getType() == 1) {
                if (group.getName().equalsIgnoreCase(contactGroup.getName()) &&
                        group.getGroupId() == contactGroup.getGroupId()) {
                    selected = true;
                    return selected;
                }
            }
        }
        return selected;
    }

    /**
     * True when the number is already selected, either among any type-1 entry's members or as a
     * single entry; numbers are compared ignoring case.
     */
    public boolean hasMember(ContactGroup member) {
        boolean selected = false;
        for (int j = 0; j < selectedGroups.size(); j++) {
            ContactGroup contactGroup = selectedGroups.get(j);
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
     * Removes the first type-1 entry that matches on name and group id; the break ends the search
     * after that one removal.
     */
    public void removeSelected(ContactGroup group) {
        for (int i = 0; i < selectedGroups.size(); i++) {
            ContactGroup contactGroup = selectedGroups.get(i);
            if (contactGroup.getType() == 1) {
                if (group.getName().equalsIgnoreCase(contactGroup.getName()) &&
                        group.getGroupId() == contactGroup.getGroupId()) {
                    selectedGroups.remove(i);
                    break;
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
        // The row position serves as the id, so ids change whenever filtering changes the list.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when there is no recycled row to reuse.
            view = inflater.inflate(R.layout.list_item_recipient_group_selection, null);
        }

        holder = new GroupItemHolder();

        holder.avatarImage = (ImageView) view.findViewById(R.id.img_avatar_icon);
        holder.avatarText = (TextView) view.findViewById(R.id.text_avatar_icon);
        holder.primaryName = (TextView) view.findViewById(R.id.text_primary_name);
        holder.secondaryCount = (TextView) view.findViewById(R.id.text_secondary_count);
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        Group item = items.get(position);

        // The member list is read from the database on each bind and handed to the click listener,
        // so the selected entry is built from this same list.
        List<GroupMember> members = database.listContactGroupMembers(item.getId());
        int numMembers = members.size();

        // The checkbox is hidden for empty groups and shown again on a recycled row.
        if (numMembers == 0)
            holder.checkBox.setVisibility(View.INVISIBLE);
        else
            holder.checkBox.setVisibility(View.VISIBLE);

        holder.primaryName.setText(item.getName());
        holder.secondaryCount.setText(String.valueOf(numMembers) + " members");

        // Built with the same name, type and group id that SelectGroupListener stores, so
        // isSelected can match this row.
        ContactGroup group = new ContactGroup();
        group.setName(item.getName());
        group.setType(1);
        group.setGroupId(item.getId());

        // Set on every bind, because a recycled row keeps the checked state of the group it showed
        // before.
        if (isSelected(group)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }


        // A group with an image path shows that image, cropped to a 120 by 120 circle.
        if (item.getImagePath() != null) {

            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.GONE);

            com.squareup.picasso.Picasso
                    .with(context)
                    .load(new File(item.getImagePath()))
                    .resize(120, 120)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(holder.avatarImage);

        } else {

            // Without an image the avatar stays an image view: the group icon drawn over an oval
            // coloured by the name's first letter.
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.GONE);

            // The first character picks the colour, so the name must not be empty. 'D' or 'd'
            // gives index 3; a digit or any other character gives 0.
            int letterIndex = 0;
            int c = item.getName().charAt(0);
            if (c >= 'A' && c <= 'Z') {
                letterIndex = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                letterIndex = c - 'a';
            }
            ColorPalette colorPalette = new ColorPalette();
            int letterColor = colorPalette.getColor(letterIndex);

            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setShape(GradientDrawable.OVAL);
            bgShape.setColor(letterColor);
            bgShape.setStroke(0, 0xFF888888);
            bgShape.setCornerRadius(10);

            holder.avatarImage.setBackground(bgShape);
            com.squareup.picasso.Picasso
                    .with(context)
                    .load(R.mipmap.icon_group_small)
                    .transform(new CircleTransform())
                    .into(holder.avatarImage);
        }

        // A new listener on each bind, holding this row's group and members, replaces the one left
        // on a recycled checkbox.
        holder.checkBox.setOnClickListener(new SelectGroupListener(this, item, members));
        // The tag carries the bound group with the row view.
        view.setTag(item);

        return view;
    }
}
