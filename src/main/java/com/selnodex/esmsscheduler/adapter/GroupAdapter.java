/*
 * Feeds a RecyclerView with group rows, each showing the group name, a member count read through
 * DatabaseHelper, and an avatar drawn either from the group's image file or as a small icon on a
 * circle tinted by the first letter of the name. The caller's list is shown as visibleGroups and
 * copied into allGroups, so filter can rebuild the shown rows from that copy. Click handling goes
 * through static listener fields that GroupViewHolder reads, so they must be set before a row is
 * tapped.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ColorPalette;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.ui.CircleTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GroupAdapter extends Adapter
{
    LayoutInflater inflater;
    DatabaseHelper database;

    List visibleGroups = new ArrayList();
    /**
     * Master copy that filter draws from when it rebuilds the shown rows.
     */
    List allGroups = new ArrayList();

    Context context;

    /**
     * Static, so one listener serves every GroupAdapter and GroupViewHolder, and a later call to
     * setClickListener replaces it for all of them.
     */
    static GroupClickListener clickListener;
    static GroupLongClickListener longClickListener;



    public GroupAdapter(Context context, List groups)
    {
        this.context = context;
        // Kept by reference, so filter clears and refills the caller's own list too.
        this.visibleGroups = groups;

        allGroups.addAll(visibleGroups);

        inflater = LayoutInflater.from(this.context);

        database = new DatabaseHelper(this.context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createGroupHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        bindGroup((GroupViewHolder) holder, position);
    }


    @Override
    public int getItemCount()
    {
        return visibleGroups.size();
    }


    /**
     * Lower-cases the query with the default locale and keeps each group whose lower-cased name
     * contains it, while an empty query restores every group. For example "Te" keeps "Team A" and
     * "Site" but not "Staff". Returns how many rows are now shown.
     */
    public int filter(String query)
    {
        query = query.toLowerCase(Locale.getDefault());

        visibleGroups.clear();

        if (query.length() == 0)
        {
            visibleGroups.addAll(allGroups);
        }

        else
        {
            for (Object item : allGroups)
            {
                Group group = (Group) item;

                String groupName = group.getName().toLowerCase(Locale.getDefault());

                if (groupName.contains(query)) visibleGroups.add(group);
            }
        }

        /** Notify items changed */
        notifyDataSetChanged();

        return visibleGroups.size();
    }


    public GroupViewHolder createGroupHolder(ViewGroup parent, int viewType)
    {
        View groupView = inflater.inflate(R.layout.list_item_group, parent, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder(groupView);

        return groupViewHolder;
    }


    public void bindGroup(GroupViewHolder groupViewHolder, int position)
    {
        Group group = (Group) visibleGroups.get(position);
        // Asks the database on every bind, so the count matches the membership at the moment the
        // row is drawn.
        List members = database.listContactGroupMembers(group.getId());

        int memberCount = members.size();

        groupViewHolder.nameText.setText(group.getName());

        String memberString = String.valueOf(memberCount) + " members";
        groupViewHolder.countText.setText(memberString);

        // A non-null path is loaded as a file, scaled to 120 by 120, center-cropped and made
        // circular by CircleTransform.
        if (group.getImagePath() != null)
        {
            groupViewHolder.avatarImage.setVisibility(View.VISIBLE);
            groupViewHolder.avatarLetter.setVisibility(View.GONE);

            File photo = new File(group.getImagePath());

            Picasso.with(context).load(photo).resize(120, 120).centerCrop().transform(new CircleTransform()).into(groupViewHolder.avatarImage);
        }

        else
        {
            groupViewHolder.avatarImage.setVisibility(View.VISIBLE);
            groupViewHolder.avatarLetter.setVisibility(View.GONE);

            String name = group.getName();
            int letter = 0;

            // An empty name would throw here, so each group needs at least one character in its
            // name.
            char c = name.charAt(0);

            // Maps A to Z or a to z onto 0 to 25, so 'C' and 'c' both give 2; any other first
            // character keeps 0, the same as 'A'.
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

            // The tinted oval becomes the image view's background, so the group icon loaded next
            // sits on a colored circle.
            GradientDrawable bgShape = new GradientDrawable();

            bgShape.setShape(GradientDrawable.OVAL);
            bgShape.setColor(color);
            bgShape.setStroke(0, Color.GRAY);
            bgShape.setCornerRadius(10);

            groupViewHolder.avatarImage.setBackground(bgShape);

            Picasso.with(context).load(R.mipmap.icon_group_small).transform(new CircleTransform()).into(groupViewHolder.avatarImage);
        }
    }


    /**
     * Replaces only the master copy; the shown rows and the RecyclerView stay as they were until
     * filter is next called.
     */
    public void setGroups(List groups)
    {
        allGroups.clear();
        allGroups.addAll(groups);
    }


    public void setClickListener(GroupClickListener clickListener)
    {
        GroupAdapter.clickListener = clickListener;
    }


    public void setLongClickListener(GroupLongClickListener longClickListener)
    {
        GroupAdapter.longClickListener = longClickListener;
    }
}
