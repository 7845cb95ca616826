/*
 * Handles a delete tap on one recipient row by removing it from the shown items and the chosen
 * recipients, then reporting when no rows remain.
 */
package com.selnodex.esmsscheduler.adapter;

import android.view.View;

import com.selnodex.esmsscheduler.model.ContactGroup;

class RecipientRemoveListener implements View.OnClickListener
{
    final RecipientAdapter adapter;
    final int position;
    final ContactGroup recipient;



    RecipientRemoveListener(RecipientAdapter adapter, int position, ContactGroup recipient)
    {
        this.adapter = adapter;
        this.position = position;
        this.recipient = recipient;
    }

    @Override
    public void onClick(View view)
    {
        // Removed before removeRecipient so that its notifyDataSetChanged redraws without this
        // row.
        adapter.items.remove(position);

        /** Remove from potential selected recipients */
        adapter.removeRecipient(recipient);

        // Checked after removeRecipient, so onRecipientsEmpty, if it fires, comes before
        // onDisplayEmpty.
        if (adapter.items.size() == 0)
        {
            adapter.listener.onDisplayEmpty();
        }
    }
}
