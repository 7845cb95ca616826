/*
 * Lists the active scheduled messages in a RecyclerView and lets the user search, re-sort, edit,
 * delete or immediately send them. Row clicks and long presses store the chosen message id in
 * selectedMessageId, which the options and confirmation dialogs read later, so showItemOptions
 * must run before those dialogs. Sending archives the message as a sent record, sends each
 * recipient a multipart SMS with broadcast callbacks, logs one delivery status row per recipient
 * and may post a notification. Preferences are reread on view creation and on resume, and sortType
 * drives every active-list query.
 */
package com.selnodex.esmsscheduler;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.ScheduledAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.GroupSent;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.DeliveryStatus;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;
import com.selnodex.esmsscheduler.receiver.SMSDeliveredReceiver;
import com.selnodex.esmsscheduler.receiver.SMSSentReceiver;
import com.selnodex.esmsscheduler.ui.DividerItemDecoration;
import com.selnodex.esmsscheduler.ui.ThemeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduledMessagesFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Raw list of ScheduledMessage objects loaded by refreshList and onResume; the item listeners
     * index it by adapter position and cast each element.
     */
    List messages;
    ActionBar actionBar;
    RecyclerView recyclerView;
    DatabaseHelper database;
    ScheduledAdapter adapter;
    ThemeHelper themeHelper;
    RecyclerView.LayoutManager layoutManager;
    Context context;
    SharedPreferences preferences;
    /**
     * Built once in onCreateView with the dialog theme and reused by every showItemOptions call,
     * which resets its items and listener each time.
     */
    AlertDialog.Builder alertBuilder;

    /**
     * Set only by showItemOptions; showSendConfirmation, confirmDelete and dismissAndEdit call
     * isShowing on it, so they rely on the options dialog having been created first.
     */
    AlertDialog optionsDialog;
    RelativeLayout emptyLayout;
    RelativeLayout emptySearchLayout;
    boolean deleteSentMessages;
    /**
     * Upper bound on kept sent messages, parsed from a string preference with default "100";
     * archiveMessage uses it only when deleteSentMessages is true.
     */
    int messageLimit;
    boolean deliveryReportEnabled;
    boolean notificationEnabled;
    String notificationRingtone;
    boolean notificationVibrate;
    boolean ledBlinkEnabled;
    int ledColor;
    int ledBlinkRate;
    /**
     * 12 selects the 12-hour clock text for logged times; any other value, such as 24, selects the
     * 24-hour text.
     */
    int timeFormat;
    /**
     * Sort code passed to every listActiveScheduledMessages call: 1 and 2 pair with message
     * ascending and descending, 3 and 4 with schedule date last and first, 5 and 6 with creation
     * date old and new.
     */
    int sortType;
    SearchView searchView;
    /**
     * Id of the message last tapped or long-pressed; the listener classes read it when a dialog
     * button is pressed instead of capturing it when the dialog is built.
     */
    int selectedMessageId;
    /**
     * Current search text; empty means unfiltered, and it decides between the empty-search layout
     * and the plain empty layout.
     */
    String searchQuery = "";
    /**
     * Parallel to actionItems: options list index 0, 1, 2 map to action codes 1 edit, 2 delete, 3
     * send now.
     */
    final int[] actionIds = {1, 2, 3};

    final CharSequence[] actionItems = {"Edit", "Delete", "Send now"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The host activity must be an AppCompatActivity or this cast throws ClassCastException.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The checked item mirrors sortType loaded from preferences; a code outside 1 to 6 leaves
        // every sort item unchecked.
        inflater.inflate(R.menu.scheduled_message, menu);

        // Set the corresponding menu item checked on start
        switch (sortType) {
            case 1:
                menu.findItem(R.id.action_sort_order_message_ascending).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.action_sort_order_message_descending).setChecked(true);
                break;
            case 3:
                menu.findItem(R.id.action_sort_order_schedule_date_last).setChecked(true);
                break;
            case 4:
                menu.findItem(R.id.action_sort_order_schedule_date_first).setChecked(true);
                break;
            case 5:
                menu.findItem(R.id.action_sort_order_creation_date_old).setChecked(true);
                break;
            case 6:
                menu.findItem(R.id.action_sort_order_creation_date_new).setChecked(true);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item checks itself, stores its code in sortType, then saveSortOrder persists
        // the code and reloads the list; any other id returns the superclass result.
        boolean status;
        switch (item.getItemId()) {
            case R.id.action_sort_order_message_ascending:
                item.setChecked(true);
                sortType = 1;
                saveSortOrder();
                status = true;
                break;
            case R.id.action_sort_order_message_descending:
                item.setChecked(true);
                sortType = 2;
                saveSortOrder();
                status = true;
                break;
            case R.id.action_sort_order_creation_date_old:
                item.setChecked(true);
                sortType = 5;
                saveSortOrder();
                status = true;
                break;
            case R.id.action_sort_order_creation_date_new:
                item.setChecked(true);
                sortType = 6;
                saveSortOrder();
                status = true;
                break;
            case R.id.action_sort_order_schedule_date_last:
                item.setChecked(true);
                sortType = 3;
                saveSortOrder();
                status = true;
                break;
            case R.id.action_sort_order_schedule_date_first:
                item.setChecked(true);
                sortType = 4;
                saveSortOrder();
                status = true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem sort = menu.findItem(R.id.action_sort_scheduled);
        // Search is made visible each time the menu is prepared, and the query listener is
        // reattached to the current action view.
        item.setVisible(true);

        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);
        // Passing the sort item lets the collapse listener hide it while searching and show it
        // again afterwards.
        MenuItemCompat.setOnActionExpandListener(item, new SearchViewCollapseListener(this, sort));

        // composeButton is a static view on MessagesTabsFragment, shown again whenever this menu
        // is prepared.
        MessagesTabsFragment.composeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Filtering already happens per keystroke in onQueryTextChange, so submit only drops focus
        // from the field and reports the event handled.
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        searchQuery = s;
        // filter returns the number of matching rows; for example, 0 matches for query "abc" shows
        // the empty-search view, while 0 rows with an empty query shows the plain empty view.
        int j = adapter.filter(searchQuery);
        if (j > 0) {
            showRecyclerLayout();
        } else {
            if (searchQuery.length() > 0) {
                showEmptySearchLayout();
            } else {
                showEmptyLayout();
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        themeHelper = new ThemeHelper(context);
        View rootView = layoutInflater.inflate(R.layout.fragment_message_scheduled,
                viewGroup, false);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty);
        emptySearchLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty_search);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list_scheduled_messages);
        recyclerView.setHasFixedSize(true);

        // Select a layout manager for the recycler view
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                context, 1));

        alertBuilder = new AlertDialog.Builder(
                context, themeHelper.getDialogTheme());

        database = new DatabaseHelper(context);

        // loadPreferences must run before refreshList because the query uses the sortType it
        // loads, and both need the database helper created just above.
        loadPreferences();
        refreshList();

        return rootView;
    }

    /**
     * Each of these three helpers makes exactly one of the list, empty and empty-search views
     * visible and hides the other two.
     */
    void showRecyclerLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.GONE);
    }

    void showEmptySearchLayout() {
        emptySearchLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    public void refreshList() {
        // Builds a new adapter around a fresh query result and reattaches both row listeners;
        // unlike onResume it does not reapply searchQuery.
        messages = database.listActiveScheduledMessages(sortType);
        adapter = new ScheduledAdapter(context, messages);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener(this));
        adapter.setOnItemLongClickListener(new ItemOptionsListener(this));

        if (messages.size() > 0) {
            showRecyclerLayout();
        } else {
            showEmptyLayout();
        }
    }

    /**
     * The PendingIntent must match the scheduled one (same receiver, request code messageId) or
     * cancel has no effect.
     */
    void cancelAlarm(int messageId) {
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        myIntent.putExtra("MSG_ID", messageId);
        // Intent extras are not part of PendingIntent matching; the receiver class and the request
        // code are.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, messageId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Cancels the alarm before removing the row.
     */
    public void deleteMessage(int messageId, int position) {
        cancelAlarm(messageId);
        database.cancelScheduledMessage(messageId);
        // The row is removed at the captured position, then the adapter is refilled from the
        // database so the remaining rows follow the current sort.
        adapter.removeItem(position);
        adapter.replaceItems(database.listActiveScheduledMessages(sortType));

        // Same empty-state choice as onQueryTextChange, based on the adapter's count after the
        // reload.
        if (adapter.getItemCount() > 0) {
            showRecyclerLayout();
        } else {
            if (searchQuery.length() > 0) {
                showEmptySearchLayout();
            } else {
                showEmptyLayout();
            }
        }

        Toast.makeText(context, "Message deleted", Toast.LENGTH_SHORT).show();
    }

    public void showSendConfirmation() {
        // Closes the options list first; the message id is read from selectedMessageId only when
        // the positive button is pressed.
        if (optionsDialog.isShowing()) optionsDialog.dismiss();
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                context, themeHelper.getDialogTheme());
        String positive = getResources().getString(R.string.dlg_button_send);
        String negative = getResources().getString(R.string.dlg_button_not_now);
        dialog.setTitle("Confirmation");
        dialog.setMessage("Do you want to send this message?");
        dialog.setPositiveButton(positive, new SendNowListener(this));
        dialog.setNegativeButton(negative, new SendNowCancelListener(this));
        dialog.create().show();
    }

    public void confirmDelete(int position) {
        // The row position captured here is the one DeleteConfirmListener later passes to
        // deleteMessage.
        if (optionsDialog.isShowing()) optionsDialog.dismiss();
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                context, themeHelper.getDialogTheme());
        String positive = getResources().getString(R.string.dlg_button_delete);
        String negative = getResources().getString(R.string.dlg_button_cancel);
        dialog.setTitle("Delete");
        dialog.setMessage("Scheduled message will be deleted.");
        dialog.setPositiveButton(positive, new DeleteConfirmListener(this, position));
        dialog.setNegativeButton(negative, new DeleteCancelListener(this));
        dialog.create().show();
    }

    public void showItemOptions(int position) {
        // setItems replaces the listener on the shared builder, so each new options dialog carries
        // the position of the row that was just long-pressed.
        alertBuilder.setItems(actionItems, new OptionsDialogListener(this, position));
        optionsDialog = alertBuilder.create();
        optionsDialog.show();
    }

    public void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        deleteSentMessages = preferences.getBoolean("pref_key_delete_sent_messages", false);
        // Numeric settings are stored as strings and parsed; a stored value that is not a number
        // makes parseInt throw NumberFormatException.
        messageLimit = Integer.parseInt(preferences.getString("pref_key_msg_limit", "100"));
        deliveryReportEnabled = preferences.getBoolean("pref_key_msg_delivery_report", false);
        notificationEnabled = preferences.getBoolean("pref_key_notification", true);
        notificationRingtone = preferences.getString("pref_key_notification_ringtone", "Default");
        notificationVibrate = preferences.getBoolean("pref_key_notification_vibrate", false);
        ledBlinkEnabled = preferences.getBoolean("pref_key_led_blink", true);
        ledColor = Integer.parseInt(preferences.getString("pref_key_led_color", "0"));
        ledBlinkRate = Integer.parseInt(preferences.getString("pref_key_led_blink_rate", "0"));
        timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
        // Default 6 pairs with the creation-date-new sort item.
        sortType = preferences.getInt("pref_key_message_scheduled_sort_type",
                6);
    }

    public void showSentNotification(int messageId) {
        // messageId is a sent-message id here, because sendNow passes the id returned by
        // archiveMessage.
        SentMessage sentMessage = database.getSentMessage(messageId);
        Intent myIntent = new Intent(context, SentDetailsActivity.class);
        myIntent.putExtra("SENT_MSG_ID", messageId);
        // Using the id as request code keeps a separate PendingIntent, and so a separate
        // SENT_MSG_ID extra, for each sent message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, messageId,
                myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSound = Uri.parse(notificationRingtone);

        Notification notification = new Notification.Builder(context)
                .setContentTitle("Message sent")
                .setContentText(sentMessage.getMsgBody())
                .setSmallIcon(R.mipmap.ic_status_bar_notification)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent).build();

        // Auto-cancel removes the notification when it is tapped; the lights flag is set whether
        // or not the LED settings below are applied.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        if (notificationVibrate) notification.defaults |= Notification.DEFAULT_VIBRATE;
        if (ledBlinkEnabled) {
            // Codes 0 to 6 pick a color; any other stored value, such as 9, falls back to white
            // like code 0.
            switch (ledColor) {
                case 0:
                    notification.ledARGB = Color.WHITE;
                    break;
                case 1:
                    notification.ledARGB = Color.RED;
                    break;
                case 2:
                    notification.ledARGB = Color.GREEN;
                    break;
                case 3:
                    notification.ledARGB = Color.BLUE;
                    break;
                case 4:
                    notification.ledARGB = Color.YELLOW;
                    break;
                case 5:
                    notification.ledARGB = Color.CYAN;
                    break;
                case 6:
                    notification.ledARGB = Color.MAGENTA;
                    break;
                default:
                    notification.ledARGB = Color.WHITE;
                    break;
            }
            // Durations are milliseconds; for example, rate 1 blinks 400 ms on and 2000 ms off,
            // and an unknown rate uses the rate 0 timing.
            switch (ledBlinkRate) {
                case 0:
                    notification.ledOnMS = 300;
                    notification.ledOffMS = 1000;
                    break;
                case 1:
                    notification.ledOnMS = 400;
                    notification.ledOffMS = 2000;
                    break;
                case 2:
                    notification.ledOnMS = 300;
                    notification.ledOffMS = 1200;
                    break;
                case 3:
                    notification.ledOnMS = 300;
                    notification.ledOffMS = 300;
                    break;
                default:
                    notification.ledOnMS = 300;
                    notification.ledOffMS = 1000;
                    break;
            }
        }

        NotificationManager mManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id equals the sent-message id, so posting again for the same id
        // replaces the earlier notification.
        mManager.notify(messageId, notification);
    }

    public void sendNow(int messageId) {
        ScheduledMessage message = database.getScheduledMessage(messageId);
        // Archiving first yields the sent-message id that every recipient's delivery status row
        // and the notification refer to.
        int sentId = archiveMessage(message);
        List recipients = database.listRecipientsByMessage(messageId);
        for (int i = 0; i < recipients.size(); i++) {
            Recipient recipient = (Recipient) recipients.get(i);
            sendToRecipient(message, recipient, sentId);
        }
        if (notificationEnabled) showSentNotification(sentId);
        // As the sending service does: a message without repetition is done, a repeating one keeps its alarm.
        if (message.getIsRepeat() == 0) {
            cancelAlarm(messageId);
            database.completeScheduledMessage(messageId);
            // Calling onResume directly reloads preferences, the active list and the empty-state
            // views after the message is completed.
            onResume();
        }
    }

    public void saveSortOrder() {
        // commit writes synchronously before refreshList runs its query with the new sortType.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pref_key_message_scheduled_sort_type", sortType);
        editor.commit();
        refreshList();
    }

    public void dismissAndEdit(int messageId) {
        // Launched from the options dialog, so it closes that dialog first; openEditor is the same
        // launch without the dialog.
        if (optionsDialog.isShowing()) optionsDialog.dismiss();
        Intent intent = new Intent(context, EditScheduleActivity.class);
        intent.putExtra("MSG_ID", messageId);
        startActivity(intent);
    }

    public void openEditor(int messageId) {
        Intent intent = new Intent(context, EditScheduleActivity.class);
        intent.putExtra("MSG_ID", messageId);
        startActivity(intent);
    }

    public void sendToRecipient(ScheduledMessage message, Recipient recipient, int sentId) {
        SmsManager smsManager = SmsManager.getDefault();
        int recipientId = recipient.getId();
        String messageBody = message.getMsgBody();
        String recipientPhone = recipient.getNumber();
        // divideMessage splits the body into SMS-sized parts; one sent PendingIntent, plus one
        // delivered PendingIntent when reports are on, is built per part so each list matches the
        // part count.
        ArrayList<String> smsBodyParts = smsManager.divideMessage(messageBody);

        ArrayList<PendingIntent> sentPendingIntents = new ArrayList<>();
        ArrayList<PendingIntent> deliverPendingIntents = new ArrayList<>();

        for (int i = 0; i < smsBodyParts.size(); i++) {
            Intent sentIntent = new Intent(context, SMSSentReceiver.class);
            sentIntent.putExtra("MSG_ID", sentId);
            sentIntent.putExtra("RECIPIENT_ID", recipientId);
            // The request code is the recipient id, keeping callbacks for different recipients
            // apart; each intent carries the sent id and recipient id for the receiver.
            sentPendingIntents.add(PendingIntent.getBroadcast(
                    context, recipientId, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            if (deliveryReportEnabled) {
                Intent deliverIntent = new Intent(context, SMSDeliveredReceiver.class);
                deliverIntent.putExtra("MSG_ID", sentId);
                deliverIntent.putExtra("RECIPIENT_ID", recipientId);
                deliverPendingIntents.add(PendingIntent.getBroadcast(
                        context, recipientId, deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }

        // Passing null instead of the delivery list requests no delivery reports.
        if (deliveryReportEnabled) {
            smsManager.sendMultipartTextMessage(
                    recipientPhone, null, smsBodyParts,
                    sentPendingIntents, deliverPendingIntents);
        } else {
            smsManager.sendMultipartTextMessage(
                    recipientPhone, null, smsBodyParts,
                    sentPendingIntents, null);
        }

        // Log the message to the sent database
        Calendar now = Calendar.getInstance();
        // One row per recipient, keyed by sent id and recipient id, is written with status 0 right
        // after the parts are handed to SmsManager.
        DeliveryStatus deliveryStatus = new DeliveryStatus();
        deliveryStatus.setSentMsgId(sentId);
        deliveryStatus.setRecipientId(recipientId);
        deliveryStatus.setRecipientName(recipient.getName());
        deliveryStatus.setRecipientNumber(recipient.getNumber());
        deliveryStatus.setDate(ContactHelper.formatDate(now));
        deliveryStatus.setContactId(recipient.getContactId());
        if (timeFormat == 12) {
            deliveryStatus.setTime(ContactHelper.formatClock(now));
        } else {
            deliveryStatus.setTime(ContactHelper.formatTwentyFourHour(now));
        }
        deliveryStatus.setStatus(0);
        database.insertDeliveryStatus(deliveryStatus);
    }

    public int archiveMessage(ScheduledMessage message) {

        // The sent record keeps the scheduled message's id and body with status 1, and it is
        // stamped with the current time rather than the scheduled time.
        SentMessage sms = new SentMessage();
        sms.setMsgId(message.getId());
        sms.setMsgBody(message.getMsgBody());
        sms.setStatus(1);

        Calendar calendar = Calendar.getInstance();
        sms.setScheduleDate(ContactHelper.formatFullDate(calendar));
        // timeFormat 12 gives the 12-hour clock text and any other value the 24-hour text, the
        // same rule sendToRecipient uses.
        if (timeFormat == 12) {
            sms.setScheduleTime(ContactHelper.formatClock(calendar));
        } else {
            sms.setScheduleTime(ContactHelper.formatTwentyFourHour(calendar));
        }

        // insertSentMessage returns a long row id, which is narrowed to int here.
        int sentId = (int) database.insertSentMessage(sms);

        // Each group linked to the scheduled message gets a GroupSent link to the new sent id.
        List scheduledGroups = database.listGroupScheduledByMessage(message.getId());

        for (int i = 0; i < scheduledGroups.size(); i++) {
            GroupScheduled scheduledGroup = (GroupScheduled) scheduledGroups.get(i);
            GroupSent sentGroup = new GroupSent(scheduledGroup.getGroupId(), sentId);
            database.insertGroupSent(sentGroup);
        }

        // Trim the sent list down to the configured limit
        if (deleteSentMessages) {
            // Counts sent messages through listSentMessages(4); for example, 105 stored with a
            // limit of 100 gives an excess of 5 passed to requeueSentMessages.
            List messages = database.listSentMessages(4);
            int sentCount = messages.size();
            if (sentCount > messageLimit) {
                int excess = sentCount - messageLimit;
                database.requeueSentMessages(excess);
            }
        }

        return sentId;
    }

    @Override
    public void onResume() {
        // Settings may have changed while the fragment was away, so both the fragment and the
        // adapter reload them before the list is refilled.
        super.onResume();
        loadPreferences();
        adapter.loadPreferences();
        // Refills the existing list object in place and gives it to the adapter, then reapplies
        // any active search; with an empty query the filter is reset with "".
        messages.clear();
        messages.addAll(database.listActiveScheduledMessages(sortType));
        adapter.replaceItems(messages);
        if (searchQuery.length() > 0) {
            if (adapter.filter(searchQuery) > 0) {
                showRecyclerLayout();
            } else {
                showEmptySearchLayout();
            }
        } else {
            adapter.filter("");
            if (messages.size() > 0) {
                showRecyclerLayout();
            } else {
                showEmptyLayout();
            }
        }
    }
}
