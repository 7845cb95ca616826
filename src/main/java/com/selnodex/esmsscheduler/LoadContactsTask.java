package com.selnodex.esmsscheduler;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.ContactSelectionAdapter;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactHelper;

/**
 * Reads the fragment's contacts cursor off the main thread and then binds the list on it.
 */
class LoadContactsTask extends AsyncTask {
    final ContactSelectionFragment fragment;

    LoadContactsTask(ContactSelectionFragment contactSelectionFragment) {
        fragment = contactSelectionFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Loads the contacts from the cursor
     *
     * @param params empty params
     * @return empty void value
     */
    protected Void loadContacts(Void... params) {

        try {
            if (fragment.cursor!= null) {
                Log.e("count", "" + fragment.cursor.getCount());
                if (fragment.cursor.getCount() == 0)
                    showToast("No contacts", Toast.LENGTH_SHORT);

                // The cursor is already positioned before its first row, so moveToNext reads every
                // row once.
                while (fragment.cursor.moveToNext()) {
                    String contactId = fragment.cursor.getString(fragment.cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String number = fragment.cursor.getString(fragment.cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String name = fragment.cursor.getString(fragment.cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String photo = fragment.cursor.getString(fragment.cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    //Create contact pojo
                    Contact contact = new Contact();
                    contact.setId(contactId);
                    contact.setDisplayName(name);
                    contact.setPhoneNumber(number);
                    contact.setPhotoUri(photo);
                    // add to contacts
                    if (fragment.contacts.size() > 0) {
                        // The phone number is compared only with the previous contact's number,
                        // using digits only. This drops adjacent duplicates, for example "+1
                        // 555-0100" following "15550100".
                        String lastContactNumber = ContactHelper.digitsOnly(((Contact) fragment.contacts
                                .get(fragment.contacts.size() - 1)).getPhoneNumber());
                        String newContactNumber = ContactHelper.digitsOnly(contact.getPhoneNumber());

                        // if the number is not same, then add the newly added number
                        // this  check is done to remove duplicate contacts from phone list
                        if (!lastContactNumber.equalsIgnoreCase(newContactNumber)) {
                            fragment.contacts.add(contact);
                        }
                    } else {
                        fragment.contacts.add(contact);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading shows the same toast as an empty cursor.
            showToast("No contacts", Toast.LENGTH_LONG);
        }
        // This runs even after an exception.
        if (fragment.cursor != null)
            fragment.cursor.close();
        return null;
    }

    /**
     * Shows a toast on the main thread
     *
     * @param text     text to show
     * @param duration toast duration
     */
    private void showToast(final String text, final int duration) {
        // Toasts must be posted to the main looper, because this method runs on a background
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(fragment.context, text, duration).show();
            }
        });
    }

    /**
     * Binds the contacts to view
     *
     * @param result empty void result
     */
    protected void bindContacts(Void result) {
        super.onPostExecute(result);
        // bind to array adapter
        ContactSelectionFragment.contactAdapter = new ContactSelectionAdapter(fragment.contacts, fragment.selectedGroups, fragment.context);
        // The shared selection list is passed so rows can show their checked state.
        fragment.listView.setAdapter(ContactSelectionFragment.contactAdapter);

        fragment.listView.setOnItemClickListener(new ContactSelectionItemClickListener(LoadContactsTask.this));

        // enable fast scroll
        fragment.listView.setFastScrollEnabled(true);
    }

    /**
     * Background work
     */
    @Override
    protected Object doInBackground(Object[] o) {
        // The untyped AsyncTask passes Object arrays, so they are cast to Void here.
        return loadContacts((Void[]) o);
    }

    /**
     * Post execute
     */
    @Override
    protected void onPostExecute(Object  aVoid) {
        bindContacts((Void)  aVoid);
    }
}
