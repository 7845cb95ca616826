/*
 * RecyclerView adapter for message records that shows recipients, body, date and time in each row.
 * It keeps allItems as the full set and filteredItems as what is shown; filterMessages rebuilds
 * the shown list from the full one by matching the recipients text or the body. The recipients
 * text comes from the database: group names first, then the delivery statuses left after removing
 * each group's members. Clicks reach callbacks kept in static fields, which MessageViewHolder
 * calls and which every adapter instance shares.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.GroupSent;
import com.selnodex.esmsscheduler.model.ColorPalette;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.DeliveryStatus;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.selnodex.esmsscheduler.ui.CircleTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter for message list items.
 */
public class MessageAdapter extends Adapter {

    /**
     * Becomes the caller's list in the constructor, so filterMessages and removeItem change that
     * list directly.
     */
    private List filteredItems = new ArrayList();
    /**
     * Kept as a separate copy; removeItem leaves it alone, so a removed item comes back on the
     * next filterMessages call unless replaceItems was called first.
     */
    private List allItems = new ArrayList();

    Context context;
    LayoutInflater inflater;
    /**
     * Static, so setting a callback on one adapter replaces it for every adapter and every holder.
     */
    static ItemClickCallback itemClickCallback;
    static ItemLongClickCallback itemLongClickCallback;

    DatabaseHelper database;
    SharedPreferences preferences;
    ContactHelper utils;
    /**
     * A value of 12 selects 12-hour display and any other number the 24-hour form.
     */
    int timeFormat;

