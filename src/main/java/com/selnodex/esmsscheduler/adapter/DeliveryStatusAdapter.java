/*
 * Shows one row per message recipient, with name, number, send time and a coloured status label.
 * The time appears in 12-hour or 24-hour form according to the time format preference; it goes
 * through ContactHelper when the stored text is in the other form. loadPreferences reads that
 * setting at construction and can be called again to read it anew.
 */
package com.selnodex.esmsscheduler.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnodex.esmsscheduler.R;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.DeliveryStatus;

import java.util.List;

public class DeliveryStatusAdapter extends BaseAdapter {
    private Context context;
    /**
     * An untyped list; getView casts each element to DeliveryStatus.
     */
    private List items;
    private DatabaseHelper database;
    SharedPreferences preferences;
    int timeFormat;

    /**
     * One colour per status code, in the order of the switch below: SENT, DELIVERED, FAILED.
     */
    final String[] statusColors = {"#FFA00E", "#7CAF00", "#E21D1D"};

    public DeliveryStatusAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.database = new DatabaseHelper(this.context);
        loadPreferences();
    }

    public void loadPreferences() {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The preference is stored as a string and is "12" when unset; a value that is not a
        // number makes parseInt throw.
        timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeliveryStatus item = (DeliveryStatus) items.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_delivery_status_recipient, null);
        }

        TextView primaryName = (TextView) convertView.findViewById(R.id.text_primary_name);
        TextView secondaryNumber = (TextView) convertView.findViewById(R.id.text_secondary_number);
        TextView sentTime = (TextView) convertView.findViewById(R.id.text_sent_time);
        TextView statusText = (TextView) convertView.findViewById(R.id.text_status);

        String name = item.getRecipientName();
        String phone = item.getRecipientNumber();
        String time = item.getTime();
        int status = item.getStatus();

        primaryName.setText(name);
        secondaryNumber.setText(phone);
        // Text containing AM or PM is taken as 12-hour time. With the 12-hour setting, "09:30 PM"
        // is shown as is, while text without AM or PM goes through formatTwelveHour.
        if (timeFormat == 12) {
            if (time.contains("AM") || time.contains("PM")) {
                sentTime.setText(time);
            } else {
                sentTime.setText(ContactHelper.formatTwelveHour(time));
            }
        } else {
            if (time.contains("AM") || time.contains("PM")) {
                sentTime.setText(ContactHelper.toTwentyFourHour(time));
            } else {
                sentTime.setText(time);
            }
        }

        // Codes 0, 1 and 2 set the label; any other code leaves the label text unchanged.
        switch (status) {
            case 0:
                statusText.setText("SENT");
                break;
            case 1:
                statusText.setText("DELIVERED");
                break;
            case 2:
                statusText.setText("FAILED");
                break;
        }

        // The array is indexed by status, so a code outside 0 to 2 throws here.
        statusText.setBackgroundColor(Color.parseColor(statusColors[status]));

        return convertView;
    }
}
