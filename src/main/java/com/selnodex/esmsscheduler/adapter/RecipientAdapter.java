/*
 * Lists recipients in a dialog and keeps two lists in step: items holds the rows shown, while
 * recipients holds the chosen entries, where an entry of type 1 carries a list of member entries
 * and the others stand for one number. Deleting a row goes through RecipientRemoveListener, which
 * drops the row from items and then calls removeRecipient to take the same number out of
 * recipients. The listener must be set before any delete, since removeRecipient reports back to it
 * on every call.
 */
package com.selnodex.esmsscheduler.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.model.ContactGroup;

import java.util.ArrayList;
import java.util.List;

public class RecipientAdapter extends BaseAdapter
{
    public List recipients;
    public List items;

    Context context;
    RecipientViewHolder holder;
    RecipientListener listener;



    public RecipientAdapter(Context context, List recipients, List items)
    {
        this.recipients = new ArrayList();
        this.items = new ArrayList();

        this.context = context;
        this.recipients = recipients;
        this.items = items;
    }


    public void setListener(RecipientListener listener)
    {
        this.listener = listener;
    }



    /**
     * Walks recipients in order and stops at the first change. For a type 1 entry it removes the
     * first member whose number matches ignoring case, and drops the whole entry if that left it
     * empty; for any other entry a matching number removes it. Example: with recipients [G{a,b},
     * c], removing a leaves G{b}, while removing c leaves G as it was and removes c at index 1.
     */
    public void removeRecipient(ContactGroup recipient)
    {
        for (int i = 0; i < recipients.size(); i++)
        {
            ContactGroup tmp = (ContactGroup) recipients.get(i);

            if (tmp.getType() == 1)
            {
                List members = tmp.getMembers();
                // Size before the inner removal, compared below to tell whether this group held
                // the number.
                int memberCount = members.size();

                for (int j = 0; j < members.size(); j++)
                {
                    ContactGroup groupItem = (ContactGroup) members.get(j);

                    if (recipient.getNumber().equalsIgnoreCase(groupItem.getNumber()))
                    {
                        members.remove(j);

                        break;
                    }
                }

                // The scan stops at the first group that held the number, so a number also held
                // elsewhere stays there; a group left without members goes.
                if (members.size() == 0)
                {
                    recipients.remove(i);

                    break;
                }
                if (members.size() < memberCount)
                {
                    break;
                }
            }

            else if (recipient.getNumber().equalsIgnoreCase(tmp.getNumber()))
            {
                recipients.remove(i);

                break;
            }
        }

        // Refreshes the rows after both items and recipients have changed.
        notifyDataSetChanged();

        // Builds a comma-separated list of the names left, e.g. "Family, Bob" for two entries,
        // with nothing after the last one.
        String recipientNames = "";

        for (int i = 0; i < recipients.size(); i++)
        {
            ContactGroup tmp = (ContactGroup) recipients.get(i);

            if (tmp.getType() == 1)
            {
                recipientNames += tmp.getName();
            }

            else
            {
                recipientNames += tmp.getName();
            }

            if (i < recipients.size() - 1)
            {
                recipientNames += ", ";
            }
        }

        /** Notify listener of the remaining recipients */
        listener.onRecipientsChanged(recipient, recipientNames);

        /** Notify when no recipients */
        if (recipients.size() <= 0) listener.onRecipientsEmpty();
    }



    @Override
    public int getCount()
    {
        return items.size();
    }


    @Override
    public Object getItem(int position)
    {
        return items.get(position);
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
        // Reuses a recycled row when one is given, but the child views are looked up again on
        // every call.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dialog_recipient_list_item, null);
        }

        holder = new RecipientViewHolder();

        holder.nameText = (TextView) convertView.findViewById(R.id.text_primary_name);
        holder.numberText = (TextView) convertView.findViewById(R.id.text_secondary_number);
        holder.deleteButton = (RelativeLayout) convertView.findViewById(R.id.btn_action_delete);


        ContactGroup recipient = (ContactGroup) items.get(position);


        holder.nameText.setText(recipient.getName());
        holder.numberText.setText(recipient.getNumber());
        // Each bind makes a new remove listener holding this position and recipient, so the
        // position holds only until the list next changes and the rows are rebound.
        holder.deleteButton.setOnClickListener(new RecipientRemoveListener(this, position, recipient));

        convertView.setTag(recipient);

        return convertView;
    }
}
