/*
 * Loads phone contacts from the activity's contactsCursor on a background thread and hands them to
 * the member-selection list. Each row becomes an unselected Contact. Contacts already in the
 * group, and a number that repeats the prior entry, are dropped; the rest are appended to
 * activity.allContacts. Back on the main thread, onContactsLoaded builds a SelectionAdapter over
 * allContacts and selectedContacts and installs the row click listener. The activity must set
 * contactsCursor before the task runs, and the task closes it afterwards.
 */
package com.selnodex.esmsscheduler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.SelectionAdapter;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactHelper;

class ContactLoadTask extends AsyncTask {
    final GroupMemberSelectionActivity activity;

    ContactLoadTask(GroupMemberSelectionActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the worker thread through doInBackground and appends to allContacts without clearing
     * it first.
     */
    protected Void loadContacts(Void... args) {
        try {
            if (activity.contactsCursor != null) {
                Log.e("count", "" + activity.contactsCursor.getCount());
                // An empty cursor only posts this toast, and the loop below then reads nothing.
                if (activity.contactsCursor.getCount() == 0) {
                    showToast("No contacts.");
                }
                while (activity.contactsCursor.moveToNext()) {
                    String id = activity.contactsCursor.getString(activity.contactsCursor.getColumnIndex("contact_id"));
                    String name = activity.contactsCursor.getString(activity.contactsCursor.getColumnIndex("display_name"));
                    String phone = activity.contactsCursor.getString(activity.contactsCursor.getColumnIndex("data1"));
                    String photoUri = activity.contactsCursor.getString(activity.contactsCursor.getColumnIndex("photo_thumb_uri"));
                    Contact contact = new Contact();
                    contact.setId(id);
                    contact.setDisplayName(name);
                    contact.setPhoneNumber(phone);
                    contact.setPhotoUri(photoUri);
                    contact.setSelected(false);
                    // Contacts the group already holds are left out so they cannot be offered
                    // again.
                    if (!activity.isMemberOfGroup(contact)) {
                        if (activity.allContacts.size() > 0) {
                            // skip a contact whose number repeats the previous entry's
                            String digits = ContactHelper.digitsOnly(((Contact) activity.allContacts.get(activity.allContacts.size() - 1)).getPhoneNumber());
                            if (!digits.equalsIgnoreCase(ContactHelper.digitsOnly(contact.getPhoneNumber()))) {
                                activity.allContacts.add(contact);
                            }
                        } else {
                            activity.allContacts.add(contact);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading ends the loop here, and contacts added before it stay in
            // allContacts.
            showToast("No contacts.");
        }
        // The cursor is closed on both the normal and the failing path, so it cannot be read again
        // afterwards.
        if (activity.contactsCursor != null) {
            activity.contactsCursor.close();
        }
        return null;
    }

    /**
     * Toasts need a Looper, so the background thread posts them to the main one.
     */
    private void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void onContactsLoaded(Void result) {
        super.onPostExecute(result);
        // Runs on the main thread. The adapter shows allContacts in order, so list positions match
        // the indexes that ContactItemClickListener uses.
        activity.contactAdapter = new SelectionAdapter(activity.allContacts, activity.selectedContacts, activity);
        activity.contactsListView.setAdapter(activity.contactAdapter);
        activity.contactsListView.setOnItemClickListener(new ContactItemClickListener(this));
        activity.contactsListView.setFastScrollEnabled(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute() on the raw task passes an Object[], which cannot be cast to Void[]; the
        // loader takes no arguments.
        return loadContacts();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The background result is always null, so this cast cannot fail.
        onContactsLoaded((Void) result);
    }
}
