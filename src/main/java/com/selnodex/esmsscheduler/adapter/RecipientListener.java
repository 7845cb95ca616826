/*
 * Callbacks from the recipient dialog for when no rows are left, when no recipients are left, and
 * with the remaining names after a removal.
 */
package com.selnodex.esmsscheduler.adapter;

import com.selnodex.esmsscheduler.model.ContactGroup;

public interface RecipientListener
{
    void onDisplayEmpty();
    void onRecipientsEmpty();
    void onRecipientsChanged(ContactGroup recipient, String allRecipients);
}
