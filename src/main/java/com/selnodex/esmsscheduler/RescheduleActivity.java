/*
 * Lets the user take a message that was already sent and schedule it again as a new scheduled
 * message. onCreate reads preferences and loads the sent message whose id arrives in the launching
 * intent. It prefills the body and sets a default date and time 15 minutes ahead. It rebuilds the
 * recipient list from the message's group links and delivery records, then loads device phone
 * contacts for the autocomplete. Card and checkbox clicks go to separate listener classes that
 * call back into the public methods here; those methods share the instance fields for date, time,
 * repeat, confirmation and recipients. Saving inserts a new scheduled row and its recipient rows,
 * sets an alarm keyed by the new row id, then closes the activity.
 */
package com.selnodex.esmsscheduler;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.ContactAdapter;
import com.selnodex.esmsscheduler.adapter.RecipientAdapter;
import com.selnodex.esmsscheduler.adapter.TemplateAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.GroupSent;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.DeliveryStatus;
import com.selnodex.esmsscheduler.model.SentMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Most state lives in package-visible instance fields so the listener classes constructed with
 * this activity can read and change it.
 */
public class RescheduleActivity extends AppCompatActivity {

    LinearLayout rootLayout;
    Context context;

    /**
     * Static, so the recipient row and its summary text can be reached from other classes without
     * an instance; each onCreate overwrites them with the current activity's views.
     */
    public static RelativeLayout recipientLayout;
    public static TextView recipientsText;

    AutoCompleteTextView recipientSearch;
    EditText messageBody;


    TextView dateValue;
    TextView timeValue;
    TextView repeatValue;

    CheckBox confirmCheckBox;

    CardView addRecipientCard;
    CardView manageRecipientsCard;
    CardView saveTemplateCard;
    CardView insertTemplateCard;
    CardView insertVoiceCard;

    CardView dateCard;
    CardView timeCard;
    CardView repeatCard;
    CardView confirmCard;

    DatabaseHelper database;

    ActionBar actionBar;
    Toolbar toolbar;

    SharedPreferences preferences;

    AlertDialog.Builder dialogBuilder;
    AlertDialog repeatDialog;
    AlertDialog saveTemplateDialog;
    AlertDialog templateDialog;
    /**
     * Static holder for the remove-recipient dialog; buildRecipientDialog replaces it every time
     * it runs.
     */
    public static AlertDialog activeDialog;

    ThemeHelper themeHelper;

    /**
     * Id of the sent message being copied, read from the "SENT_MSG_ID" extra in onCreate before
     * loadMessage uses it.
     */
    int sentMessageId = 0;

    /**
     * Device phone entries for the recipient autocomplete, filled once by loadContacts.
     */
    List contacts;
    /**
     * ContactGroup items: type 1 entries are groups carrying a member list, others are single
     * numbers. A recipient-selection result replaces the whole list.
     */
    List recipients;
    ContactAdapter recipientAdapter;
    TemplateAdapter templateAdapter;
    RecipientAdapter removeRecipientAdapter;

    boolean removeAds;
    int confirmationMinutes;
    int timeFormat;

    RelativeLayout adsLayout;

    /**
     * Schedule fields in Calendar conventions (month 0-based, hour 0-23); they seed the pickers
     * and are copied into the saved row and the alarm time.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;

    String messageText = "";
    String dateText = "";
    String timeText = "";
    /**
     * repeatType is saved as the is-repeat flag, repeatIndex as the repeat type; confirmation 1
     * makes the alarm fire early, and sentFlag becomes the stored status.
     */
    int repeatType = 0;
    int repeatIndex = 0;
    int confirmation = 0;
    int sentFlag = 0;
    String createdAt = "";

    /**
     * Position in this array is the repeat index, so repeatIndex both preselects the dialog option
     * and labels repeatValue.
     */
    final CharSequence repeatOptions[] = new CharSequence[]{"Never", "Hourly", "Daily",
            "Weekly", "Monthly", "Yearly"};

    final int[] repeatValues = new int[]{0, 1, 2, 3, 4, 5};

    Handler handler;
    Runnable adRunnable;
    AdView adView;
    boolean use24Hour = false;
    boolean unusedFlag = false;
    boolean adLoaded = false;


