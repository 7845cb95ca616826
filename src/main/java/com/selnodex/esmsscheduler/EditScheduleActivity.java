/*
 * Edits one stored scheduled SMS. onCreate reads the MSG_ID extra, and loadSchedule copies the
 * record and its recipient and group rows into fields and views; the pickers, dialogs and
 * listeners then change those fields. selectedRecipients is the shared working set: each entry is
 * a ContactGroup, where type 1 is a group carrying its members and any other type is a single
 * contact. updateSchedule validates the input, overwrites the message row, deletes and reinserts
 * its recipient and group-link rows from selectedRecipients, then sets an AlarmManager alarm.
 * Preferences must be loaded before the schedule, since the time text follows timeFormat.
 */
package com.selnodex.esmsscheduler;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.selnodex.esmsscheduler.adapter.ContactAdapter;
import com.selnodex.esmsscheduler.adapter.RecipientAdapter;
import com.selnodex.esmsscheduler.adapter.TemplateAdapter;
import com.selnodex.esmsscheduler.database.DatabaseHelper;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Template;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditScheduleActivity extends AppCompatActivity {

	Context context;
	Toolbar toolbar;
	ActionBar actionBar;
	ThemeHelper themeManager;
	SharedPreferences preferences;
	LinearLayout rootLayout;
	public RelativeLayout recipientLayout;
	RelativeLayout adsLayout;
	EditText messageBody;
	CardView addRecipientCard;
	CardView manageRecipientsCard;
	CardView saveTemplateCard;
	CardView insertTemplateCard;
	CardView insertVoiceCard;
	CardView dateCard;
	CardView timeCard;
	CardView repeatCard;
	CardView confirmCard;
	AutoCompleteTextView recipientSearch;
	public TextView recipientsText; //Text of the recipients
	TextView charCounter;   //Counter for typed characters
	TextView recipientList;
	RelativeLayout listLayout;
	TextView dateValue, timeValue, repeatValue;
	CheckBox confirmCheckBox;
	AlertDialog repeatDialog;
	public AlertDialog recipientDialog;
	AlertDialog pickContactDialog;
	AlertDialog templateDialog;
	AlertDialog saveTemplateDialog;
	/**
	 * dialogBuilder is replaced by each method that builds a dialog, so it only ever holds the
	 * builder of the most recent dialog.
	 */
	AlertDialog.Builder dialogBuilder;

	/**
	 * handler and adLoader stay null when ads were removed at create time; onStart and onStop
	 * check for that before using them.
	 */
	Handler handler;
	Runnable adLoader;
	AdView adView;

	/**
	 * messageText, dateText and timeText are the values updateSchedule writes; dateText and
	 * timeText are the formatted strings shown in the date and time cards.
	 */
	String messageText = "";
	String dateText = "";
	String timeText = "";
	/**
	 * sendType and repeatIndex both come from the index chosen in the repeat dialog; repeatIndex
	 * also picks the label in repeatOptions.
	 */
	int sendType = 0;
	int repeatIndex = 0;
	/**
	 * confirmEnabled is 1 when confirmation is on and 0 otherwise, and mirrors confirmCheckBox.
	 */
	int confirmEnabled = 0;
	/**
	 * status is read from the record on load and set to 1 on every update.
	 */
	int status = 0;
	String createdDate = "";

	/**
	 * messageId is the row being edited; it is also the request code of the alarm's PendingIntent.
	 */
	int messageId;

	List<Contact> contactList;
	/**
	 * Raw list of ContactGroup entries; type 1 entries are groups whose members sit in
	 * getMembers().
	 */
	List selectedRecipients;

	ContactAdapter suggestionAdapter;
	RecipientAdapter recipientAdapter;
	TemplateAdapter templateAdapter;

	//Database connectivity class object
	DatabaseHelper database;

	/**
	 * repeatOptions and repeatValues are parallel arrays: index 3 gives the label Weekly and the
	 * value 3.
	 */
	final CharSequence[]  repeatOptions = {"Never", "Hourly", "Daily", "Weekly", "Monthly", "Yearly"};
	final int[] repeatValues = {0, 1, 2, 3, 4, 5};

	boolean adsRemoved;
	boolean use24Hour = false;
	/**
	 * When true, the next afterTextChanged on the message body skips one counter update and resets
	 * the flag.
	 */
	boolean ignoreChanges = false;
	/**
	 * Set once an ad has loaded, so onStart does not post another load.
	 */
	boolean adPosted = false;

	/**
	 * timeFormat is 12 or 24, read from preferences; confirmationTime is in minutes.
	 */
	int timeFormat;
	int confirmationTime;
	/**
	 * The schedule parts use Calendar form: the month is zero-based, as DatePickerDialog and
	 * Calendar.set expect, and the hour runs from 0 to 23.
	 */
	int scheduleYear;
	int scheduleMonth;
	int scheduleDay;
	int scheduleHour;
	int scheduleMinute;

	/*********************** LISTENERS *************************/

	AdListener adListener = new com.selnodex.esmsscheduler.ScheduleAdLoadListener(this);
	/**
	 * Keeps charCounter in step with the message body.
	 */
	private final TextWatcher charCountWatcher = new BodyTextWatcher();

	/**
	 * Order matters here. The theme is applied before super.onCreate and setContentView so the
	 * views are inflated with it. loadPreferences runs before loadSchedule because the time text
	 * depends on timeFormat. The launching intent must carry extras, since getExtras() is
	 * dereferenced directly; a missing MSG_ID key reads as 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		themeManager = new ThemeHelper(context);
		applyTheme();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_schedule);

		//Toolbar settings
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Without a toolbar in the layout no action bar is set up, and actionBar stays null.
		if(toolbar != null) {
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setTitle("Update scheduled message");
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		rootLayout = (LinearLayout) findViewById(R.id.layout_activity_edit_schedule);
		recipientLayout = (RelativeLayout) findViewById(R.id.layout_recipient_edit);
		recipientsText = (TextView) findViewById(R.id.text_recipients);
		// recipientList and listLayout are aliases of the same two views, not separate widgets.
		recipientList = recipientsText;
		listLayout = recipientLayout;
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

		loadPreferences();

		adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
		adView = (AdView) findViewById(R.id.adView);

		// When ads are removed, the ad view is hidden and detached, and handler and adLoader are
		// never created.
		if(adsRemoved) {
			adsLayout.setVisibility(View.GONE);
			if(adView != null) {
				adView.setVisibility(View.GONE);
				adsLayout.removeView(adView);
			}
		} else {
			//Ads
			handler = new Handler();
			// The first ad request is made here; adLoader only retries from onStart while no ad
			// has loaded.
			adLoader = new EditScheduleAdRunnable();

			adView.setAdListener(adListener);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		//Init database instance
		database = new DatabaseHelper(getApplicationContext());

		//Init the list
		contactList = new ArrayList();
		// Filled by loadSchedule, then changed by the search box, the recipient dialog and
		// activity results.
		selectedRecipients = new ArrayList();

		//Get message ID from the bundle
		messageId = getIntent().getExtras().getInt("MSG_ID");

		//Load schedule from specified MSG_ID
		loadSchedule(messageId);

		//Load phone contacts for the autocomplete
		loadContacts();

		     /* AUTOCOMPLETE TEXT VIEW SETTINGS */
		suggestionAdapter = new ContactAdapter(context, R.layout.list_item_auto_complete, contactList);
		recipientSearch.setAdapter(suggestionAdapter);
		// Suggestions appear after one typed character.
		recipientSearch.setThreshold(1);
		recipientSearch.setOnItemClickListener(new ScheduleRecipientItemClickListener());

		//Manage Recipients button click listener
		manageRecipientsCard.setOnClickListener(new ManageRecipientsClickListener());

		//Add Recipient button click listener
		addRecipientCard.setOnClickListener(new com.selnodex.esmsscheduler.EditScheduleRecipientsClickListener(this));

		//Save template card listeners
		saveTemplateCard.setOnClickListener(new com.selnodex.esmsscheduler.EditScheduleSaveTemplateClickListener(this));
		saveTemplateCard.setOnLongClickListener(new EditScheduleSaveTemplateLongClickListener());

		insertTemplateCard.setOnClickListener(new com.selnodex.esmsscheduler.EditScheduleTemplatesClickListener(this));
		insertTemplateCard.setOnLongClickListener(new EditScheduleTemplatesLongClickListener());

		insertVoiceCard.setOnClickListener(new EditScheduleVoiceInputClickListener());
		insertVoiceCard.setOnLongClickListener(new EditScheduleVoiceInputLongClickListener());

		dateCard.setOnClickListener(new DateCardClickListener());

		timeCard.setOnClickListener(new TimeCardClickListener());

		repeatCard.setOnClickListener(new RepeatCardClickListener());

		confirmCard.setOnClickListener(new ScheduleToggleClickListener());
		// The card and the checkbox each need a listener. A click on the card toggles the box in
		// code, while a click on the box has already toggled it.
		confirmCheckBox.setOnClickListener(new ScheduleToggleStateClickListener());

		messageBody.addTextChangedListener(charCountWatcher);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_schedule, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home hides the keyboard before going up, so it does not stay open over the parent
		// screen. The update item saves through updateSchedule, which finishes the activity only
		// when validation passes.
		switch(item.getItemId()) {
			case android.R.id.home:
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(messageBody.getWindowToken(), 0);
				android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
				return true;
			case R.id.action_update:
				updateSchedule();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Preferences are reread on each resume, so turning ads off in settings hides them here;
	 * turning ads back on does not show them again in this instance.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadPreferences();

		if(adsRemoved) {
			adsLayout.setVisibility(View.GONE);
			if(adView != null) {
				adView.setVisibility(View.GONE);
				adsLayout.removeView(adView);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Posts the ad retry only while no ad has loaded; adLoader is null when ads were removed
		// at create time.
		if(!adsRemoved) {
			if(!adPosted && adLoader != null)
				handler.post(adLoader);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Removing the pending runnable stops an ad load from running while the activity is
		// stopped.
		if(handler != null) {
			if(adLoader != null)
				handler.removeCallbacks(adLoader);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1000 is the speech recognizer started by startVoiceInput; 1001 carries a
		// SELECTED_RECIPIENTS list that replaces selectedRecipients.
		switch (requestCode) {
			case 1000:
				// The first recognition result is appended on a new line, even when the body is
				// empty, and the cursor moves to the end. A cancelled or empty result shows a
				// snackbar instead.
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					messageBody.append("\n" + result.get(0));
					messageBody.setSelection(messageBody.getText().length());
				} else {
					Snackbar.make(rootLayout, "Voice not recognized", Snackbar.LENGTH_SHORT).show();
				}
				break;
			case 1001:
				if(resultCode == RESULT_OK) {
					if (data != null) {
						Bundle extras = data.getExtras();
						if(extras != null) {
							// The whole selection is replaced with what the extra holds, not
							// merged with it.
							selectedRecipients = extras.getParcelableArrayList("SELECTED_RECIPIENTS");

							if (selectedRecipients.size() > 0) {

								// Names are joined with commas, so A, B and Team give "A, B,
								// Team"; an empty list clears and hides the recipient row.
								String recipients = "";
								for (int i = 0; i < selectedRecipients.size(); i++) {
									ContactGroup recipient = (ContactGroup) selectedRecipients.get(i);

									if(recipient.getType() == 1) {
										recipients += recipient.getName();
									} else {
										recipients += recipient.getName();
									}

									if (i < selectedRecipients.size() - 1) {
										recipients += ", ";
									}
								}
								recipientsText.setText(recipients);
								recipientLayout.setVisibility(View.VISIBLE);

							} else {
								recipientsText.setText("");
								recipientLayout.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
		}
	}



	/**
	 * Fills the screen and the selected-recipient list from the stored record.
	 * timeFormat must already be loaded, because the time text is formatted here.
	 */
	public void loadSchedule(int id) {
		// Reads the message row by id. The record must exist, because its fields are used straight
		// away.
		ScheduledMessage msg = database.getScheduledMessage(id);

		messageText = msg.getMsgBody();
		dateText = msg.getScheduleDate();

		//Format date in chosen format
		Calendar c = Calendar.getInstance();
		// Only hour and minute are set, so c keeps today's date; it is used only to format the
		// time.
		c.set(Calendar.HOUR_OF_DAY, msg.getHour());
		c.set(Calendar.MINUTE, msg.getMinute());

		if(timeFormat == 12) {
			timeText = ContactHelper.formatClock(c);
		} else {
			timeText = ContactHelper.formatTwentyFourHour(c);
		}
		sendType = msg.getIsRepeat();
		repeatIndex = msg.getRepeatType();
		confirmEnabled = msg.getIsConfirm();
		status = msg.getStatus();
		createdDate = msg.getCreatedAt();

		scheduleYear = msg.getYear();
		scheduleMonth = msg.getMonth();
		scheduleDay = msg.getDay();
		scheduleHour = msg.getHour();
		scheduleMinute = msg.getMinute();

		messageBody.setText(messageText);
		// Uses the same length/160 form as the body watcher.
		charCounter.setText(String.valueOf(messageText.length()) + "/160");
		dateValue.setText(dateText);
		timeValue.setText(timeText);
		// The stored repeat type is the index into repeatOptions, so it must be 0 to 5.
		repeatValue.setText(repeatOptions[msg.getRepeatType()]);
		// Only turns the box on; a record with 0 leaves the box in its layout default state.
		if(confirmEnabled == 1) confirmCheckBox.setChecked(true);

		// The recipients text lists group names first, then individuals: a group Team and
		// individuals Ann and Bob give "Team, Ann, Bob".
		StringBuilder recipientsBuilder = new StringBuilder();
		boolean commaNeeded = false;
		// users is consumed below. Rows claimed by a group are removed, so afterwards only
		// individually added recipients remain.
		List users =  database.listRecipientsByMessage(msg.getId());
		List scheduledGroups = database.listGroupScheduledByMessage(msg.getId());

		// Each scheduled group is rebuilt with only those of its members that are still recipient
		// rows of this message.
		if(scheduledGroups.size() > 0) {
			// For example, a group with members X and Y, and recipient rows X and Z, becomes a
			// group entry holding only X, while Z is shown as an individual.
			for(int i = 0; i < scheduledGroups.size(); i++) {
				GroupScheduled scheduledGroup = (GroupScheduled) scheduledGroups.get(i);
				// Each group link must resolve to a stored group, since its name and id are read
				// straight away.
				Group group = database.getContactGroup(scheduledGroup.getGroupId()); //Get the group based on ID

				ContactGroup c_group = new ContactGroup();
				c_group.setName(group.getName());
				c_group.setType(1); //1 for Group. 0 for individual Contact
				c_group.setGroupId(group.getId());

				recipientsBuilder.append(group.getName());
				if(i != scheduledGroups.size() - 1) {
					recipientsBuilder.append(", ");
				}

				List contactGroupMembers = database.listContactGroupMembers(group.getId());

				//List of users who are in group and scheduled to this ScheduledMessage
				List<ContactGroup> toAdd = new ArrayList<>();

				for(int j = 0; j < contactGroupMembers.size(); j++) {
					GroupMember member = (GroupMember) contactGroupMembers.get(j);

					ContactGroup recipient = new ContactGroup();
					recipient.setName(member.getContactName());
					recipient.setNumber(member.getContactNumber());
					recipient.setContactId(member.getContactId());

					//Check if this group member is a recipient of this scheduled message
					for(int k = 0; k < users.size(); k++) {

						// A member counts as scheduled only when both the contact ID and the
						// phone match, ignoring case. Removing the
						// match and breaking at once keeps the index valid and stops one recipient
						// row from being claimed by two groups.
						if(member.getContactId().equalsIgnoreCase(((Recipient) users.get(k)).getContactId()) &&
						   member.getContactNumber().equalsIgnoreCase(((Recipient) users.get(k)).getNumber())) {

							users.remove(k);
							toAdd.add(recipient);

							break;
						}
					}
				}

				// A group whose members match no row is still added, with an empty member list.
				c_group.setMembers(toAdd);
				selectedRecipients.add(c_group);

				// Marks that a separator is owed before the first individual, because the last
				// group name gets no trailing comma.
				commaNeeded = true;
			}
		}

		//Show all other users
		for(int i = 0; i < users.size(); i++) {

			// The owed comma is written once and then cleared.
			if(commaNeeded) {
				recipientsBuilder.append(", ");
				commaNeeded = false;
			}

			Recipient recipientRow = (Recipient) users.get(i);
			ContactGroup recipient = new ContactGroup();
			recipient.setName(recipientRow.getName());
			recipient.setNumber(recipientRow.getNumber());
			recipient.setContactId(recipientRow.getContactId());
			selectedRecipients.add(recipient);

			// A name of Unknown, in any letter case, is shown as the phone number instead.
			if(recipientRow.getName().equalsIgnoreCase("Unknown")) {
				recipientsBuilder.append(recipientRow.getNumber());
			} else {
				recipientsBuilder.append(recipientRow.getName());
			}

			if(i != users.size() - 1)
				recipientsBuilder.append(", ");
		}

		recipientsText.setText(recipientsBuilder.toString());
		// The row is shown even when the text is empty.
		recipientLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes nothing when validation fails. On success the message row is rewritten in full, its
	 * created date becomes the current time and status becomes 1. The recipient and group links
	 * are then rebuilt and the alarm reset.
	 */
	public void updateSchedule() {

		if(!validateInput()) return;

		//Hide keyboard input
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(messageBody.getWindowToken(), 0);

		// The stored body has its leading and trailing whitespace trimmed.
		messageText = messageBody.getText().toString().trim();
		status = 1;

		//Get date
		java.util.Date date = Calendar.getInstance().getTime();
		createdDate = DateFormat.getDateTimeInstance().format(date);

		ScheduledMessage msg = new ScheduledMessage();

		msg.setId(messageId);
		msg.setMsgBody(messageText);
		msg.setScheduleDate(dateText);
		msg.setScheduleTime(timeText); // Formatted Time
		msg.setIsRepeat(sendType);
		msg.setRepeatType(repeatIndex);
		msg.setIsConfirm(confirmEnabled);
		msg.setStatus(status);
		msg.setCreatedAt(createdDate);

		msg.setYear(scheduleYear);
		msg.setMonth(scheduleMonth);
		msg.setDay(scheduleDay);
		msg.setHour(scheduleHour);
		msg.setMinute(scheduleMinute);

		// Must run before scheduleAlarm, which reads the confirmation flag back from the database to decide
		// on the early trigger.
		database.updateScheduledMessage(msg);

		//Set alarm
		Calendar alarmCalendar = Calendar.getInstance();
		// Seconds are zeroed. The month is zero-based, so a scheduleMonth of 0 means January.
		alarmCalendar.set(scheduleYear, scheduleMonth, scheduleDay, scheduleHour, scheduleMinute, 0);

		//Delete the previous recipients
		List users = database.listRecipientsByMessage(messageId);
		// Old rows are deleted one by one by id before the new set is inserted, so the stored
		// recipients follow selectedRecipients instead of growing the old set.
		for(int i = 0; i < users.size(); i++) {
			int userId = ((Recipient) users.get(i)).getId();
			database.deleteRecipient(userId);
		}
		//Delete message scheduled for groups
		List groupScheduled = database.listGroupScheduledByMessage(messageId);
		for(int i = 0; i < groupScheduled.size(); i++) {
			int id = ((GroupScheduled) groupScheduled.get(i)).getId();
			database.deleteGroupScheduled(id);
		}

		// A group entry adds one recipient row per remaining member plus one group-link row; an
		// individual adds one recipient row. Members are stored as plain recipient rows, which is
		// how loadSchedule later matches them back by contact ID and phone.
		for(int i = 0; i < selectedRecipients.size(); i ++) {

			ContactGroup recipient = (ContactGroup) selectedRecipients.get(i);

			if(recipient.getType() == 1) {
				List groupRecipients = recipient.getMembers();
				for(int j = 0; j < groupRecipients.size(); j++) {
					ContactGroup groupRecipient = (ContactGroup) groupRecipients.get(j);
					String name = groupRecipient.getName();
					String phone = groupRecipient.getNumber();
					String email = groupRecipient.getContactId();

					Recipient recipientRow = new Recipient();
					recipientRow.setMsgId(messageId);
					recipientRow.setName(name);
					recipientRow.setNumber(phone);
					recipientRow.setContactId(email);

					database.insertRecipient(recipientRow);
				}

				//Add group ID
				GroupScheduled scheduledGroup = new GroupScheduled(recipient.getGroupId(), messageId);
				database.insertGroupScheduled(scheduledGroup);
			} else {
				String name = recipient.getName();
				String phone = recipient.getNumber();
				String email = recipient.getContactId();

				Recipient recipientRow = new Recipient();
				recipientRow.setMsgId(messageId);
				recipientRow.setName(name);
				recipientRow.setNumber(phone);
				recipientRow.setContactId(email);

				database.insertRecipient(recipientRow);
			}
		}

		scheduleAlarm(messageId, alarmCalendar);

		//Show toast for the edited message
		Toast.makeText(getApplicationContext(), "Message edited", Toast.LENGTH_SHORT).show();

		finish();
	}

	/**
	 * The PendingIntent uses msgId as its request code with FLAG_UPDATE_CURRENT, so it matches any
	 * earlier alarm for the same message, and AlarmManager.set replaces that alarm rather than
	 * adding one. With confirmation on, the alarm fires confirmationTime minutes early: 5 minutes
	 * moves it back 5 * 60 * 1000 = 300000 ms.
	 */
	public void scheduleAlarm(int msgId, Calendar calendar) {
		ScheduledMessage msg = database.getScheduledMessage(msgId);

		Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
		alarmIntent.putExtra("MSG_ID", msgId);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), msgId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		if(msg.getIsConfirm() == 1) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - (confirmationTime * 60 * 1000), pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
	}

	/**
	 * Matches on phone number only, ignoring case, against individual entries and against members
	 * inside group entries. Returns true at the first hit, and false when nothing matches or the
	 * list is empty. recipient must have a non-null number.
	 */
	public boolean containsRecipient(ContactGroup recipient) {
		boolean contains = false;

		for(int i = 0; i < selectedRecipients.size(); i++) {

			ContactGroup currentRecipient = (ContactGroup) selectedRecipients.get(i);

			if(currentRecipient.getType() == 1) {
				List groupRecipients = currentRecipient.getMembers();
				for(int j = 0; j < groupRecipients.size(); j++) {
					ContactGroup groupRecipient2 = (ContactGroup) groupRecipients.get(j);
					if(recipient.getNumber().equalsIgnoreCase(groupRecipient2.getNumber())) {
						return true;
					}
				}
			} else {
				if(recipient.getNumber().equalsIgnoreCase(currentRecipient.getNumber())) {
					return true;
				}
			}
		}

		return contains;
	}

	/**
	 * Checks recipients first, then the body, and reports only the first problem found. As a side
	 * effect it sets messageText to the untrimmed body.
	 */
	public boolean validateInput() {
		boolean valid = false;

		if(selectedRecipients.size() < 1) {
			//Show snackbar error
			Snackbar.make(rootLayout, "Please add a recipient", Snackbar.LENGTH_SHORT).show();
		} else {
			messageText = messageBody.getText().toString();
			if(messageText.length() < 1) {
				Snackbar.make(rootLayout, "Please enter a message", Snackbar.LENGTH_SHORT).show();
			} else {
				valid = true;
			}
		}

		return valid;
	}

	/**************************************************/
	/*********************** ADS **********************/
	/**************************************************/
	private class EditScheduleAdRunnable implements Runnable {

		/**
		 * Makes the ad view visible and sends a fresh request; onStart posts this runnable.
		 */
		@Override
		public void run() {
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Records a successful load in adPosted; a failed load leaves it false, so the next onStart
	 * retries.
	 */
	private class ScheduleAdLoadListener extends AdListener {
		@Override
		public void onAdFailedToLoad(int errorCode) {
		}
	
		@Override
		public void onAdLoaded() {
			adPosted = true;
		}
	}

	/**************************************************/
	/*********************** DATE *********************/
	/**************************************************/
	public void showDatePicker() {
		// The dialog opens on the stored date, with the month zero-based.
		int year  = scheduleYear;
		int month = scheduleMonth;
		int day   = scheduleDay;

		DatePickerDialog dialog = new DatePickerDialog(this, new ScheduleDateSetListener(), year, month, day);
		dialog.show();
	}
	
	private class ScheduleDateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// A date that ContactHelper.isFutureDate rejects shows a snackbar and leaves year,
			// month, day and dateText unchanged. The chosen time is not checked again against the
			// new date.
			Calendar c = Calendar.getInstance();
			c.set(year, month, day);
			if(!ContactHelper.isFutureDate(year, month, day)) {
				Snackbar.make(rootLayout, "Selected date has already passed", Snackbar.LENGTH_LONG).show();
				return;
			}

			scheduleYear = year;
			scheduleMonth = month;
			scheduleDay = day;

			// c holds the chosen day with the current time of day; only its date part is
			// formatted.
			dateText = ContactHelper.formatFullDate(c);

			dateValue.setText(dateText);
		}
	}

	/**************************************************/
	/*********************** TIME *********************/
	/**************************************************/
	public void showTimePicker() {

		int hour   = scheduleHour;
		int minute = scheduleMinute;

		// Any timeFormat other than 24 opens a 12-hour picker.
		if(timeFormat == 24) {
			use24Hour = true;
		} else {
			use24Hour = false;
		}
		TimePickerDialog dialog = new TimePickerDialog(this, new ScheduleTimeSetListener(), hour, minute, use24Hour);
		dialog.setTitle(null);
		dialog.show();
	}
	
	private class ScheduleTimeSetListener implements TimePickerDialog.OnTimeSetListener {

		@Override
		public void onTimeSet(TimePicker view, int hour, int minute) {

			//get date and time values
			String startDate = dateText + " " + hour + ":" + minute + ":00";
			// The checked string is dateText followed by an unpadded hour and minute, so 9:05
			// gives dateText + " 9:5:00". It uses the date already shown, so the date has to be
			// set first. A rejected time keeps the old one.
			if(!ContactHelper.isFuture(startDate)) {
				Snackbar.make(rootLayout, "Scheduled message time has already passed", Snackbar.LENGTH_LONG).show();
				return;
			}

			scheduleHour = hour;
			scheduleMinute = minute;

			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);

			// Follows the same formatting rule as loadSchedule, so the display matches the
			// preference.
			if(timeFormat == 12) {
				timeText = ContactHelper.formatClock(c);
			} else {
				timeText = ContactHelper.formatTwentyFourHour(c);
			}

			timeValue.setText(timeText);
		}
	}

	/**************************************************/
	/*********************** REPEAT *******************/
	/**************************************************/
	public void showRepeatDialog() {
		// The dialog preselects the current repeatIndex.
		dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());
		dialogBuilder.setTitle("Repetition");
		dialogBuilder.setSingleChoiceItems(repeatOptions, repeatIndex, new com.selnodex.esmsscheduler.ScheduleSingleChoiceClickListener(this));
		repeatDialog = dialogBuilder.create();
		repeatDialog.show();
	}
	
	private class ScheduleSingleChoiceClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which indexes both arrays, so choosing Daily gives sendType 2 and repeatIndex 2.
			sendType = repeatValues[which];
			repeatIndex = which;
			repeatValue.setText(repeatOptions[which]);
			dialog.dismiss();
		}
	}

	/**************************************************/
	/*********************** PERSONS ******************/
	/**************************************************/

	public void loadContacts() {

		// Rows come sorted by display name. A row is skipped when its digitsOnly number equals
		// that of the contact added just before it, so only back-to-back repeats are dropped; the
		// same number under names sorted far apart is kept twice. Any exception, a null cursor
		// included, ends the scan and leaves contactList with what was already added.
		try {
			ContentResolver contentResolver = getContentResolver();
			Cursor phonesCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

			if (phonesCursor.moveToFirst()) {
				do {

					String contactId = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					String name = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String phoneNumber = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String photo = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

					Contact contact = new Contact();
					contact.setId(contactId);
					contact.setDisplayName(name);
					contact.setPhoneNumber(phoneNumber);
					contact.setPhotoUri(photo);

					if(contactList.size() > 0) {
						String lastContactPhone = ContactHelper.digitsOnly(contactList.get(contactList.size() - 1).getPhoneNumber());
						String contactPhone = ContactHelper.digitsOnly(contact.getPhoneNumber());

						if(!lastContactPhone.equalsIgnoreCase(contactPhone)) {
							contactList.add(contact);
						}
					} else {
						contactList.add(contact);
					}

				} while (phonesCursor.moveToNext());
			}
			phonesCursor.close();

		} catch(Exception e) {
			//do nothing
		}
	}

    /*********************************************** LISTENERS ***********************************************/
	private class ManageRecipientsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showRecipientDialog();
		}
	}

	private class EditScheduleRecipientsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only focuses the search box; a recipient is added when a suggestion is picked.
			recipientSearch.requestFocus();
		}
	}

	/**
	 * This method builds recipient dialog.
	 */
	public void buildRecipientDialog() {
		// Flattens selectedRecipients into one list of individuals, expanding each group into its
		// members, and passes the adapter both the flat list and selectedRecipients. The dialog is
		// created but not shown, and pickContactDialog ends up pointing at the same dialog.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_recipient_list, null);
		TextView txtDlgTitle = (TextView) dialogView.findViewById(R.id.dialog_header_title);
		ListView listRecipients = (ListView) dialogView.findViewById(R.id.list_recipients);
		String headerText = getResources().getString(R.string.dlg_header_title_remove);
		String closeButtonText = getResources().getString(R.string.dlg_button_close);

		txtDlgTitle.setText(headerText);

		List recipients = new ArrayList();
		for(int i = 0; i < selectedRecipients.size(); i++) {
			ContactGroup recipient = (ContactGroup) selectedRecipients.get(i);

			if(recipient.getType() == 1) {
				List list = recipient.getMembers();
				for(int j = 0; j < list.size(); j++) {
					ContactGroup groupRecipient = (ContactGroup) list.get(j);
					recipients.add(groupRecipient);
				}
			} else {
				recipients.add(recipient);
			}
		}

		recipientAdapter = new RecipientAdapter(context, selectedRecipients, recipients);
		recipientAdapter.setListener(new com.selnodex.esmsscheduler.ScheduleRecipientRemovedListener(this));
		listRecipients.setAdapter(recipientAdapter);
		listRecipients.setOnItemClickListener(new ScheduleEmptyItemClickListener());

		dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());
		dialogBuilder.setView(dialogView);
		dialogBuilder.setPositiveButton(closeButtonText, new ScheduleCancelDialogListener());

		recipientDialog = dialogBuilder.create();
		pickContactDialog = recipientDialog;
	}

	/**
	 * Rebuilds before showing, so the list reflects the current selection.
	 */
	public void showRecipientDialog() {
		buildRecipientDialog();
		recipientDialog.show();
	}
	
	private class ScheduleRecipientItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The picked contact becomes an individual entry, added only if no selected individual
			// or group member has the same number.
			Contact contact = contactList.get(position);
			ContactGroup recipient = new ContactGroup();
			recipient.setName(contact.getDisplayName());
			recipient.setNumber(contact.getPhoneNumber());
			recipient.setContactId(contact.getId());

			if(!containsRecipient(recipient)) {
				selectedRecipients.add(recipient);
				Snackbar.make(rootLayout, "Recipient added: " + recipient.getName(), Snackbar.LENGTH_LONG).show();
			} else {
				Snackbar.make(rootLayout, "Recipient already selected", Snackbar.LENGTH_SHORT).show();
			}

			// Clears the search box so the next name can be typed.
			recipientSearch.setText("");

			if(selectedRecipients.size() > 0) {
				// Sets the flag that makes the next body text change skip its counter update.
				ignoreChanges = true;
				String string = "";
				// Groups are shown with their member count: Team with 3 members plus Ann gives
				// "Team (3), Ann".
				for(int i = 0; i < selectedRecipients.size(); i++) {
					ContactGroup individualRecipient = (ContactGroup) selectedRecipients.get(i);

					if(individualRecipient.getType() == 1) {
						string += individualRecipient.getName() + " (" + individualRecipient.getMembers().size() + ")";
					} else {
						string += individualRecipient.getName();
					}

					if(i < selectedRecipients.size() - 1) {
						string += ", ";
					}
				}

				recipientsText.setText(string);
				recipientLayout.setVisibility(View.VISIBLE);

				// An existing recipient dialog is dismissed and rebuilt, not shown again.
				if(recipientDialog != null) {
					recipientDialog.dismiss();
					buildRecipientDialog();
				}
			}
		}
	}

	private class BodyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows the body length out of 160, so 42 characters gives "42/160". While
			// ignoreChanges is set, one change is skipped and the flag is cleared.
			if(!ignoreChanges) {
				int size = s.length();
				charCounter.setText(String.valueOf(size) + "/160");
			} else {
				ignoreChanges = false;
			}
		}
	}

	private class EditScheduleSaveTemplateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Tests messageText, which holds the loaded body or the text last read by
			// validateInput, not what is in the box now.
			if(messageText.equalsIgnoreCase("")) {
				Snackbar.make(rootLayout, "Message is empty", Snackbar.LENGTH_SHORT).show();
			} else {
				showSaveTemplateDialog();
			}
		}
	}

	private class EditScheduleSaveTemplateLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// The long presses on the option cards only show a toast naming the action, and they
			// consume the event.
			Toast.makeText(getApplicationContext(), "Save as template", Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	private class EditScheduleTemplatesClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showTemplateDialog();
		}
	}

	private class EditScheduleTemplatesLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			Toast.makeText(getApplicationContext(), "Insert template", Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	private class EditScheduleVoiceInputClickListener implements  View.OnClickListener {

		@Override
		public void onClick(View v) {
			startVoiceInput();
		}
	}

	private class EditScheduleVoiceInputLongClickListener implements  View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			Toast.makeText(getApplicationContext(), "Insert voice", Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	/**
	 * Recipients list item remove listener
	 */
	private class ScheduleRecipientRemovedListener {

		/**
		 * Reads selectedRecipients as it stands and ignores position, listing groups as Name
		 * (count).
		 */
		public void onItemRemoved(int position) {
			String freshRecipient = "";
			for(int i = 0; i < selectedRecipients.size(); i++) {
				ContactGroup individualRecipient = (ContactGroup) selectedRecipients.get(i);

				if(individualRecipient.getType() == 1) {
					freshRecipient += individualRecipient.getName() + " (" + individualRecipient.getMembers().size() + ")";
				} else {
					freshRecipient += individualRecipient.getName();
				}

				if(i < selectedRecipients.size() - 1) {
					freshRecipient += ", ";
				}
			}

			// With no recipients left, the row is cleared and hidden. In both branches an open
			// dialog is dismissed and rebuilt, so its list matches the selection.
			if(selectedRecipients.size() < 1) {
				recipientsText.setText("");
				recipientLayout.setVisibility(View.GONE);

				//Dismiss and recreate dialog
				if(recipientDialog != null) {
					recipientDialog.dismiss();
					recipientDialog = null;
					buildRecipientDialog();
				}
			} else {
				recipientsText.setText(freshRecipient);

				//Dismiss and recreate dialog
				if(recipientDialog != null) {
					recipientDialog.dismiss();
					buildRecipientDialog();
				}
			}
		}
	}

	/**
	 * Recipients list item click listener.
	 * It does nothing.
	 */
	private class ScheduleEmptyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//Do nothing
		}
	}

	/**
	 * Cancel dialog listener
	 */
	private class ScheduleCancelDialogListener implements  DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * This method builds template dialog.
	 */
	public void buildTemplateDialog() {
		// Lists templates of type 3, the same type the save-template listener stores, and builds
		// the dialog without showing it.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_template_list, null);
		TextView txtDlgTitle = (TextView) dialogView.findViewById(R.id.dialog_header_title);
		ListView listTemplates = (ListView) dialogView.findViewById(R.id.list_templates);
		String headerText = getResources().getString(R.string.dlg_header_title_templates);
		String closeButtonText = getResources().getString(R.string.dlg_button_close);

		txtDlgTitle.setText(headerText);

		List templates = new ArrayList();

		//Get message templates
		templates = database.listTemplates(3);
		templateAdapter = new TemplateAdapter(context, templates);
		listTemplates.setAdapter(templateAdapter);
		listTemplates.setOnItemClickListener(new com.selnodex.esmsscheduler.ScheduleTemplateItemClickListener(this));

		dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());
		dialogBuilder.setView(dialogView);
		dialogBuilder.setPositiveButton(closeButtonText, new ScheduleNeutralDialogListener());

		templateDialog = dialogBuilder.create();
	}

	/**
	 * Shows templates dialog.
	 */
	public void showTemplateDialog() {
		// Rebuilt on every call, so newly saved templates appear.
		buildTemplateDialog();
		templateDialog.show();
	}

	/**
	 * Shows a dialog to save the template.
	 */
	public void showSaveTemplateDialog() {
		dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());
		String saveButtonText = getResources().getString(R.string.dlg_button_save);
		String cancelButtonText = getResources().getString(R.string.dlg_button_cancel);

		dialogBuilder.setTitle("Save as");
		dialogBuilder.setMessage("This message will be saved as template.");

		dialogBuilder.setPositiveButton(saveButtonText, new com.selnodex.esmsscheduler.ScheduleSaveTemplateDialogListener(this));
		dialogBuilder.setNegativeButton(cancelButtonText, new ScheduleOtherDialogListener());

		saveTemplateDialog = dialogBuilder.create();
		saveTemplateDialog.show();
	}

	private class ScheduleNeutralDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	private class ScheduleTemplateItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The chosen template text goes on a new line after existing body text, or stands
			// alone when the body is empty: body Hi and template See you give "Hi\nSee you". The
			// cursor then moves to the end and the dialog closes.
			GroupMember selectedTemplate = (GroupMember) templateAdapter.getItem(position);
			String template = messageBody.getText().toString();
			String insert = selectedTemplate.getContactNumber();
			String add = "";

			if(!template.equalsIgnoreCase("")) {
				add = template + "\n" + insert;
			} else {
				add = template + insert;
			}

			messageBody.setText(add);
			messageBody.setSelection(messageBody.getText().length());
			templateDialog.dismiss();
		}
	}

	/********************************** HELPER METHODS**********************************/

	/**
	 * Shows speech recognizer.
	 */
	public void startVoiceInput() {
		// Asks for free-form English recognition. Request code 1000 routes the result to
		// onActivityResult, and devices without a recognizer raise ActivityNotFoundException,
		// which is shown as a snackbar.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");

		try
		{
			startActivityForResult(intent, 1000);
		} catch(ActivityNotFoundException e)
		{
			Snackbar.make(rootLayout, "Opps! Your device doesn't support Speech to Text", Snackbar.LENGTH_SHORT).show();
		}
	}

	private class ScheduleOtherDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	private class DateCardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showDatePicker();
		}
	}

	private class TimeCardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showTimePicker();
		}
	}

	private class RepeatCardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showRepeatDialog();
		}
	}

	private class ScheduleSaveTemplateDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Saves the text currently in the box, not messageText, as a type 3 template.
			GroupMember msg = new GroupMember();
			msg.setContactNumber(messageBody.getText().toString());
			msg.setGroupId(0);
			msg.setType(3);

			//Get date
			java.util.Date date = Calendar.getInstance().getTime();
			String created = DateFormat.getDateTimeInstance().format(date);

			msg.setDate(created);

			database.insertTemplate(new Template(3, msg.getContactNumber()));

			dialog.dismiss();
			Toast.makeText(getApplicationContext(), "Template saved", Toast.LENGTH_SHORT).show();
		}
	}

	private class ScheduleToggleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Flips both the checkbox and confirmEnabled, since a click on the card does not reach
			// the checkbox.
			if(confirmCheckBox.isChecked()) {
				confirmCheckBox.setChecked(false);
				confirmEnabled = 0;
			} else {
				confirmCheckBox.setChecked(true);
				confirmEnabled = 1;
			}
		}
	}

	private class ScheduleToggleStateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Runs after the checkbox has toggled itself, so its new state is copied into
			// confirmEnabled.
			if(confirmCheckBox.isChecked()) {
				confirmEnabled = 1;
			} else {
				confirmEnabled = 0;
			}
		}
	}

	/********************************** PREFERENCES ************************************/

	/**
	 * Loads all preferences so they can be applied.
	 */
	public void loadPreferences() {

		// Both numeric settings are stored as strings and parsed, so a non-numeric value throws
		// NumberFormatException. The defaults are ads shown, 5 minutes and 12-hour time.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		adsRemoved = preferences.getBoolean("pref_key_remove_ads", false);
		confirmationTime = Integer.parseInt(preferences.getString("pref_key_confirmation_time", "5")); //5 Minutes default
		timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
	}

	/**
	 * Applies theme to activity.
	 */
	public void applyTheme() {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String theme = preferences.getString("pref_key_theme", "0");

		// Values 0 and 2 give the light theme and 1 gives the dark; any other value sets no theme
		// here.
		switch(theme) {
			case "0":
				setTheme(R.style.AppTheme);
				break;
			case "1":
				setTheme(R.style.AppTheme_Dark);
				break;
			case "2":
				setTheme(R.style.AppTheme);
				break;
		}
	}
}
