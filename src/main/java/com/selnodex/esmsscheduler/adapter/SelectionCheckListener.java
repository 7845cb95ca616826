/*
 * Reacts to a tick on a contact row by setting the contact's selected flag, adding it to or
 * removing it from the adapter's selectedItems, and showing the new count as the action bar
 * subtitle, e.g. "3 selected". The adapter's context must be an AppCompatActivity with a support
 * action bar.
 */
package com.selnodex.esmsscheduler.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;

import com.selnodex.esmsscheduler.model.Contact;

class SelectionCheckListener implements View.OnClickListener
{
    final Contact contact;
    final SelectionAdapter adapter;

    SelectionCheckListener(SelectionAdapter adapter, Contact contact)
    {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view)
    {
        // The listener is attached only to the row's checkbox in SelectionAdapter.getView, so this
        // cast matches.
        CheckBox check = (CheckBox) view;

        // isChecked already gives the new state when onClick runs, since the checkbox toggles
        // before calling its listener.
        if (check.isChecked())
        {
            contact.setSelected(true);
            adapter.selectedItems.add(contact);
        }

        else
        {
            contact.setSelected(false);
            adapter.selectedItems.remove(contact);
        }

        ((AppCompatActivity) adapter.context).getSupportActionBar().setSubtitle(String.valueOf(adapter.selectedItems.size()) + " selected");
    }
}