    public MessageAdapter(Context context, List items) {

        // Initialize and store resource references
        this.context = context;
        this.filteredItems = items;
        allItems.addAll(items);

        inflater = LayoutInflater.from(this.context);
        database = new DatabaseHelper(this.context);
        utils = new ContactHelper(this.context);
        // Preferences are read once here; loadPreferences must be called again to pick up a
        // changed time format.
        loadPreferences();
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    /* Filters the list for the provided text search query */
    public int filterMessages(String query) {

        // Both the query and the item text are lowercased with the default locale, so matching
        // ignores case.
        query = query.toLowerCase(Locale.getDefault());
        // Clearing comes first because the shown list is rebuilt from allItems; since it is the
        // caller's list, that list is cleared too.
        filteredItems.clear();

        // An empty query brings back every item from allItems.
        if (query.length() == 0) {
            filteredItems.addAll(allItems);
        } else {
            Iterator iterator = allItems.iterator();
            while(iterator.hasNext()) {
                SentMessage item = (SentMessage) iterator.next();
                // Each item runs its own database queries to build the recipients text; e.g. the
                // query "ali" keeps a message sent to "Family, Alice" or one whose body contains
                // "Alice".
                String itemText = buildRecipientsText(item).toLowerCase(Locale.getDefault());

                // Return item that contains the text anywhere
                if (itemText.contains(query) ||
                        item.getMsgBody().toLowerCase(Locale.getDefault()).contains(query)) {
                    filteredItems.add(item);
                }
            }
        }
        notifyDataSetChanged(); // Refresh list
        // Returns the number of rows now shown, 0 when nothing matched.
        return filteredItems.size();
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout parameters apply, but not attached;
        // RecyclerView attaches the row itself.
        View row = inflater.inflate(R.layout.list_item_message_sent, parent, false);
        return new MessageViewHolder(row);
    }

    /* Prepares the recipient display string */
    public String buildRecipientsText(SentMessage item) {

        // Builds the same recipients string as bindMessageViewHolder, without choosing an avatar;
        // filterMessages uses it for matching.
        StringBuilder recipients = new StringBuilder();
        // The status list is fetched anew on each call and trimmed below as group members are
        // matched.
        List statuses = database.listDeliveryStatuses(item.getId());
        List sentGroups = database.listGroupSentByMessage(item.getId());

        // First append all the groups
        boolean hasName = false;
        for (int j = 0; j < sentGroups.size(); j++) {

            GroupSent sentGroup = (GroupSent) sentGroups.get(j);
            Group group = database.getContactGroup(sentGroup.getGroupId());
            recipients.append(group.getName()); // Append group name

            // Remove recipients already covered by this group's members
            List members = database.listContactGroupMembers(group.getId());
            // Each member removes at most one status, the first whose contact id and number both
            // match ignoring case; a member matching two identical statuses removes only one of
            // them.
            for (int k = 0; k < members.size(); k++) {
                GroupMember member = (GroupMember) members.get(k);
                for (int m = 0; m < statuses.size(); m++) {
                    if (member.getContactId().equalsIgnoreCase(((DeliveryStatus) statuses.get(m)).getContactId())
                            && member.getContactNumber().equalsIgnoreCase(((DeliveryStatus) statuses.get(m)).getRecipientNumber())) {
                        // break follows the removal straight away, so the indices shifted by
                        // remove are never visited.
                        statuses.remove(m);
                        break;
                    }
                }
            }

            // Commas go only between group names; the last group gets none, and the first
            // remaining individual adds its own leading comma.
            if (j != sentGroups.size() - 1) {
                recipients.append(", ");
            }
            hasName = true;
        }

        // Then append the remaining recipients
        for (int j = 0; j < statuses.size(); j++) {
            // hasName makes the comma between the groups and the individuals appear once, before
            // the first individual.
            if (hasName) {
                recipients.append(", ");
                hasName = false;
            }

            DeliveryStatus status = (DeliveryStatus) statuses.get(j);
            // Recipients named "Unknown" are shown by their number instead.
            if (status.getRecipientName().equalsIgnoreCase("Unknown")) {
                recipients.append(status.getRecipientNumber());
            } else {
                recipients.append(status.getRecipientName());
            }

            // Example: group Family with member Ann, and statuses Ann, Bob and an Unknown at 555;
            // Ann is removed, giving "Family, Bob, 555".
            if (j != statuses.size() - 1) {
                recipients.append(", "); // Append separator
            }
        }

        return recipients.toString().trim();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Every row uses MessageViewHolder, since onCreateViewHolder ignores viewType.
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        bindMessageViewHolder(holder, position);
    }

    public void setItemClickCallback(final ItemClickCallback pItemClickCallback) {
        // All MessageViewHolder instances read this static field at click time, so it must be set
        // before any row is tapped.
        MessageAdapter.itemClickCallback = pItemClickCallback;
    }

    public void setItemLongClickCallback(final ItemLongClickCallback pLongItemClickCallback) {
        MessageAdapter.itemLongClickCallback = pLongItemClickCallback;
    }

    /**
     * Builds the recipients string the same way as buildRecipientsText while also choosing an
     * avatar: the first group image path found, or a contact photo when exactly one individual
     * recipient remains.
     */
    public void bindMessageViewHolder(MessageViewHolder holder, int position) {

        SentMessage item = (SentMessage) filteredItems.get(position);

        // Store data for later retrieval
        String photoUri = null;
        String groupPhotoUri = null;
        boolean hasName = false; // Indicate if there is at least one name
        boolean onlyName = false; // Indicates that at least one group is a recipient

        StringBuilder recipients = new StringBuilder();
        List statuses = database.listDeliveryStatuses(item.getId());
        List sentGroups = database.listGroupSentByMessage(item.getId());

        // First append all the groups
        for (int j = 0; j < sentGroups.size(); j++) {

            onlyName = true;
            GroupSent sentGroup = (GroupSent) sentGroups.get(j);
            Group group = database.getContactGroup(sentGroup.getGroupId());
            recipients.append(group.getName()); // Append group name

            // Retrieve photo uri for group
            if (groupPhotoUri == null) {
                // Only the first group with a non-null image path supplies the photo; later groups
                // cannot replace it.
                if (group.getImagePath() != null) {
                    groupPhotoUri = group.getImagePath();
                }
            }

            // Remove recipients already covered by this group's members
            List members = database.listContactGroupMembers(group.getId());
            for (int k = 0; k < members.size(); k++) {
                GroupMember member = (GroupMember) members.get(k);
                for (int m = 0; m < statuses.size(); m++) {
                    if (member.getContactId().equalsIgnoreCase(((DeliveryStatus) statuses.get(m)).getContactId())
                            && member.getContactNumber().equalsIgnoreCase(((DeliveryStatus) statuses.get(m)).getRecipientNumber())) {
                        statuses.remove(m);
                        break;
                    }
                }
            }

            if (j != sentGroups.size() - 1) {
                recipients.append(", ");
            }
            hasName = true;
        }

        // Then append the remaining recipients
        for (int j = 0; j < statuses.size(); j++) {
            if (hasName) {
                recipients.append(", ");
                hasName = false;
            }

            DeliveryStatus status = (DeliveryStatus) statuses.get(j);
            if (status.getRecipientName().equalsIgnoreCase("Unknown")) {
                recipients.append(status.getRecipientNumber());
            } else {
                recipients.append(status.getRecipientName());
            }

            if (j != statuses.size() - 1) {
                recipients.append(", "); // Append separator
            }
        }

        // If there is only one number display its contact photo
        if (statuses.size() == 1) {
            // Checked after the group members were removed, so a message to one group plus one
            // extra person still looks up that person's photo, though the group branch below wins
            // while onlyName is true.
            String contactId = ((DeliveryStatus) statuses.get(0)).getContactId();
            if (contactId != null) {
                // The contact id is parsed as a long. A non-numeric id throws
                // NumberFormatException.
                photoUri = utils.getContactPhotoUri(Long.parseLong(contactId));
            }
        }

        String body = item.getMsgBody();
        String date = item.getScheduleDate();
        String time = item.getScheduleTime();

        // Check the stored time against the selected time format
        if(timeFormat == 12) {
            // Stored times may be in either style: the 12-hour setting converts times without AM
            // or PM, and any other setting converts times that contain them through
            // toTwentyFourHour.
            if (!time.contains("AM") && !time.contains("PM")) {
                time = ContactHelper.formatTwelveHour(time);
            }
        } else {
            if (time.contains("AM") || time.contains("PM")) {
                time = ContactHelper.toTwentyFourHour(time);
            }
        }

        String displayName = recipients.toString().trim();
        holder.primaryRecipients.setText(displayName);
        holder.secondaryMessage.setText(body);
        holder.scheduledDate.setText(date);
        holder.scheduledTime.setText(time);

        // Messages sent to a group always show the image view: either the group's image file, or a
        // colored circle chosen by first letter with the group icon drawn on top.
        if (onlyName) {
            if (groupPhotoUri != null) {
                holder.avatarIcon.setVisibility(View.VISIBLE);
                holder.avatarText.setVisibility(View.GONE);
                // The group image path is loaded as a local file.
                Picasso.with(context).load(new File(groupPhotoUri)).resize(120, 120).centerCrop()
                        .transform(new CircleTransform())
                        .into(holder.avatarIcon);
            } else {
                holder.avatarIcon.setVisibility(View.VISIBLE);
                holder.avatarText.setVisibility(View.GONE);

                // charAt(0) throws if the recipients text is empty.
                char letter = displayName.charAt(0);
                int letterPosition = 0;
                // Same mapping as the letter avatar: 'F' or 'f' gives 5, and any non-Latin first
                // character gives 0.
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
                // The colored circle goes on avatarIcon's background here, because the text view
                // is hidden in this branch and the group icon is loaded over it.
                holder.avatarIcon.setBackground(drawable);

                Picasso.with(context).load(R.mipmap.icon_group_small)
                        .transform(new CircleTransform())
                        .into(holder.avatarIcon);
            }
        } else {
            // Without groups, a contact photo appears only when exactly one recipient remained and
            // has a photo; otherwise the first letter of the recipients text is shown.
            if (photoUri != null) {
                holder.avatarIcon.setVisibility(View.VISIBLE);
                holder.avatarText.setVisibility(View.GONE);
                Picasso.with(context).load(photoUri).resize(120, 120).centerCrop()
                        .transform(new CircleTransform())
                        .into(holder.avatarIcon);
            } else {
                holder.avatarIcon.setVisibility(View.GONE);
                holder.avatarText.setVisibility(View.VISIBLE);

                char letter = displayName.charAt(0);
                int letterPosition = 0;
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
        }
    }

    /* Replaces the unfiltered item list */
    public void replaceItems(List items) {
        // Only allItems changes; the shown rows update on the next filterMessages call, which
        // copies from allItems and notifies the view.
        allItems.clear();
        allItems.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    /* Reloads the custom preferences */
    public void loadPreferences() {

        // Retrieve custom preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to "12" when unset; a stored value that is not a number makes parseInt throw.
        String format = preferences.getString("pref_key_time_format", "12");
        this.timeFormat = Integer.parseInt(format); // Convert
    }

    /* Removes the item at the specified position */
    public void removeItem(int position) {
        // Only the shown list shrinks; allItems keeps the item until replaceItems is called.
        filteredItems.remove(position);
        // Notifies about this single row rather than refreshing the whole list.
        notifyItemRemoved(position);
    }
}
