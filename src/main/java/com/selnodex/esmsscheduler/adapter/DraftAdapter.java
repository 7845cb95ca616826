/*
 * Shows ScheduledMessage objects in a RecyclerView, one list_item_message_draft card each, and
 * narrows them by a search text. The constructor keeps the caller's list as items, the rows on
 * screen, and copies it into allItems, the set that filter searches. Each bind queries
 * DatabaseHelper for the message's groups and recipients, builds a comma-separated label, chooses
 * a group image, contact photo or lettered circle as avatar, and formats date, time and repeat
 * letter. Taps arrive through DraftViewHolder, which calls the static listener fields, so one
 * registered listener serves every instance.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ColorPalette;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.ui.CircleTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DraftAdapter extends Adapter {
    /**
     * After the constructor this is the caller's own list object, so filter and removeItem change
     * that list too.
     */
    private List items = new ArrayList();
    /**
     * Separate copy that filter searches; only replaceItems refreshes it.
     */
    private List allItems = new ArrayList();
    Context context;
    LayoutInflater inflater;
    /**
     * Static, so DraftViewHolder reaches it without an adapter reference; a later setter call on
     * any instance replaces it for all.
     */
    static DraftItemClickListener itemClickListener;
    static DraftItemLongClickListener itemLongClickListener;
    /**
     * Parsed from the time-format preference; only 12 selects the 12-hour clock in bindItem.
     */
    int timeFormat;
    SharedPreferences preferences;
    ContactHelper utils;
    DatabaseHelper dao;

    // Number of items currently shown.
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds items from allItems, keeping messages whose recipient text or message text contains
     * text in either case; an empty string restores every item. Returns the new count.
     */
    public int filter(String text) {
        // The query and both searched strings are lowercased with the default locale, so "ann"
        // matches the label "Ann, Bob".
        text = text.toLowerCase(Locale.getDefault());
        // Rebuilding works because allItems is a different list from items and stays untouched
        // here.
        items.clear();
        if (text.length() == 0) {
            items.addAll(allItems);
        } else {
            for (int i = 0; i < allItems.size(); i++) {
                ScheduledMessage scheduledMessage = (ScheduledMessage) allItems.get(i);
                // Each message costs several database queries here, so filtering time grows with
                // the number of messages and groups.
                String recipients = getRecipientNames(scheduledMessage);
                if (recipients.toLowerCase(Locale.getDefault()).contains(text) ||
                        scheduledMessage.getMsgBody().toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(scheduledMessage);
                }
            }
        }

        // A full refresh, since rows may have been both added and removed.
        notifyDataSetChanged();
        return items.size();
    }

    /**
     * The stored string defaults to "12" and must parse as an int, or Integer.parseInt throws
     * NumberFormatException; rows already bound keep their old format until rebound.
     */
    public void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String currentTimeFormat = preferences.getString("pref_key_time_format", "12");
        timeFormat = Integer.parseInt(currentTimeFormat);
    }

    /**
     * allItems still holds the removed message, so the next filter call shows it again unless
     * replaceItems dropped it; an out-of-range position throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * context is set first because loadPreferences reads preferences through it.
     */
    public DraftAdapter(Context ctx, List listItems) {
        context = ctx;
        items = listItems;
        allItems.addAll(listItems);
        inflater = LayoutInflater.from(ctx);
        dao = new DatabaseHelper(context);
        utils = new ContactHelper(context);
        loadPreferences();
    }

    // Creates the view holder for a row.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDraftViewHolder(parent, viewType);
    }

    public DraftViewHolder createDraftViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout parameters. viewType is unused, as all rows share this layout.
        View view = inflater.inflate(R.layout.list_item_message_draft, parent, false);
        DraftViewHolder viewHolder = new DraftViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(DraftItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(DraftItemLongClickListener longClickListener) {
        itemLongClickListener = longClickListener;
    }

    /**
     * Group names come first in query order, then each recipient no group member claimed, all
     * joined by ", "; a recipient named "Unknown" in any case shows its number. Example: groups
     * Team and Family, recipients Ann (in Team), Bob and an Unknown row numbered 12345 give "Team,
     * Family, Bob, 12345". No groups and no recipients give an empty string.
     */
    public String getRecipientNames(ScheduledMessage scheduledMessage) {
        String recipient;
        boolean startseparator;
        Recipient recipientRow;
        StringBuilder sb = new StringBuilder();
        // Matched rows are removed from this list below, leaving only individual recipients.
        List<Recipient> recipientRows = dao.listRecipientsByMessage(scheduledMessage.getId());
        List<GroupScheduled> groupList = dao.listGroupScheduledByMessage(scheduledMessage.getId());
        startseparator = false;
        for (int j = 0; j < groupList.size(); j++) {
            GroupScheduled scheduledGroup = groupList.get(j);
            Group group = dao.getContactGroup(scheduledGroup.getGroupId());
            sb.append(group.getName());
            List<GroupMember> members = dao.listContactGroupMembers(group.getId());
            for (int k = 0; k < members.size(); k++) {
                GroupMember member = members.get(k);
                for (int l = 0; l < recipientRows.size(); l++) {
                    // A recipient counts as a group member when both its contact id and number match
                    // the member's, ignoring case; only the first match is removed per member.
                    if (member.getContactId().equalsIgnoreCase(recipientRows.get(l).getContactId()) &&
                            member.getContactNumber().equalsIgnoreCase(recipientRows.get(l).getNumber())) {
                        recipientRows.remove(l);
                        break;
                    }
                }
            }
            // The last group gets no comma here; startseparator adds one only if an individual
            // recipient follows, so a groups-only label has no trailing comma.
            if (j != (groupList.size() - 1))
                sb.append(", ");
            startseparator = true;
        }
        for (int i = 0; i < recipientRows.size(); i++) {
            if (startseparator) {
                startseparator = false;
                sb.append(", ");
            }
            recipientRow = recipientRows.get(i);
            if (recipientRow.getName().equalsIgnoreCase("Unknown")) {
                sb.append(recipientRow.getNumber());
            } else {
                sb.append(recipientRow.getName());
            }
            if (i != (recipientRows.size() - 1))
                sb.append(", ");
        }
        recipient = sb.toString();
        return recipient;
    }

    /**
     * Only allItems changes and nothing is notified; the shown rows follow on the next filter
     * call, e.g. filter("") shows the whole new list.
     */
    public void replaceItems(List items) {
        allItems.clear();
        allItems.addAll(items);
    }

    // Binds the row at the given position.
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem((DraftViewHolder) holder, position);
    }

    /**
     * Builds the same label as getRecipientNames, also noting the first group image and whether
     * any group exists, and keeps the leftover recipients for the photo lookup.
     */
    public void bindItem(DraftViewHolder holder, int position) {
        ScheduledMessage scheduledMessage = (ScheduledMessage) items.get(position);
        List<Recipient> recipients;
        StringBuilder sb = new StringBuilder();
        recipients = dao.listRecipientsByMessage(scheduledMessage.getId());
        boolean startseparator;
        boolean isGroup = false;
        startseparator = false;
        String groupImage = null;
        List<GroupScheduled> groupList = dao.listGroupScheduledByMessage(scheduledMessage.getId());
        for (int j = 0; j < groupList.size(); j++) {
            GroupScheduled scheduledGroup = groupList.get(j);
            Group group = dao.getContactGroup(scheduledGroup.getGroupId());
            sb.append(group.getName());
            // Only the first group with an image path supplies the avatar image.
            if (groupImage == null && group.getImagePath() != null) {
                groupImage = group.getImagePath();
            }
            List<GroupMember> members = dao.listContactGroupMembers(group.getId());
            for (int k = 0; k < members.size(); k++) {
                GroupMember member = members.get(k);
                for (int l = 0; l < recipients.size(); l++) {
                    if (member.getContactId().equalsIgnoreCase(recipients.get(l).getContactId()) &&
                            member.getContactNumber().equalsIgnoreCase(recipients.get(l).getNumber())) {
                        recipients.remove(l);
                        break;
                    }
                }
            }
            if (j != (groupList.size() - 1))
                sb.append(", ");
            startseparator = true;
            // One group is enough for a group avatar, even with individual recipients present.
            isGroup = true;
        }
        for (int i = 0; i < recipients.size(); i++) {
            if (startseparator) {
                startseparator = false;
                sb.append(", ");
            }
            Recipient recipientRow = recipients.get(i);
            if (recipientRow.getName().equalsIgnoreCase("Unknown")) {
                sb.append(recipientRow.getNumber());
            } else {
                sb.append(recipientRow.getName());
            }
            if (i != (recipients.size() - 1))
                sb.append(", ");
        }
        String imgUri = null;
        // A contact photo is looked up only when exactly one individual recipient remains; its
        // contact id must be numeric, or parseLong throws.
        if (recipients.size() == 1) {
            String personId = recipients.get(0).getContactId();
            if (personId != null) {
                imgUri = utils.getContactPhotoUri(Long.parseLong(personId));
            }
        } else {
            imgUri = null;
        }

        String smsText = scheduledMessage.getMsgBody();
        // The instance starts at the current time and the message overwrites year through minute.
        // Calendar.MONTH counts from 0, so 0 means January, and the default lenient Calendar rolls
        // over out-of-range values, e.g. minute 75 becomes 15 in the next hour.
        Calendar scheduledDateTime = Calendar.getInstance();
        scheduledDateTime.set(Calendar.YEAR, scheduledMessage.getYear());
        scheduledDateTime.set(Calendar.MONTH, scheduledMessage.getMonth());
        scheduledDateTime.set(Calendar.DATE, scheduledMessage.getDay());
        scheduledDateTime.set(Calendar.HOUR_OF_DAY, scheduledMessage.getHour());
        scheduledDateTime.set(Calendar.MINUTE, scheduledMessage.getMinute());
        String date = ContactHelper.formatFullDate(scheduledDateTime);
        String time;
        if (timeFormat == 12) {
            time = ContactHelper.formatClock(scheduledDateTime);
        } else {
            // Any other value, such as 24, gives the 24-hour form.
            time = ContactHelper.formatTwentyFourHour(scheduledDateTime);
        }
        char repeat = 'N';
        // Maps the repeat type 0 to 5 to a repeat letter; any other code leaves 'N'.
        switch (scheduledMessage.getRepeatType()) {
            case 0:
                repeat = 'N';
                break;
            case 3:
                repeat = 'W';
                break;
            case 2:
                repeat = 'D';
                break;
            case 1:
                repeat = 'H';
                break;
            case 4:
                repeat = 'M';
                break;
            case 5:
                repeat = 'Y';
                break;
        }

        // The repeat type also indexes the color array, so it must lie within that array's bounds.
        String selectedColor = ContactHelper.colors[scheduledMessage.getRepeatType()];
        Drawable border = ContactHelper.createRoundedBackground(selectedColor, 5f);
        holder.repeatTypeText.setBackground(border);
        holder.recipientsText.setText(sb.toString());
        holder.messageText.setText(smsText);
        holder.dateText.setText(date);
        holder.timeText.setText(time);
        holder.repeatTypeText.setText(String.valueOf(repeat));

        // Order of choice: a group's saved image, the group icon on a colored circle, a single
        // recipient's contact photo, then a lettered circle.
        if (isGroup) {
            if (groupImage != null) {
                holder.avatarIcon.setVisibility(ImageView.VISIBLE);
                holder.avatarText.setVisibility(TextView.GONE);
                // Picasso loads the file in the background, scales it to 120 by 120 pixels, crops
                // the center and clips it to a circle.
                Picasso.with(context)
                        .load(new File(groupImage))
                        .resize(120, 120)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(holder.avatarIcon);
            } else {
                holder.avatarIcon.setVisibility(ImageView.VISIBLE);
                holder.avatarText.setVisibility(TextView.GONE);
                // Here the label begins with the first group's name, which must be non-empty, as
                // charAt(0) throws on an empty builder.
                char start = sb.charAt(0);
                int code = 0;
                // Letters map to 0 through 25 in either case, e.g. 'C' and 'c' give 2; any other
                // character gives 0.
                if (start >= 'A' && start <= 'Z') {
                    code = start - 'A';
                } else if (start >= 'a' && start <= 'z') {
                    code = start - 'a';
                }
                int intColor = new ColorPalette().getColor(code);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(intColor);
                gradientDrawable.setStroke(0, Color.GRAY);
                gradientDrawable.setCornerRadius(10f);
                holder.avatarIcon.setBackground(gradientDrawable);
                Picasso.with(context)
                        .load(R.mipmap.icon_group_small)
                        .transform(new CircleTransform())
                        .into(holder.avatarIcon);
            }
        } else {
            // Non-null only when exactly one individual recipient remained and ContactHelper gave
            // a URI for its contact.
            if (imgUri != null) {
                holder.avatarIcon.setVisibility(ImageView.VISIBLE);
                holder.avatarText.setVisibility(TextView.GONE);
                Picasso.with(context)
                        .load(imgUri)
                        .resize(120, 120)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(holder.avatarIcon);

            } else {
                holder.avatarIcon.setVisibility(ImageView.GONE);
                holder.avatarText.setVisibility(TextView.VISIBLE);
                // An empty label gives a space: a blank letter on a circle colored by code 0.
                char start = sb.length() > 0 ? sb.charAt(0) : ' ';
                int code = 0;
                if (start >= 'A' && start <= 'Z') {
                    code = start - 'A';
                } else if (start >= 'a' && start <= 'z') {
                    code = start - 'a';
                }
                int intColor = new ColorPalette().getColor(code);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(intColor);
                gradientDrawable.setStroke(0, Color.GRAY);
                gradientDrawable.setCornerRadius(10f);
                holder.avatarText.setBackground(gradientDrawable);
                // The letter keeps its case, e.g. "bob" shows "b".
                holder.avatarText.setText(String.valueOf(start));
            }
        }
    }
}
