/*
 * Loads the draft named by the MSG_ID extra and lets the user edit its recipients, body, date,
 * time, repetition and confirmation. Saving marks the draft as scheduled, writes its recipient
 * rows again and arms an alarm. selectedRecipients holds ContactGroup entries: each is either one
 * number or, with type 1, a group that carries the members to send to. loadDraft builds these
 * entries from stored recipient rows and group links, and scheduleDraft turns them back into those
 * rows. Each card gets its own listener object built with this activity, and the dialogs and
 * pickers it opens share the fields below.
 */
package com.selnodex.esmsscheduler;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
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
import android.text.Editable;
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
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Group;
import com.selnodex.esmsscheduler.model.GroupMember;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Edits a draft (a message kept with status 0) and schedules it.
 */
public class EditDraftAndScheduleActivity extends AppCompatActivity {

	Context context;
	Toolbar toolbar;
	ActionBar actionBar;
	ThemeHelper themeManager;
	SharedPreferences preferences;
	LinearLayout rootLayout;
	RelativeLayout listLayout;
	RelativeLayout adsLayout;
	EditText bodyEditText;
	CardView addRecipientCard, manageRecipientsCard, saveTemplateCard, insertTemplateCard, insertVoiceCard,
			dateCard, timeCard, repeatCard, confirmCard;
	AutoCompleteTextView recipientSearch;
	TextView recipientList;
	TextView charCounter;
	TextView dateText, timeText, repeatText;
	CheckBox confirmCheckBox;
	AlertDialog repeatDialog, pickContactDialog, templateDialog, saveTemplateDialog;
	AlertDialog.Builder dialogBuilder;

	Handler handler;
	Runnable hideAdsRunnable;
	AdView adView;

	/**
	 * Schedule date text, shown in dateText and saved as the schedule date.
	 */
	String title = "";
	/**
	 * Time text in 12- or 24-hour form, depending on timeFormat when the draft was loaded; saved
	 * as the schedule time.
	 */
	String dateTimeLabel = "";
	/**
	 * The draft's isRepeat value, written back unchanged by scheduleDraft.
	 */
	int typeFlag = 0;
	/**
	 * Index into repeatLabels, so it must stay between 0 and 5; saved as the repeat type.
	 */
	int repeatIndex = 0;
	/**
	 * 1 means confirmation is on; this also moves the alarm earlier in scheduleAlarm.
	 */
	int confirmFlag = 0;

	/**
	 * Row id of the draft, used to update it, to tie recipient and group rows to it and as the
	 * alarm's request code.
	 */
	int messageId;

	/**
	 * Phone rows read by loadContacts; the suggestion adapter is built on this list.
	 */
	List<Contact> contacts;
	/**
	 * ContactGroup entries, filled by loadDraft and replaced as a whole by a 1001 activity result.
	 */
	List selectedRecipients;

	ContactAdapter suggestionAdapter;
	RecipientAdapter recipientAdapter;
	TemplateAdapter templateAdapter;

	DatabaseHelper database;

	final CharSequence[] repeatLabels = {"Never", "Hourly", "Daily", "Weekly", "Monthly", "Yearly"};
	/**
	 * Each value equals its index, so repeatIndex doubles as the stored repeat type.
	 */
	final int[] repeatValues = {0, 1, 2, 3, 4, 5};

	/**
	 * Read from preferences in onCreate and again in onResume.
	 */
	boolean adsRemoved;
	boolean stoppedFlag = false;

	/**
	 * 12 or 24, from preferences; chooses the time label format and the picker's mode.
	 */
	int timeFormat;
	/**
	 * Minutes before the send time at which a confirmed message's alarm fires.
	 */
	int confirmationTime;
	/**
	 * Date and time of the send; month is counted from 0, as DatePickerDialog and Calendar.set
	 * both expect.
	 */
	int year, month, day, hour, minute;

