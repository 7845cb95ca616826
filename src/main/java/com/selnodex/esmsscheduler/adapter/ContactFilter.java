package com.selnodex.esmsscheduler.adapter;

import android.widget.Filter;

import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters ContactAdapter by display name or phone number into a new selected list of the adapter.
 */
class ContactFilter extends Filter {
    final ContactAdapter adapter;

    ContactFilter(ContactAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null) {
            String searchTerm = constraint.toString()
                    .toLowerCase(Locale.getDefault());
            // A new list each time, so the results still being published keep their own.
            adapter.selected = new ArrayList();
            for (Contact c : adapter.allContacts) {
                if (c.getDisplayName().toLowerCase(Locale.getDefault()).contains(searchTerm) ||
                        c.getPhoneNumber().toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                    adapter.selected.add(c);
                }
            }
            results.values = adapter.selected;
            results.count = adapter.selected.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList<Contact> selected = (ArrayList<Contact>) results.values;
        // results is dereferenced before this null check, and it is never null here anyway.
        if (results != null && results.count > 0) {
            adapter.clear();
            adapter.addAll(selected);
            adapter.notifyDataSetChanged();
        } else {
            adapter.clear();
            // no match: offer the typed text itself when it is a phone number
            if(constraint != null && ContactHelper.isPhoneNumber(constraint.toString())){
                Contact contact = new Contact();
                // A typed-in number becomes a made-up contact whose name is "0".
                contact.setId("0");
                contact.setDisplayName(constraint.toString());
                contact.setPhoneNumber(constraint.toString());
                selected.add(contact);

                adapter.clear();
                adapter.addAll(selected);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