    /**
     * The list preferences are stored as strings and parsed here; defaults are 5 confirmation
     * minutes and a 12-hour clock. Called from both onCreate and onResume, so changes made in
     * settings apply on return.
     */
    public void loadPreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        removeAds = preferences.getBoolean("pref_key_remove_ads", false);
        confirmationMinutes = Integer.parseInt(preferences.getString(
                "pref_key_confirmation_time", "5"));
        timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
    }


    /**
     * The message id is both the PendingIntent request code and the "MSG_ID" extra, so each
     * message gets its own alarm. FLAG_UPDATE_CURRENT reuses an existing intent for the same id
     * with the new extras.
     */
    public void scheduleAlarm(int id, Calendar calendar) {

        // The stored message is read back only to learn whether confirmation was requested.
        ScheduledMessage message = database.getScheduledMessage(id);

        Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);

        alarmIntent.putExtra("MSG_ID", id);

        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // With confirmation enabled the alarm fires early by the configured number of minutes
        if (message.getIsConfirm() == 1) {
            // Example: with confirmationMinutes 5 the offset is 5*60*1000 = 300000 ms, so a
            // message set for 10:30 wakes the device at 10:25.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() -
                    (confirmationMinutes * 60 * 1000), alarmPendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    alarmPendingIntent);
        }
    }

    /**
     * Compares the selected number, ignoring case, against every single recipient and every member
     * of each group entry; returns true if any of them matches.
     */
    public boolean containsRecipient(ContactGroup selection) {

        boolean contains = false;

        for (int i = 0; i < recipients.size(); i++) {

            ContactGroup item = (ContactGroup) recipients.get(i);

            if (item.getType() == 1) {

                List groupMembers = item.getMembers();

                for (int j = 0; j < groupMembers.size(); j++) {
                    ContactGroup groupContact = (ContactGroup) groupMembers.get(j);
                    if (selection.getNumber().equalsIgnoreCase(groupContact.getNumber())) {
                        contains = true;
                        break;
                    }
                }
            } else {
                if (selection.getNumber().equalsIgnoreCase(item.getNumber())) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Seeds the picker from the current fields; DatePickerDialog expects the same 0-based month
     * that Calendar produced.
     */
    public void showDatePicker() {

        int year = this.year;
        int month = this.month;
        int day = this.day;

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new RescheduleDateSetListener
                (this), year, month, day);

        datePickerDialog.show();
    }

    public void showTimePicker() {

        int hour = this.hour;
        int minute = this.minute;

        // Only a preference value of exactly 24 gives the 24-hour picker; any other value shows a
        // 12-hour clock.
        if (timeFormat == 24) {
            use24Hour = true;
        } else {
            use24Hour = false;
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new
                RescheduleTimeSetListener(this), hour, minute, use24Hour);
        // Clearing the title leaves only the clock face in the dialog.
        timePickerDialog.setTitle(null);
        timePickerDialog.show();
    }

    public void showRepeatDialog() {

        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());
        dialogBuilder.setTitle("Repetition");

        // The current repeatIndex is preselected; RepeatOptionDialogListener handles the new
        // choice.
        dialogBuilder.setSingleChoiceItems(repeatOptions, repeatIndex, new RepeatOptionDialogListener(this));
        repeatDialog = dialogBuilder.create();
        repeatDialog.show();
    }

    /**
     * Queries every phone row across all contacts, sorted by display name, so a contact with
     * several numbers yields several rows.
     */
    public void loadContacts() {
        try {
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

            // moveToFirst returns false on an empty result, so nothing is added and the cursor is
            // just closed.
            if (cursor.moveToFirst()) {
                do {
                    String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract
                            .Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract
                            .CommonDataKinds.Phone.CONTACT_ID));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract
                            .CommonDataKinds.Phone.NUMBER));
                    String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract
                            .CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    final Contact contact = new Contact();

                    contact.setId(contactId);
                    contact.setDisplayName(displayName);
                    contact.setPhoneNumber(number);
                    contact.setPhotoUri(photoUri);

                    // Skip a row whose number matches the previously added contact
                    if (contacts.size() > 0) {

                        Contact lastContact = (Contact) contacts.get(contacts.size() - 1);
                        String lastKey = ContactHelper.digitsOnly(lastContact.getPhoneNumber());

                        String currentKey = ContactHelper.digitsOnly(contact.getPhoneNumber());

                        if (!lastKey.equalsIgnoreCase(currentKey)) {
                            contacts.add(contact);
                        }
                    } else {
                        contacts.add(contact);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
    }

    /**
     * Request 1000 is the speech result launched by startVoiceInput; request 1001 returns the full
     * recipient selection under "SELECTED_RECIPIENTS".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case 1000:

                if (resultCode == RESULT_OK && null != intent) {
                    ArrayList result = intent
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // Takes the first entry of the results list; concatenating "" turns it into a
                    // String.
                    String spokenText = result.get(0) + "";

                    // Adds the spoken text on a new line, then moves the cursor to the end so
                    // typing continues after it.
                    messageBody.append("\n" + spokenText);

                    messageBody.setSelection(messageBody.getText().length());

                } else {
                    Snackbar.make(rootLayout, "Voice not recognized", Snackbar.LENGTH_SHORT).show();
                }

                break;

            case 1001:

                if (resultCode == RESULT_OK && null != intent) {

                    Bundle bundle = intent.getExtras();

                    if (null != bundle) {

                        // The returned list replaces the recipients rather than extending them, so
                        // the selection screen's result is the complete new set.
                        recipients = bundle.getParcelableArrayList("SELECTED_RECIPIENTS");

                        if (recipients.size() > 0) {

                            // Groups and single contacts are both shown by name, e.g. a group
                            // "Family" followed by "Ann" gives "Family, Ann".
                            String recipientList = "";

                            for (int i = 0; i < recipients.size(); i++) {

                                ContactGroup contact = (ContactGroup) recipients.get(i);

                                if (contact.getType() == 1) {
                                    recipientList += contact.getName();
                                } else {
                                    recipientList += contact.getName();
                                }

                                if (i < recipients.size() - 1) {
                                    recipientList += ", ";
                                }
                            }

                            recipientsText.setText(recipientList);
                            recipientLayout.setVisibility(View.VISIBLE);

                        } else {
                            // An empty selection clears the summary and hides the recipient row.
                            recipientsText.setText("");
                            recipientLayout.setVisibility(View.GONE);
                        }
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // applyTheme runs before super.onCreate and setContentView, so the chosen theme applies to
        // the inflated layout.
        context = this;
        themeHelper = new ThemeHelper(context);
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (null != toolbar) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setSubtitle("Set schedule date & time");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        rootLayout = (LinearLayout) findViewById(R.id.layout_activity_edit_schedule);
        recipientLayout = (RelativeLayout) findViewById(R.id.layout_recipient_edit);
        recipientsText = (TextView) findViewById(R.id.text_recipients);
        recipientSearch = (AutoCompleteTextView) findViewById(R.id.search_recipients);
        messageBody = (EditText) findViewById(R.id.edit_body);

        addRecipientCard = (CardView) findViewById(R.id.card_btn_add_recipient);
        manageRecipientsCard = (CardView) findViewById(R.id.card_btn_manage_recipients);
        saveTemplateCard = (CardView) findViewById(R.id.card_option_save_as_template);
        insertTemplateCard = (CardView) findViewById(R.id.card_option_insert_template);
        insertVoiceCard = (CardView) findViewById(R.id.card_option_insert_voice);

        dateCard = (CardView) findViewById(R.id.card_date);
        timeCard = (CardView) findViewById(R.id.card_time);
        repeatCard = (CardView) findViewById(R.id.card_repeat);
        confirmCard = (CardView) findViewById(R.id.card_confirm);

        dateValue = (TextView) findViewById(R.id.txt_date_value);
        timeValue = (TextView) findViewById(R.id.txt_time_value);
        repeatValue = (TextView) findViewById(R.id.txt_repeat_value);
        charCounter = (TextView) findViewById(R.id.text_char_counter);

        confirmCheckBox = (CheckBox) findViewById(R.id.checkbox_confirm);

        // Preferences must be loaded here because removeAds decides the ad setup below and
        // timeFormat affects the default time text in loadMessage.
        loadPreferences();

        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
        adView = (AdView) findViewById(R.id.adView);

        if (removeAds) {
            adsLayout.setVisibility(View.GONE);

            if (null != adView) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        } else {
            // With ads enabled, an ad request is sent at once, and the handler and runnable are
            // created for onStart to post and onStop to cancel.
            handler = new Handler();
            adRunnable = new RescheduleAdLoader(this);
            adView.setAdListener(adListener);

            adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }

        database = new DatabaseHelper(getApplicationContext());
        contacts = new ArrayList();
        // recipients must exist before loadMessage, which appends the rebuilt groups and contacts
        // to it.
        recipients = new ArrayList();

        Bundle extras = getIntent().getExtras();
        sentMessageId = extras.getInt("SENT_MSG_ID");

        loadMessage();

        // Contacts are loaded before the adapter is built on the same list.
        loadContacts();

        recipientAdapter = new ContactAdapter(context, R.layout.list_item_auto_complete, contacts);
        recipientSearch.setAdapter(recipientAdapter);
        // Threshold 1 shows suggestions after the first typed character.
        recipientSearch.setThreshold(1);
        recipientSearch.setOnItemClickListener(new RecipientItemClickListener(this));

        manageRecipientsCard.setOnClickListener(new RescheduleRecipientsClickListener(this));
        addRecipientCard.setOnClickListener(new RecipientSelectionLauncher(this));

        saveTemplateCard.setOnClickListener(new RescheduleSaveTemplateClickListener(this));
        saveTemplateCard.setOnLongClickListener(new RescheduleSaveTemplateLongClickListener(this));
        insertTemplateCard.setOnClickListener(new RescheduleTemplatesClickListener(this));
        insertTemplateCard.setOnLongClickListener(new RescheduleTemplatesLongClickListener(this));
        insertVoiceCard.setOnClickListener(new RescheduleVoiceInputClickListener(this));
        insertVoiceCard.setOnLongClickListener(new RescheduleVoiceInputLongClickListener(this));

        dateCard.setOnClickListener(new RescheduleDatePickerClickListener(this));
        timeCard.setOnClickListener(new RescheduleTimePickerClickListener(this));
        repeatCard.setOnClickListener(new RescheduleRepeatClickListener(this));
        confirmCard.setOnClickListener(new RepeatToggleClickListener(this));

        confirmCheckBox.setOnClickListener(new RepeatCheckClickListener(this));
        messageBody.addTextChangedListener(charCounterWatcher);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.edit_schedule, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean consumed = false;

        switch (item.getItemId()) {

            // The update action saves and schedules. Up navigation first hides the keyboard, then
            // returns to the parent activity.
            case R.id.action_update:
                saveSchedule();
                consumed = true;
                break;

            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(messageBody.getWindowToken(), 0);
                android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    /**
     * Re-reading preferences lets ads that were removed in settings disappear on return; this path
     * only hides the ad view and never shows it again.
     */
    @Override
    protected void onResume() {

        super.onResume();

        loadPreferences();

        if (removeAds) {
            adsLayout.setVisibility(View.GONE);

            if (null != adView) {
                adView.setVisibility(View.GONE);
                adsLayout.removeView(adView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posts the ad runnable only when ads are enabled, no ad has loaded yet, and onCreate
        // created the runnable.
        if (!removeAds && !adLoaded && adRunnable != null) {
            handler.post(adRunnable);
        }
    }

    @Override
    public void onStop() {

        super.onStop();

        // Removing the pending runnable keeps an ad load from running after the activity stops.
        if (null != adRunnable) {
            handler.removeCallbacks(adRunnable);
        }
    }

    /**
     * Recipients are checked first; the body is read into messageText only when at least one
     * recipient exists. Each failure shows a single snackbar and returns false.
     */
    public boolean validateInput() {

        boolean valid = false;

        if (recipients.size() < 1) {
            Snackbar.make(rootLayout, "Please add a recipient", Snackbar.LENGTH_SHORT).show();
        } else {
            messageText = messageBody.getText().toString();

            if (messageText.length() < 1) {
                Snackbar.make(rootLayout, "Please enter a message", Snackbar.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        }

        return valid;
    }

    public void setDefaultDateTime() {

        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient here, so adding 15 minutes carries into the hour, day and year:
        // 23:50 on 31 December becomes 00:05 on 1 January.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 15);

        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        dateText = ContactHelper.formatFullDate(calendar);

        // A time format of exactly 12 uses the 12-hour text; any other value uses 24-hour text.
        if (timeFormat == 12) {
            timeText = ContactHelper.formatClock(calendar);
        } else {
            timeText = ContactHelper.formatTwentyFourHour(calendar);
        }

        dateValue.setText(dateText);
        timeValue.setText(timeText);
    }


    public void loadMessage() {

        // The copy always starts at now plus 15 minutes with repeat and confirmation reset to
        // their defaults; only the body and recipients come from the sent message.
        setDefaultDateTime();

        SentMessage sentMessage = database.getSentMessage(sentMessageId);

        messageText = sentMessage.getMsgBody();
        repeatType = 0;
        repeatIndex = 0;
        confirmation = 0;
        sentFlag = 0;

        this.messageBody.setText(messageText);
        // Counter shows length over 160, e.g. a 42-character body gives "42/160".
        charCounter.setText(String.valueOf(messageText.length()) + "/160");

        repeatValue.setText(repeatOptions[repeatIndex]);

        if (confirmation == 1) {
            confirmCheckBox.setChecked(true);
        }

        StringBuilder recipientBuilder = new StringBuilder();

        // One delivery row per number the sent message went to. The group loop removes the rows it
        // matches, so only rows left afterwards become individual recipients.
        List deliveryStatuses = database.listDeliveryStatuses(sentMessage.getId());

        List sentGroups = database.listGroupSentByMessage(sentMessage.getId());

        boolean appended = false;

        for (int i = 0; i < sentGroups.size(); i++) {

            GroupSent sentGroup = (GroupSent) sentGroups.get(i);
            Group group = database.getContactGroup(sentGroup.getGroupId());

            if (group != null) {

                ContactGroup groupContact = new ContactGroup();
                groupContact.setName(group.getName());
                groupContact.setType(1);
                groupContact.setGroupId(group.getId());

                recipientBuilder.append(group.getName());

                // A comma follows each group name except the one at the last index of sentGroups.
                if (i != sentGroups.size() - 1) {
                    recipientBuilder.append(", ");
                }

                appended = true;

                List groupMembers = database.listContactGroupMembers(group.getId());

                List groupRecipients = new ArrayList();

                for (int j = 0; j < groupMembers.size(); j++) {

                    GroupMember member = (GroupMember) groupMembers.get(j);
                    ContactGroup recipientContact = new ContactGroup();

                    recipientContact.setName(member.getContactName());
                    recipientContact.setNumber(member.getContactNumber());
                    recipientContact.setContactId(member.getContactId());

                    // Members that are also individual recipients are kept in the group only
                    for (int m = 0; m < deliveryStatuses.size(); m++) {

                        DeliveryStatus deliveryStatus = (DeliveryStatus) deliveryStatuses.get(m);

                        if (member.getContactId().equalsIgnoreCase(deliveryStatus.getContactId()) &&
                                member.getContactNumber().equalsIgnoreCase(deliveryStatus.getRecipientNumber())) {
                            // Removing and then breaking avoids the index shift, and each delivery
                            // row claims at most one member. A member is added only when such a
                            // row exists, so the group holds just the members the message reached.
                            deliveryStatuses.remove(m);
                            groupRecipients.add(recipientContact);
                            break;
                        }
                    }
                }

                groupContact.setMembers(groupRecipients);
                recipients.add(groupContact);
            }
        }

        for (int k = 0; k < deliveryStatuses.size(); k++) {

            // A single separator goes between the group names and the first individual name, then
            // the flag is cleared so it is not repeated.
            if (appended) {
                recipientBuilder.append(", ");
                appended = false;
            }

            DeliveryStatus deliveryStatus = (DeliveryStatus) deliveryStatuses.get(k);

            ContactGroup contact = new ContactGroup();
            contact.setName(deliveryStatus.getRecipientName());
            contact.setNumber(deliveryStatus.getRecipientNumber());
            contact.setContactId(deliveryStatus.getContactId());

            recipients.add(contact);

            // Recipients stored under the name "Unknown" are shown by their number instead.
            if (deliveryStatus.getRecipientName().equalsIgnoreCase("Unknown")) {
                recipientBuilder.append(deliveryStatus.getRecipientNumber());
            } else {
                recipientBuilder.append(deliveryStatus.getRecipientName());
            }

            if (k != deliveryStatuses.size() - 1) {
                recipientBuilder.append(", ");
            }
        }

        recipientsText.setText(recipientBuilder.toString());
        recipientLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new scheduled row instead of changing the sent one. The insert id, cast to int,
     * links each recipient row and serves as the alarm request code.
     */
    public void saveSchedule() {

        if (validateInput()) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(messageBody.getWindowToken(), 0);

            messageText = messageBody.getText().toString().trim();

            // Status 1 is stored on every rescheduled row.
            sentFlag = 1;

            Date currentDate = Calendar.getInstance().getTime();
            // createdAt is text in the default locale's date-time format, not a timestamp.
            createdAt = DateFormat.getDateTimeInstance().format(currentDate);

            ScheduledMessage scheduledMessage = new ScheduledMessage();

            scheduledMessage.setMsgBody(messageText);
            scheduledMessage.setScheduleDate(dateText);
            scheduledMessage.setScheduleTime(timeText);
            scheduledMessage.setIsRepeat(repeatType);
            scheduledMessage.setRepeatType(repeatIndex);
            scheduledMessage.setIsConfirm(confirmation);
            scheduledMessage.setStatus(sentFlag);
            scheduledMessage.setCreatedAt(createdAt);

            scheduledMessage.setYear(year);
            scheduledMessage.setMonth(month);
            scheduledMessage.setDay(day);
            scheduledMessage.setHour(hour);
            scheduledMessage.setMinute(minute);

            long insertedId = database.insertScheduledMessage(scheduledMessage);

            int id = (int) insertedId;

            Calendar calendarDate = Calendar.getInstance();
            // Seconds are set to 0, but milliseconds keep the value from getInstance, so the alarm
            // time can carry up to 999 ms extra.
            calendarDate.set(year, month, day, hour, minute, 0);

            for (int i = 0; i < recipients.size(); i++) {

                ContactGroup contact = (ContactGroup) recipients.get(i);

                // A group is saved as one Recipient row per member plus one GroupScheduled row
                // that links the group to the new message.
                if (contact.getType() == 1) {

                    List groupContacts = contact.getMembers();

                    for (int j = 0; j < groupContacts.size(); j++) {

                        ContactGroup groupContact = (ContactGroup) groupContacts.get(j);

                        String name = groupContact.getName();
                        String number = groupContact.getNumber();
                        String title = groupContact.getContactId();

                        Recipient recipient = new Recipient();
                        recipient.setMsgId(id);
                        recipient.setName(name);
                        recipient.setNumber(number);
                        recipient.setContactId(title);

                        database.insertRecipient(recipient);
                    }

                    GroupScheduled scheduledGroup = new GroupScheduled(contact.getGroupId(), id);
                    database.insertGroupScheduled(scheduledGroup);

                } else {

                    String name = contact.getName();
                    String number = contact.getNumber();
                    String title = contact.getContactId();

                    Recipient recipient = new Recipient();
                    recipient.setMsgId(id);
                    recipient.setName(name);
                    recipient.setNumber(number);
                    recipient.setContactId(title);

                    database.insertRecipient(recipient);
                }
            }


            // The alarm is set only after the message and all recipient rows are stored.
            // scheduleAlarm reads the row back by this id.
            scheduleAlarm(id, calendarDate);

            Toast.makeText(getApplicationContext(), "Message scheduled", Toast.LENGTH_SHORT).show();

            finish();
        }
    }


    /**
     * Updated by charCounterWatcher while typing and set once in loadMessage.
     */
    TextView charCounter;

    /**
     * Flattens recipients for display: group members are listed one by one next to single
     * contacts. The adapter gets both the original list and the flat list, so removals can act on
     * the real recipients.
     */
    public void buildRecipientDialog() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.dialog_recipient_list, null);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_header_title);
        ListView recipientList = (ListView) dialogView.findViewById(R.id.list_recipients);

        String title = getResources().getString(R.string.dlg_header_title_remove);
        String close = getResources().getString(R.string.dlg_button_close);

        dialogTitle.setText(title);

        List recipientListSource = new ArrayList();

        for (int i = 0; i < recipients.size(); i++) {

            ContactGroup item = (ContactGroup) recipients.get(i);

            if (item.getType() == 1) {

                List groupMembers = item.getMembers();

                for (int j = 0; j < groupMembers.size(); j++) {
                    ContactGroup groupContact = (ContactGroup) groupMembers.get(j);
                    recipientListSource.add(groupContact);
                }
            } else {
                recipientListSource.add(item);
            }
        }

        // SelectedRecipientRemovalListener receives removal events from the adapter's rows.
        removeRecipientAdapter = new RecipientAdapter(context, recipients, recipientListSource);
        removeRecipientAdapter.setListener(new SelectedRecipientRemovalListener(this));
        recipientList.setAdapter(removeRecipientAdapter);
        recipientList.setOnItemClickListener(new NoOpItemClickListener(this));

        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());

        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(close, new CancelDialogListener(this));

        activeDialog = dialogBuilder.create();
    }


    /**
     * The dialog is rebuilt on every show so it always reflects the current recipients.
     */
    public void showRecipientDialog() {

        buildRecipientDialog();
        activeDialog.show();
    }

    public void buildTemplateDialog() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.dialog_template_list, null);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_header_title);
        ListView templateList = (ListView) dialogView.findViewById(R.id.list_templates);


        String title = getResources().getString(R.string.dlg_header_title_templates);
        String close = getResources().getString(R.string.dlg_button_close);

        dialogTitle.setText(title);

        List templateListSource = new ArrayList();
        // Templates come from the database with argument 3; a click on one is handled by
        // TemplateItemClickListener.
        templateListSource = database.listTemplates(3);
        templateAdapter = new TemplateAdapter(context, templateListSource);
        templateList.setAdapter(templateAdapter);

        templateList.setOnItemClickListener(new TemplateItemClickListener(this));

        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(close, new DismissDialogListener(this));
        templateDialog = dialogBuilder.create();

    }

    /**
     * Rebuilt on each show, so templates saved in the meantime appear.
     */
    public void showTemplateDialog() {
        buildTemplateDialog();
        templateDialog.show();
    }

    /**
     * Confirming is handled by RescheduleSaveTemplateDialogListener; cancel goes to
     * NeutralDialogListener.
     */
    public void showSaveTemplateDialog() {

        dialogBuilder = new AlertDialog.Builder(context, themeHelper.getDialogTheme());

        String positive = getResources().getString(R.string.dlg_button_save);
        String neutral = getResources().getString(R.string.dlg_button_cancel);

        dialogBuilder.setTitle("Save as");
        dialogBuilder.setMessage("This message will be saved as template.");
        dialogBuilder.setPositiveButton(positive, new RescheduleSaveTemplateDialogListener(this));
        dialogBuilder.setNegativeButton(neutral, new NeutralDialogListener(this));
        saveTemplateDialog = dialogBuilder.create();
        saveTemplateDialog.show();

    }

    /**
     * Request code 1000 matches the speech case in onActivityResult. It uses free-form recognition
     * in US English. A device with no recognizer throws ActivityNotFoundException, which is shown
     * as a snackbar.
     */
    public void startVoiceInput() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        try {
            startActivityForResult(intent, 1000);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(rootLayout, "Opps! Your device doesn't support Speech to Text",
                    Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads preferences directly because it runs before loadPreferences. "1" selects the dark
     * theme, "0" and "2" the default one, and any other value leaves the manifest theme.
     */
    public void applyTheme() {

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        String prefTheme = defaultPrefs.getString("pref_key_theme", "0");

        switch (prefTheme) {

            case "0":
                setTheme(R.style.AppTheme);
                break;

            case "1":
                setTheme(R.style.AppTheme_Dark);
                break;

            case "2":
                setTheme(R.style.AppTheme);
                break;

            default:
                break;
        }
    }

    /**
     * Created with the activity instance, before onCreate, and attached to the ad view only when
     * ads are enabled.
     */
    AdListener adListener = new RescheduleAdListener(this);

    /**
     * Attached to the message body in onCreate to keep charCounter current while typing.
     */
    private final TextWatcher charCounterWatcher = new CharCounterWatcher(this);

}