	private final TextWatcher charCountWatcher = new BodyTextWatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first because ThemeHelper and applyTheme both use it.
		context = this;
		themeManager = new ThemeHelper(context);
		// The theme must be set before super.onCreate and setContentView so the views are built
		// with it.
		applyTheme();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_schedule);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Only configures the action bar when the layout has a toolbar.
		if(toolbar != null) {
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setTitle("Schedule draft message");
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		rootLayout = (LinearLayout) findViewById(R.id.layout_activity_edit_schedule);
		listLayout = (RelativeLayout) findViewById(R.id.layout_recipient_edit);
		recipientList = (TextView) findViewById(R.id.text_recipients);
		recipientSearch = (AutoCompleteTextView) findViewById(R.id.search_recipients);
		bodyEditText = (EditText) findViewById(R.id.edit_body);
		addRecipientCard = (CardView) findViewById(R.id.card_btn_add_recipient);
		manageRecipientsCard = (CardView) findViewById(R.id.card_btn_manage_recipients);
		saveTemplateCard = (CardView) findViewById(R.id.card_option_save_as_template);
		insertTemplateCard = (CardView) findViewById(R.id.card_option_insert_template);
		insertVoiceCard = (CardView) findViewById(R.id.card_option_insert_voice);
		dateCard = (CardView) findViewById(R.id.card_date);
		timeCard = (CardView) findViewById(R.id.card_time);
		repeatCard = (CardView) findViewById(R.id.card_repeat);
		confirmCard = (CardView) findViewById(R.id.card_confirm);
		dateText = (TextView) findViewById(R.id.txt_date_value);
		timeText = (TextView) findViewById(R.id.txt_time_value);
		repeatText = (TextView) findViewById(R.id.txt_repeat_value);
		charCounter = (TextView) findViewById(R.id.text_char_counter);
		confirmCheckBox = (CheckBox) findViewById(R.id.checkbox_confirm);

		// Read before the ad check, which needs adsRemoved, and before loadDraft, which needs
		// timeFormat.
		loadPreferences();

		adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
		adView = (AdView) findViewById(R.id.adView);

		// With ads removed, the area is hidden and the AdView is detached; handler and
		// hideAdsRunnable then stay null.
		if(adsRemoved) {
			adsLayout.setVisibility(View.GONE);
			if(adView != null) {
				adView.setVisibility(View.GONE);
				adsLayout.removeView(adView);
			}
		} else {
			// Created only when ads show; onStart and onStop test hideAdsRunnable before using the
			// handler.
			handler = new Handler();
			hideAdsRunnable = new DraftAdLoadRunnable(this);

			adView.setAdListener(new DraftAdLoadListener(this));
			adView.loadAd(new AdRequest.Builder().build());
		}

		// Opened before loadDraft, which reads from it.
		database = new DatabaseHelper(getApplicationContext());

		// Both lists must exist before loadDraft and loadContacts add to them.
		contacts = new ArrayList<>();
		selectedRecipients = new ArrayList();

		// The launching intent must carry extras; Bundle.getInt gives 0 when MSG_ID is absent.
		messageId = getIntent().getExtras().getInt("MSG_ID");
		loadDraft(messageId);

		// Filled before the adapter is created, so suggestions cover every loaded contact.
		loadContacts();

		suggestionAdapter = new ContactAdapter(context, R.layout.list_item_auto_complete, contacts);
		recipientSearch.setAdapter(suggestionAdapter);
		// Suggestions appear after the first typed character.
		recipientSearch.setThreshold(1);
		recipientSearch.setOnItemClickListener(new DraftRecipientItemClickListener(this));

		manageRecipientsCard.setOnClickListener(new DraftRecipientDialogClickListener(this));
		addRecipientCard.setOnClickListener(new DraftSelectRecipientsClickListener(this));

		saveTemplateCard.setOnClickListener(new DraftSaveTemplateClickListener(this));
		saveTemplateCard.setOnLongClickListener(new DraftSaveTemplateLongClickListener(this));
		insertTemplateCard.setOnClickListener(new DraftTemplatesClickListener(this));
		insertTemplateCard.setOnLongClickListener(new DraftTemplatesLongClickListener(this));
		insertVoiceCard.setOnClickListener(new DraftVoiceInputClickListener(this));
		insertVoiceCard.setOnLongClickListener(new DraftVoiceLongClickListener(this));

		dateCard.setOnClickListener(new DraftDatePickerClickListener(this));
		timeCard.setOnClickListener(new DraftTimePickerClickListener(this));
		repeatCard.setOnClickListener(new DraftRepeatClickListener(this));

		confirmCard.setOnClickListener(new DraftScheduleToggleClickListener(this));
		confirmCheckBox.setOnClickListener(new DraftToggleStateClickListener(this));

		// Attached after loadDraft has set the body, so the watcher only reacts to edits;
		// loadDraft sets the initial count itself.
		bodyEditText.addTextChangedListener(charCountWatcher);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_schedule, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home:
				// Hides the keyboard before leaving, so it does not stay open over the parent
				// screen.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);
				android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
				return true;
			case R.id.action_update:
				// Saving goes through the same validation and scheduling as scheduleDraft alone.
				scheduleDraft();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read so that changes made in settings apply on return; ads are only ever hidden here,
		// never shown again.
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

		// Posts the ad runnable only while ads are on; stoppedFlag can hold it back.
		if(!adsRemoved && !stoppedFlag && hideAdsRunnable != null) {
			handler.post(hideAdsRunnable);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Removes pending posts so the runnable does not run while the activity is stopped.
		if(hideAdsRunnable != null) {
			handler.removeCallbacks(hideAdsRunnable);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// 1000 is the request code used by startVoiceInput.
			case 1000:
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// RecognizerIntent orders results by confidence, so the best match is appended
					// on a new line.
					bodyEditText.append("\n" + result.get(0));
					// Moves the cursor to the end of the appended text.
					bodyEditText.setSelection(bodyEditText.getText().length());
				} else {
					Snackbar.make(rootLayout, "Voice not recognized", Snackbar.LENGTH_SHORT).show();
				}
				break;
			// The returned SELECTED_RECIPIENTS list replaces the whole selection, not just part of
			// it.
			case 1001:
				if(resultCode == RESULT_OK && data != null && data.getExtras() != null) {
					selectedRecipients = data.getExtras().getParcelableArrayList("SELECTED_RECIPIENTS");
					recipientList.setText(joinNames());
					// The recipient area shows only while at least one recipient is selected.
					listLayout.setVisibility(selectedRecipients.size() > 0 ? View.VISIBLE : View.GONE);
				}
				break;
		}
	}

	/**
	 * Comma-joined names of the selected recipients, e.g. "Family, Ann".
	 */
	String joinNames() {
		String names = "";
		for (int i = 0; i < selectedRecipients.size(); i++) {
			names += ((ContactGroup) selectedRecipients.get(i)).getName();
			// The separator is skipped after the last name, so a single "Ann" gives "Ann" and an
			// empty list gives "".
			if (i < selectedRecipients.size() - 1) {
				names += ", ";
			}
		}
		return names;
	}

	/**
	 * Fills the screen from the stored draft; groups come back with those of their members that
	 * are recipients of the draft.
	 */
	public void loadDraft(int id) {
		ScheduledMessage msg = database.getScheduledMessage(id);

		title = msg.getScheduleDate();
		year = msg.getYear();
		month = msg.getMonth();
		day = msg.getDay();
		hour = msg.getHour();
		minute = msg.getMinute();

		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		// Only the hour and minute of c matter; 12 picks formatClock and any other value picks
		// formatTwentyFourHour.
		dateTimeLabel = timeFormat == 12 ? ContactHelper.formatClock(c) : ContactHelper.formatTwentyFourHour(c);

		typeFlag = msg.getIsRepeat();
		repeatIndex = msg.getRepeatType();
		confirmFlag = msg.getIsConfirm();

		bodyEditText.setText(msg.getMsgBody());
		// Set here because the counting watcher is not attached yet.
		charCounter.setText(String.valueOf(msg.getMsgBody().length()) + "/160");
		dateText.setText(title);
		timeText.setText(dateTimeLabel);
		// repeatIndex must be a valid index into the six labels.
		repeatText.setText(repeatLabels[repeatIndex]);
		confirmCheckBox.setChecked(confirmFlag == 1);

		// Every recipient row of the draft; rows that match a group member are removed, and the
		// rest become individual recipients.
		List users = database.listRecipientsByMessage(id);
		List scheduledGroups = database.listGroupScheduledByMessage(id);

		// Each stored group link becomes a type 1 ContactGroup that holds the draft's rows for
		// that group's members.
		for (int i = 0; i < scheduledGroups.size(); i++) {
			Group group = database.getContactGroup(((GroupScheduled) scheduledGroups.get(i)).getGroupId());

			ContactGroup groupRecipient = new ContactGroup();
			groupRecipient.setName(group.getName());
			groupRecipient.setType(1);
			groupRecipient.setGroupId(group.getId());

			List<ContactGroup> members = new ArrayList<>();
			List groupMembers = database.listContactGroupMembers(group.getId());
			for (int j = 0; j < groupMembers.size(); j++) {
				GroupMember member = (GroupMember) groupMembers.get(j);
				for (int k = 0; k < users.size(); k++) {
					Recipient recipientRow = (Recipient) users.get(k);
					// Numbers are compared ignoring case, and only the first matching row is
					// taken.
					if (member.getContactNumber().equalsIgnoreCase(recipientRow.getNumber())) {
						// Removing the row makes it count once; the break that follows means the
						// index shift cannot skip anything.
						users.remove(k);
						ContactGroup recipient = new ContactGroup();
						recipient.setName(recipientRow.getName());
						recipient.setNumber(recipientRow.getNumber());
						recipient.setContactId(recipientRow.getContactId());
						members.add(recipient);
						break;
					}
				}
			}
			groupRecipient.setMembers(members);
			selectedRecipients.add(groupRecipient);
		}

		// For example, with rows Ann (111) and Bob (222) and a group whose only member is 111, the
		// group gets Ann and only Bob is left to add here.
		for (int i = 0; i < users.size(); i++) {
			Recipient recipientRow = (Recipient) users.get(i);
			ContactGroup recipient = new ContactGroup();
			recipient.setName(recipientRow.getName());
			recipient.setNumber(recipientRow.getNumber());
			recipient.setContactId(recipientRow.getContactId());
			selectedRecipients.add(recipient);
		}

		recipientList.setText(joinNames());
		listLayout.setVisibility(selectedRecipients.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Schedules the draft: status 1, its recipient and group rows written again, and the alarm set.
	 * Nothing happens when validation fails.
	 */
	public void scheduleDraft() {
		// On failure validateInput has already shown a snackbar; nothing is saved.
		if(!validateInput()) return;

		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(bodyEditText.getWindowToken(), 0);

		// The id is set so the update overwrites the draft's own row.
		ScheduledMessage msg = new ScheduledMessage();
		msg.setId(messageId);
		// The body is saved without leading or trailing whitespace.
		msg.setMsgBody(bodyEditText.getText().toString().trim());
		msg.setScheduleDate(title);
		msg.setScheduleTime(dateTimeLabel);
		msg.setIsRepeat(typeFlag);
		msg.setRepeatType(repeatIndex);
		msg.setIsConfirm(confirmFlag);
		// Status 1 marks the message as scheduled, where the draft had 0.
		msg.setStatus(1);
		// Timestamp of this save, in the default locale's date-time format.
		msg.setCreatedAt(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
		msg.setYear(year);
		msg.setMonth(month);
		msg.setDay(day);
		msg.setHour(hour);
		msg.setMinute(minute);

		database.updateScheduledMessage(msg);

		// Old recipient and group rows are deleted first, so saving again does not duplicate them.
		List users = database.listRecipientsByMessage(messageId);
		for(int i = 0; i < users.size(); i++) {
			database.deleteRecipient(((Recipient) users.get(i)).getId());
		}
		List groupScheduled = database.listGroupScheduledByMessage(messageId);
		for(int i = 0; i < groupScheduled.size(); i++) {
			database.deleteGroupScheduled(((GroupScheduled) groupScheduled.get(i)).getId());
		}

		for(int i = 0; i < selectedRecipients.size(); i++) {
			ContactGroup recipient = (ContactGroup) selectedRecipients.get(i);

			// A group writes one recipient row per member plus one group link, which is the form
			// loadDraft rebuilds from.
			if(recipient.getType() == 1) {
				List members = recipient.getMembers();
				for(int j = 0; j < members.size(); j++) {
					insertRecipient((ContactGroup) members.get(j));
				}
				database.insertGroupScheduled(new GroupScheduled(recipient.getGroupId(), messageId));
			} else {
				insertRecipient(recipient);
			}
		}

		Calendar alarmCalendar = Calendar.getInstance();
		// Seconds are set to 0, so the alarm aims at the start of the chosen minute.
		alarmCalendar.set(year, month, day, hour, minute, 0);
		scheduleAlarm(messageId, alarmCalendar);

		Toast.makeText(getApplicationContext(), "Message scheduled", Toast.LENGTH_SHORT).show();

		// Closes the editor once the message is saved and its alarm is set.
		finish();
	}

	/**
	 * Writes one recipient row tied to messageId; ContactGroup fields other than name, number and
	 * contact id are not stored.
	 */
	void insertRecipient(ContactGroup recipient) {
		Recipient recipientRow = new Recipient();
		recipientRow.setMsgId(messageId);
		recipientRow.setName(recipient.getName());
		recipientRow.setNumber(recipient.getNumber());
		recipientRow.setContactId(recipient.getContactId());
		database.insertRecipient(recipientRow);
	}

	/**
	 * Arms the alarm that AlarmReceiver handles for this message, confirmationTime minutes early
	 * when confirmation is on (the flag just saved with it).
	 */
	public void scheduleAlarm(int msgId, Calendar calendar) {
		// AlarmReceiver finds the message through the MSG_ID extra.
		Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
		alarmIntent.putExtra("MSG_ID", msgId);

		// The message id is the request code, and FLAG_UPDATE_CURRENT keeps one PendingIntent per
		// message, so setting the alarm again replaces the earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), msgId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		if(confirmFlag == 1) {
			// For example, a confirmationTime of 5 gives 5 * 60 * 1000 = 300000 ms, so the alarm
			// fires five minutes before the send time.
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - (confirmationTime * 60 * 1000), pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
	}

	/**
	 * True when the number is already an individual recipient or a member of a selected group.
	 */
	public boolean isRecipientSelected(ContactGroup recipient) {
		// Compares numbers ignoring case; a group entry is checked through its members' numbers
		// only.
		for(int i = 0; i < selectedRecipients.size(); i++) {
			ContactGroup current = (ContactGroup) selectedRecipients.get(i);

			if(current.getType() == 1) {
				for(ContactGroup member : current.getMembers()) {
					if(recipient.getNumber().equalsIgnoreCase(member.getNumber())) {
						return true;
					}
				}
			} else if(recipient.getNumber().equalsIgnoreCase(current.getNumber())) {
				return true;
			}
		}
		return false;
	}

	public boolean validateInput() {
		// The checks run in order, so only the first problem found is shown.
		if(selectedRecipients.size() < 1) {
			Snackbar.make(rootLayout, "Please add a recipient", Snackbar.LENGTH_SHORT).show();
			return false;
		}
		if(bodyEditText.getText().length() < 1) {
			Snackbar.make(rootLayout, "Please enter a message", Snackbar.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void showDatePicker() {
		// year, month and day are passed straight in, with month counted from 0.
		new DatePickerDialog(this, new DraftDateSetListener(this), year, month, day).show();
	}

	public void showTimePicker() {
		// The last argument makes the picker use 24-hour mode only when timeFormat is 24.
		TimePickerDialog dialog = new TimePickerDialog(this, new DraftTimeSetListener(this), hour, minute, timeFormat == 24);
		// Removes the dialog's title.
		dialog.setTitle(null);
		dialog.show();
	}

	public void showRepeatDialog() {
		dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());
		dialogBuilder.setTitle("Repetition");
		// The current repeatIndex is shown preselected.
		dialogBuilder.setSingleChoiceItems(repeatLabels, repeatIndex, new DraftSingleChoiceClickListener(this));
		repeatDialog = dialogBuilder.create();
		repeatDialog.show();
	}

	public void loadContacts() {
		// Any exception, such as a null cursor or a denied contacts permission, is caught below;
		// contacts then keeps whatever rows were added before it.
		try {
			// Sorted by display name so that rows of the same contact come out next to each other.
			Cursor phonesCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

			// moveToFirst is false for an empty result, and then nothing is added.
			if (phonesCursor.moveToFirst()) {
				do {
					Contact contact = new Contact();
					contact.setId(phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
					contact.setDisplayName(phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
					contact.setPhoneNumber(phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					contact.setPhotoUri(phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)));

					// A number equal to the previously added one is skipped.
					if(contacts.isEmpty() || !ContactHelper.digitsOnly(contacts.get(contacts.size() - 1).getPhoneNumber())
							.equalsIgnoreCase(ContactHelper.digitsOnly(contact.getPhoneNumber()))) {
						contacts.add(contact);
					}
				} while (phonesCursor.moveToNext());
			}
			phonesCursor.close();
		} catch(Exception e) {
			//errors while reading contacts are ignored
		}
	}

	public void showRecipientDialog() {
		View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_recipient_list, null);
		ListView listRecipients = (ListView) dialogView.findViewById(R.id.list_recipients);
		((TextView) dialogView.findViewById(R.id.dialog_header_title)).setText(getResources().getString(R.string.dlg_header_title_remove));

		// Groups are flattened into their members, so the adapter gets both the selection and one
		// entry per number.
		List<ContactGroup> singles = new ArrayList<>();
		for(int i = 0; i < selectedRecipients.size(); i++) {
			ContactGroup recipient = (ContactGroup) selectedRecipients.get(i);
			if(recipient.getType() == 1) {
				singles.addAll(recipient.getMembers());
			} else {
				singles.add(recipient);
			}
		}

		recipientAdapter = new RecipientAdapter(context, selectedRecipients, singles);
		// Passed both lists so that removing a single number can also affect the group that holds
		// it.
		recipientAdapter.setListener(new DraftRecipientRemovedListener(this));
		listRecipients.setAdapter(recipientAdapter);
		listRecipients.setOnItemClickListener(new DraftEmptyItemClickListener(this));

		dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());
		dialogBuilder.setView(dialogView);
		dialogBuilder.setPositiveButton(getResources().getString(R.string.dlg_button_close), new DraftCancelDialogListener(this));

		pickContactDialog = dialogBuilder.create();
		pickContactDialog.show();
	}

	public void showTemplateDialog() {
		View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_template_list, null);
		ListView listTemplates = (ListView) dialogView.findViewById(R.id.list_templates);
		((TextView) dialogView.findViewById(R.id.dialog_header_title)).setText(getResources().getString(R.string.dlg_header_title_templates));

		templateAdapter = new TemplateAdapter(context, database.listTemplates(3));
		listTemplates.setAdapter(templateAdapter);
		listTemplates.setOnItemClickListener(new DraftTemplateItemClickListener(this));

		dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());
		dialogBuilder.setView(dialogView);
		dialogBuilder.setPositiveButton(getResources().getString(R.string.dlg_button_close), new DraftNeutralDialogListener(this));

		templateDialog = dialogBuilder.create();
		templateDialog.show();
	}

	public void showSaveTemplateDialog() {
		dialogBuilder = new AlertDialog.Builder(context, themeManager.getDialogTheme());
		dialogBuilder.setTitle("Save as");
		dialogBuilder.setMessage("This message will be saved as template.");
		dialogBuilder.setPositiveButton(getResources().getString(R.string.dlg_button_save), new DraftSaveTemplateDialogListener(this));
		dialogBuilder.setNegativeButton(getResources().getString(R.string.dlg_button_cancel), new DraftOtherDialogListener(this));

		saveTemplateDialog = dialogBuilder.create();
		saveTemplateDialog.show();
	}

	public void startVoiceInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Asks the recognizer for United States English.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");

		try {
			// The request code 1000 is the one onActivityResult handles.
			startActivityForResult(intent, 1000);
		} catch(ActivityNotFoundException e) {
			// Shown when no activity on the device handles speech recognition.
			Snackbar.make(rootLayout, "Opps! Your device doesn't support Speech to Text", Snackbar.LENGTH_SHORT).show();
		}
	}

	/**
	 * Keeps the counter against 160, the length of one SMS.
	 */
	private class BodyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, a body of 45 characters shows "45/160"; the count is not capped.
			charCounter.setText(String.valueOf(s.length()) + "/160");
		}
	}

	public void loadPreferences() {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		adsRemoved = preferences.getBoolean("pref_key_remove_ads", false);
		// Stored as a string and parsed here; the default is 5 minutes, and Integer.parseInt
		// throws NumberFormatException for a non-numeric value.
		confirmationTime = Integer.parseInt(preferences.getString("pref_key_confirmation_time", "5"));
		// Defaults to 12-hour time.
		timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
	}

	public void applyTheme() {
		String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_theme", "0");
		// Only "1" selects the dark theme; any other value gives the default theme.
		setTheme(theme.equals("1") ? R.style.AppTheme_Dark : R.style.AppTheme);
	}
}
