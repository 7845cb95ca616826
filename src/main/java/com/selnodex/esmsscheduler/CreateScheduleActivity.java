/*
 * Screen for composing a message to be sent later. It collects recipients (single contacts or
 * groups with members), a body typed or dictated, a date, a time, a repetition choice and a
 * confirmation option. The helper listener objects receive this activity and call back into its
 * public methods and fields. They all share the mutable state held here: the selected recipient
 * list, the picked date and time parts, and the repeat, confirm and status flags. On "done",
 * scheduleMessage writes the message row first, because every recipient row and group link needs
 * the id it returns, and then sets an alarm. Leaving through back or up goes to saveDraftOrExit,
 * which stores the same data as a draft with no alarm, asks before discarding a body that has no
 * recipients, or simply closes.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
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
import com.selnodex.esmsscheduler.ui.ThemeHelper;
import com.selnodex.esmsscheduler.model.Contact;
import com.selnodex.esmsscheduler.model.ContactGroup;
import com.selnodex.esmsscheduler.model.ContactHelper;
import com.selnodex.esmsscheduler.model.Recipient;
import com.selnodex.esmsscheduler.model.ScheduledMessage;
import com.selnodex.esmsscheduler.model.GroupScheduled;
import com.selnodex.esmsscheduler.receiver.AlarmReceiver;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every listener built in onCreate gets this instance, so changing the signature of a public
 * method here means changing those listener classes too.
 */
public class CreateScheduleActivity extends AppCompatActivity {
	/**
	 * Created in onCreate after the views are bound. It is used for message, recipient, group-link
	 * and template storage, so nothing that touches the database may run before onCreate has
	 * reached that point.
	 */
	DatabaseHelper messageDatabase;

	/**
	 * Set to this as the very first step of onCreate, because applyTheme and loadPreferences read
	 * preferences through it before the layout exists.
	 */
	Context context;

	/**
	 * Reused by every dialog method; each one replaces it with a fresh builder, so no dialog
	 * depends on settings left over from another.
	 */
	android.support.v7.app.AlertDialog.Builder dialogBuilder;
	android.support.v7.app.AlertDialog discardDialog, saveTemplateDialog;


	RelativeLayout adsLayout;

	LinearLayout rootLayout;
	Toolbar toolbar;
	ActionBar actionBar;

	ThemeHelper themeResolver;

	/**
	 * Raw lists. contacts holds Contact objects filled by loadContacts. selectedRecipients holds
	 * ContactGroup items, where type 1 means a group whose members are the real numbers and any
	 * other type is a single recipient.
	 */
	List contacts, selectedRecipients;

	/**
	 * Static, so the layout and label can be reached through the class without an instance;
	 * onActivityResult shows the layout only when at least one recipient is selected.
	 */
	public static RelativeLayout recipientEditLayout;
	AutoCompleteTextView recipientSearch;
	EditText bodyEdit;
	TextView charCounter;
	public static TextView recipientsText;

	TextView dateValue, timeValue, repeatValue;

	CardView manageRecipientsCard, addRecipientCard, saveTemplateCard,
			insertTemplateCard, insertVoiceCard, dateCard, timeCard,
			repeatCard, confirmCard;
	CheckBox confirmCheckbox;

	//a custom adapter
	ContactAdapter suggestionAdapter;

	RecipientAdapter recipientAdapter;
	TemplateAdapter templateAdapter;

	SharedPreferences preferences;

	/**
	 * noRecipientPending is raised by validateDraft and cleared by saveDraftOrExit before showing
	 * the discard dialog. activityPaused is read only by onStart to decide whether to start the ad
	 * refresher.
	 */
	boolean adsRemoved, use24Hour, noRecipientPending, activityPaused;

	/**
	 * Both are parsed from string preferences in loadPreferences. confirmationMinutes shifts the
	 * alarm earlier for confirmed schedules, and timeFormat chooses between the 12-hour and
	 * 24-hour picker and text.
	 */
	int confirmationMinutes, timeFormat;

	/**
	 * Hold the chosen moment in Calendar conventions, so pickedMonth is zero-based (January is 0).
	 * These values are both saved on the message and used to build the alarm time.
	 */
	int pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;

	Handler handler;
	Runnable adRefresher;
	AdView adView;

	/**
	 * The date and time strings are the display texts that are stored with the message as well as
	 * the numeric parts. createdTimestamp is filled just before saving.
	 */
	String messageText = "", dateText = "", timeText = "",
			createdTimestamp = "";
	/**
	 * statusFlag is set to 1 by scheduleMessage and 0 by saveDraftOrExit. repeatType doubles as
	 * the preselected row in the repetition dialog.
	 */
	int repeatFlag = 0, repeatType = 0, confirmFlag = 0, statusFlag = 0;

	/**
	 * Index-aligned with repeatValues, so the label at position n corresponds to value n, for
	 * example "Weekly" to 3.
	 */
	final CharSequence[] repeatLabels = {"Never", "Hourly", "Daily", "Weekly", "Monthly", "Yearly"};
	/**
	 * Read nowhere in this class; the repetition dialog works from the index of the chosen label.
	 */
	final int[] repeatValues = {0, 1, 2, 3, 4, 5};

	//dialogs
	public static android.support.v7.app.AlertDialog alertDialog;

	/**
	 * Kept as fields so other classes holding this activity can dismiss them after an item is
	 * picked.
	 */
	android.support.v7.app.AlertDialog	templateDialog,  repeatDialog;

	//implementing text watcher
	private final TextWatcher bodyWatcher = new BodyTextWatcher(this);

	//implementing ad listener
	com.google.android.gms.ads.AdListener adListener = new CreateScheduleAdListener(this);

	/**
	 * Request code 1000 is the one onActivityResult uses to append the recognized text to the
	 * body. When no installed app handles speech recognition, startActivityForResult throws
	 * ActivityNotFoundException, which becomes a short Snackbar instead of a crash.
	 */
	public void startSpeechRecognition() {
		final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");

		try {
			startActivityForResult(intent, 1000);
		}
		catch (ActivityNotFoundException e) {
			Snackbar.make(rootLayout, "Opps! Your device doesn't support Speech to Text", Snackbar.LENGTH_SHORT).show();
		}
	}

	/**
	 * Must run before super.onCreate and setContentView for the style to apply to the inflated
	 * views. Value "2" selects the same style as "0", and any value outside "0", "1" and "2"
	 * leaves the manifest theme in place.
	 */
	public void applyTheme() {
		final SharedPreferences sharedPreference = PreferenceManager.
				getDefaultSharedPreferences(context);

		final String selectedTheme = sharedPreference.getString("pref_key_theme", "0");

		switch (selectedTheme) {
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

	/**
	 * Called in onCreate and again in onResume, so changes made in the settings screen take effect
	 * on return. Integer.parseInt throws NumberFormatException if either stored string is not a
	 * number; the defaults "5" and "12" are used only when the key is absent.
	 */
	public void loadPreferences() {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		adsRemoved = preferences.getBoolean("pref_key_remove_ads", false);
		confirmationMinutes = Integer.parseInt(preferences.getString("pref_key_confirmation_time", "5"));
		timeFormat = Integer.parseInt(preferences.getString("pref_key_time_format", "12"));
	}

	/**
	 * Loads the message back from the database to read its confirm flag, so it must be called
	 * after the insert that produced scheduleId. The id is also the PendingIntent request code,
	 * giving each schedule its own alarm, and FLAG_UPDATE_CURRENT replaces the extras if an intent
	 * with that id already exists.
	 */
	public void scheduleAlarm(int scheduleId, Calendar calendarSet) {
		ScheduledMessage scheduledMessage = messageDatabase.getScheduledMessage(scheduleId);

		Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);

		alarmIntent.putExtra("MSG_ID", scheduleId);
		PendingIntent alarmPending = PendingIntent.getBroadcast(getApplicationContext(), scheduleId, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		// With confirmation on and confirmationMinutes = 5, the alarm is set 5 * 60 * 1000 =
		// 300000 ms before the picked time. AlarmManager.set may be delivered inexactly on newer
		// platform levels.
		if (scheduledMessage.getIsConfirm() == 1) {
			//confirmed schedule fires earlier by the confirmation time
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendarSet.getTimeInMillis() - (confirmationMinutes * 60 * 1000), alarmPending);
		}
		else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendarSet.getTimeInMillis(), alarmPending);
		}
	}

	/**
	 * Matches on phone number only, ignoring case, and searches inside groups too. If "555" was
	 * added as a member of a selected group, checking a single contact with number "555" returns
	 * true. The number comparison is exact text, so "555-1" and "5551" do not match.
	 */
	public boolean containsRecipient(ContactGroup contactItem) {
		//iterating through all recipients
		for (int i = 0; i < selectedRecipients.size(); i++) {
			ContactGroup item = (ContactGroup) selectedRecipients.get(i);

			if (item.getType() == 1) {
				List<ContactGroup> subItems = item.getMembers();

				//iterating through group members
				for (int j = 0; j < subItems.size(); j++) {
					ContactGroup subItem = subItems.get(j);

					if (contactItem.getNumber().equalsIgnoreCase(subItem.getNumber())) {
						return true;
					}
				}
			}
			else {
				if (contactItem.getNumber().equalsIgnoreCase(item.getNumber())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Opens on today's date, not on the currently picked one. The chosen value is delivered to
	 * ScheduleDateListener.
	 */
	public void showDatePicker() {
		final Calendar calendar = Calendar.getInstance();

		int pickerYear = calendar.get(Calendar.YEAR);
		int pickerMonth = calendar.get(Calendar.MONTH);
		int pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePicker = new DatePickerDialog(this, new ScheduleDateListener(this), pickerYear, pickerMonth, pickerDay);
		datePicker.show();
	}

	/**
	 * use24Hour is true only when timeFormat is exactly 24; every other value gives a 12-hour
	 * clock face. The title is cleared so only the clock shows.
	 */
	public void showTimePicker() {
		final Calendar calendar = Calendar.getInstance();

		int pickerHour = calendar.get(Calendar.HOUR_OF_DAY);
		int pickerMinute = calendar.get(Calendar.MINUTE);

		if (timeFormat == 24) {
			use24Hour = true;
		}
		else {
			use24Hour = false;
		}

		TimePickerDialog timer = new TimePickerDialog(this, new ScheduleTimeListener(this), pickerHour, pickerMinute, use24Hour);
		timer.setTitle(null);
		timer.show();
	}

	/**
	 * repeatType marks the preselected row, so reopening the dialog shows the last choice.
	 * RepeatChoiceListener receives the chosen index.
	 */
	public void showRepeatDialog() {
		dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, themeResolver.getDialogTheme());

		dialogBuilder.setTitle("Repetition");
		dialogBuilder.setSingleChoiceItems(repeatLabels, repeatType, new RepeatChoiceListener(this));
		repeatDialog = dialogBuilder.create();

		repeatDialog.show();
	}

	/**
	 * Sorting by display name makes several numbers of the same person usually sit next to each
	 * other. The duplicate check compares only with the most recently added entry, after reducing
	 * both numbers to digits, so equal numbers separated by another entry are both kept.
	 */
	public void loadContacts() {
		Contact contactItem;

		final Uri phoneBook = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		final String idField = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		final String nameField = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
		final String numberField = ContactsContract.CommonDataKinds.Phone.NUMBER;
		final String thumbnailField = ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI;

		// Every exception is swallowed, including a null cursor or a missing column. In that case
		// the contacts list keeps whatever was added before the failure, possibly nothing, and the
		// suggestion list is simply shorter.
		try {
			//cursor for native contacts
			Cursor phoneCursor = getContentResolver()
					.query(phoneBook, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

			if (phoneCursor.moveToFirst()) {
				do {
					String contactId = phoneCursor.getString(phoneCursor.getColumnIndex(idField));
					String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(nameField));
					String contactNumber = phoneCursor.getString(phoneCursor.getColumnIndex(numberField));
					String contactThumbnail = phoneCursor.getString(phoneCursor.getColumnIndex(thumbnailField));

					contactItem = new Contact();

					contactItem.setId(contactId);
					contactItem.setDisplayName(contactName);
					contactItem.setPhoneNumber(contactNumber);

					contactItem.setPhotoUri(contactThumbnail);

					if (contacts.size() > 0) {
						//skip a number equal to the previously added one
						if (( ContactHelper.digitsOnly(((Contact) contacts.get(contacts.size() - 1)).getPhoneNumber()) )
								.equalsIgnoreCase((  ContactHelper.digitsOnly(contactItem.getPhoneNumber())  ))) {
							//do nothing
						}
						else {
							contacts.add(contactItem);
						}
					}
					else {
						contacts.add(contactItem);
					}
				} while (phoneCursor.moveToNext());
			}
			// Reached only when no exception occurs; an exception thrown while reading rows skips
			// the close.
			phoneCursor.close();
		}
		catch (Exception e) {
			//errors while reading contacts are ignored
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//resultCode could be RESULT_OK or RESULT_CANCELED
		switch (requestCode) {
		case 1000:
			if (resultCode == RESULT_OK && null != data) {
				//list of matches
				ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the first, best-ranked match is used, and it is appended on a new line
				// after the existing text rather than replacing it.
				bodyEdit.append("\n" + result.get(0));
				//set the cursor to the end
				bodyEdit.setSelection(bodyEdit.getText().length());
			}
			else { //result not ok
				Snackbar.make(rootLayout, "Voice not recognized", Snackbar.LENGTH_SHORT).show();
			}
			break;

		case 1001:
			if (resultCode == RESULT_OK && null != data) {
				Bundle sentData = data.getExtras();

				if (sentData != null) {
					// Replaces the whole selection with the returned list, so removals made on the
					// other screen carry over. A missing key yields null here, and the size check
					// that follows would then throw.
					selectedRecipients = sentData.getParcelableArrayList("SELECTED_RECIPIENTS");

					if (selectedRecipients.size() > 0) {
						String labels = "";

						for (int i = 0; i < selectedRecipients.size(); i++) {
							ContactGroup recipient = (ContactGroup) selectedRecipients.get(i);

							// Both branches append the name, so a group shows its group name, not
							// its members. Two selections "Ann" and "Team" produce the label "Ann,
							// Team", with no trailing separator after the last item.
							if (recipient.getType() == 1) {
								labels += recipient.getName();
							}
							else {
								labels += recipient.getName();
							}

							if (i < selectedRecipients.size() - 1) {
								labels += ", ";
							}
						}

						recipientsText.setText(labels);
						recipientEditLayout.setVisibility(RelativeLayout.VISIBLE);
					}
					else {
						recipientsText.setText("");
						recipientEditLayout.setVisibility(RelativeLayout.GONE);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		saveDraftOrExit();
	}

	/**
	 * The order of steps matters. context, the theme and loadPreferences must come first because
	 * later steps read the theme resolver, adsRemoved and timeFormat. contacts must exist before
	 * loadContacts fills it. setDefaultDateTime needs dateValue, timeValue and timeFormat to be
	 * ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		themeResolver = new ThemeHelper(context);

		applyTheme();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_schedule);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// Guarded because the layout may lack a toolbar. Without it there is no action bar
		// subtitle or up arrow, but the options menu still works.
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			actionBar = getSupportActionBar();
			actionBar.setSubtitle("New schedule message");
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		rootLayout = (LinearLayout) findViewById(R.id.layout_activity_create_schedule);

		//recipient layout
		recipientEditLayout = (RelativeLayout) findViewById(R.id.layout_recipient_edit);
		recipientsText = (TextView) findViewById(R.id.text_recipients);
		recipientSearch = (AutoCompleteTextView) findViewById(R.id.search_recipients);
		bodyEdit = (EditText) findViewById(R.id.edit_body);

		//buttons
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

		confirmCheckbox = (CheckBox) findViewById(R.id.checkbox_confirm);

		//load preferences
		loadPreferences();

		//ads
		adsLayout = (RelativeLayout) findViewById(R.id.layout_ads);
		adView = (AdView) findViewById(R.id.adView);

		// When ads are removed, handler and adRefresher stay null, which onStart and onStop check
		// before using them.
		if (adsRemoved) {
			adsLayout.setVisibility(View.GONE);

			if (adView != null) {
				adView.setVisibility(View.GONE);
				adsLayout.removeView(adView);
			}
		}
		else {
			//initial request for ad
			handler = new Handler();
			adRefresher = new AdRequestRunnable(this);

			// The listener is attached before the first load so it also receives that first
			// request's result.
			adView.setAdListener(adListener);
			adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		}

		//initialize database helper object
		messageDatabase = new DatabaseHelper(getApplicationContext());

		//declare a list object
		contacts = new ArrayList();
		selectedRecipients = new ArrayList();

		loadContacts();

		//assign custom adapter to dropdown list
		suggestionAdapter = new ContactAdapter(context, R.layout.list_item_auto_complete, contacts);
		recipientSearch.setAdapter(suggestionAdapter);
		// A threshold of 1 means suggestions appear after the first typed character.
		recipientSearch.setThreshold(1);
		//one typed character triggers auto complete

		//declare a listener for item onclick
		recipientSearch.setOnItemClickListener(new CreateScheduleRecipientItemClickListener(this));

		//set initial date and time over views
		setDefaultDateTime();

		manageRecipientsCard.setOnClickListener(new ShowRecipientListClickListener(this));

		//add recipient option
		addRecipientCard.setOnClickListener(new RecipientSelectClickListener(this));

		//save this message as template
		saveTemplateCard.setOnClickListener(new SaveTemplateClickListener(this));

		saveTemplateCard.setOnLongClickListener(new SaveTemplateLongClickListener(this));

		//insert template into message
		insertTemplateCard.setOnClickListener(new TemplatesClickListener(this));

		insertTemplateCard.setOnLongClickListener(new TemplatesLongClickListener(this));

		//insert text from speech input
		insertVoiceCard.setOnClickListener(new VoiceInputClickListener(this));

		insertVoiceCard.setOnLongClickListener(new VoiceInputLongClickListener(this));

		//date button
		dateCard.setOnClickListener(new CreateScheduleDatePickerClickListener(this));

		//time button
		timeCard.setOnClickListener(new CreateScheduleTimePickerClickListener(this));

		//repetition button
		repeatCard.setOnClickListener(new CreateScheduleRepeatClickListener(this));

		//confirmation option
		confirmCard.setOnClickListener(new ToggleCheckListener(this));

		//set click listener for checkbox
		confirmCheckbox.setOnClickListener(new CheckedStateClickListener(this));

		//set initial text for character counter
		charCounter.setText("0/160");

		//text change listener for editable text view (TextWatcher)
		bodyEdit.addTextChangedListener(bodyWatcher);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.create_schedule, menu);
		return true;
	}

	/**
	 * Home and done consume the event by returning true. Any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		//handle home as up
		case android.R.id.home:
			saveDraftOrExit();
			break;

		//done menu item
		case R.id.action_done:
			scheduleMessage();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Repeats the ad removal from onCreate so turning ads off in settings hides them on return
	 * without recreating the screen. Turning ads back on here does not restore a removed view.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		loadPreferences();

		if (adsRemoved) {
			adsLayout.setVisibility(View.GONE);

			if (adView != null) {
				adView.setVisibility(View.GONE);
				adsLayout.removeView(adView);
			}
		}
	}

	//started and about to be visible
	@Override
	public void onStart() {
		super.onStart();

		// Posts the refresher at once on each start, and onStop removes it, so ads refresh only
		// while the screen is visible.
		if (!adsRemoved && !activityPaused && adRefresher != null) {
			//start refresher Runnable
			handler.post(adRefresher);
		}
	}

	//stopped and no longer visible
	@Override
	public void onStop() {
		super.onStop();

		if (handler != null) {
			if (adRefresher != null) {
				handler.removeCallbacks(adRefresher);
			}
		}
	}

	/**
	 * Checks recipients before the body, so with both missing only "Please add a recipient"
	 * appears. The length check uses the untrimmed text.
	 */
	public boolean validateSchedule() {
		boolean status = false;

		if (selectedRecipients.size() < 1) {
			Snackbar.make(rootLayout, "Please add a recipient", Snackbar.LENGTH_SHORT).show();
		}
		else {
			messageText = bodyEdit.getText().toString();

			if (messageText.length() < 1) {
				Snackbar.make(rootLayout, "Please enter a message", Snackbar.LENGTH_SHORT).show();
			}
			else {
				status = true;
			}
		}

		return status;
	}

	/**
	 * Returns false in two cases with different follow-ups. An empty body just lets
	 * saveDraftOrExit close the screen. A body without recipients also raises noRecipientPending,
	 * which leads to the discard dialog.
	 */
	public boolean validateDraft() {
		boolean status = false;

		messageText = bodyEdit.getText().toString();

		if (messageText.length() < 1) {
			status = false;
		}
		else {
			if (selectedRecipients.size() < 1) {
				noRecipientPending = true;
				status = false;
			}
			else {
				status = true;
			}
		}

		return status;
	}

	//dialog for discarding a message without recipients
	public void showDiscardDialog() {
		dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, themeResolver.getDialogTheme());

		String discardText = getResources().getString(R.string.dlg_button_discard);
		String keepText = getResources().getString(R.string.dlg_button_keep);

		dialogBuilder.setTitle("Discard");
		dialogBuilder.setMessage("Your message will be discarded because it has no valid recipients.");
		dialogBuilder.setPositiveButton(discardText, new CancelScheduleListener(this));
		dialogBuilder.setNegativeButton(keepText, new KeepMessageDialogListener(this));

		discardDialog = dialogBuilder.create();
		discardDialog.show();
	}

	/**
	 * Adds 15 minutes by setting the minute field past its range. Calendar is lenient by default
	 * and rolls the overflow forward, so at 10:50 the field becomes 65 and reads back as 11:05; at
	 * 23:50 on the last day of a month the day, month and year roll over too.
	 */
	public void setDefaultDateTime() {
		final Calendar calendar = Calendar.getInstance();

		//add 15 minutes
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 15);

		//get initial day from calendar object
		pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
		pickedMonth = calendar.get(Calendar.MONTH);
		pickedYear = calendar.get(Calendar.YEAR);

		//get initial time from calendar object
		pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
		pickedMinute = calendar.get(Calendar.MINUTE);

		//format texts
		dateText = ContactHelper.formatFullDate(calendar);

		// A timeFormat of 12 uses the clock formatter. Any other value, including 24, uses the
		// 24-hour formatter, which is the opposite default from showTimePicker.
		if (timeFormat == 12) {
			timeText = ContactHelper.formatClock(calendar);
		}
		else {
			timeText = ContactHelper.formatTwentyFourHour(calendar);
		}

		dateValue.setText(dateText);
		timeValue.setText(timeText);
	}

	/**
	 * The message row is inserted first because its returned id is the foreign key for every
	 * recipient row and for the alarm. The keyboard is hidden before finish so it does not linger
	 * over the previous screen.
	 */
	public void scheduleMessage() {
		if (validateSchedule()) {
			//hide keyboard
			final InputMethodManager inputManager =
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(bodyEdit.getWindowToken(), 0);

			//schedule it
			messageText = bodyEdit.getText().toString().trim();
			statusFlag = 1;

			//to create timestamp
			createdTimestamp = DateFormat.getDateTimeInstance()
					.format(Calendar.getInstance().getTime());

			ScheduledMessage scheduledMessage = new ScheduledMessage();

			scheduledMessage.setMsgBody(messageText);
			scheduledMessage.setScheduleDate(dateText);
			scheduledMessage.setScheduleTime(timeText);
			scheduledMessage.setIsRepeat(repeatFlag);
			scheduledMessage.setRepeatType(repeatType);
			scheduledMessage.setIsConfirm(confirmFlag);
			scheduledMessage.setStatus(statusFlag);
			scheduledMessage.setCreatedAt(createdTimestamp);

			scheduledMessage.setYear(pickedYear);
			scheduledMessage.setMonth(pickedMonth);
			scheduledMessage.setDay(pickedDay);
			scheduledMessage.setHour(pickedHour);
			scheduledMessage.setMinute(pickedMinute);

			//inserting reminder into database
			int insertedId = (int) messageDatabase.insertScheduledMessage(scheduledMessage);

			Calendar calendarSet = Calendar.getInstance();
			// Seconds are set to 0 and the remaining fields come from the picked values. The
			// milliseconds keep the value from getInstance.
			calendarSet.set(pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute, 0);

			for (int i = 0; i < selectedRecipients.size(); i++) {
				ContactGroup recipient = (ContactGroup) selectedRecipients.get(i);

				// A group expands into one recipient row per member, plus one GroupScheduled row
				// linking the group id to the schedule. A selected group with three members
				// therefore writes three recipient rows and one link.
				if (recipient.getType() == 1) {
					List<ContactGroup> members = recipient.getMembers();

					for (int j = 0; j < members.size(); j++) {
						ContactGroup member = members.get(j);

						String recipientName = member.getName();
						String recipientNumber = member.getNumber();
						// The contact id is stored through setContactId even though the local
						// variable is named for email.
						String recipientEmail = member.getContactId();

						Recipient recipients = new Recipient();

						recipients.setMsgId(insertedId);
						recipients.setName(recipientName);
						recipients.setNumber(recipientNumber);
						recipients.setContactId(recipientEmail);

						//inserting recipients (members of group) into schedule's recipient table
						messageDatabase.insertRecipient(recipients);
					}

					//inserting primary recipient, its group id and schedule id
					GroupScheduled groupsOfSchedule = new GroupScheduled(recipient.getGroupId(), insertedId);
					messageDatabase.insertGroupScheduled(groupsOfSchedule);
				}
				else {
					String recipientName = recipient.getName();
					String recipientNumber = recipient.getNumber();
					String recipientEmail = recipient.getContactId();

					Recipient recipients = new Recipient();

					recipients.setMsgId(insertedId);
					recipients.setName(recipientName);
					recipients.setNumber(recipientNumber);
					recipients.setContactId(recipientEmail);

					//inserting recipients into schedule's recipient table
					messageDatabase.insertRecipient(recipients);
				}
			}

			// The alarm is set only after all recipient rows exist, so when it fires it can read
			// the complete list for this id.
			scheduleAlarm(insertedId, calendarSet);

			Toast.makeText(getApplicationContext(), "Message scheduled", Toast.LENGTH_SHORT).show();

			finish();
		}
	}

	/**
	 * Same storage steps as scheduleMessage but with status 0 and no alarm. Because validateDraft
	 * runs first and may set noRecipientPending, the check below always reflects the current
	 * attempt.
	 */
	public void saveDraftOrExit() {
		if (validateDraft()) {
			//hide keyboard
			final InputMethodManager inputManager =
					(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(bodyEdit.getWindowToken(), 0);

			//create draft
			messageText = bodyEdit.getText().toString().trim();
			statusFlag = 0;

			//to create timestamp
			createdTimestamp = DateFormat.getDateTimeInstance()
					.format(Calendar.getInstance().getTime());

			ScheduledMessage scheduledMessage = new ScheduledMessage();

			scheduledMessage.setMsgBody(messageText);
			scheduledMessage.setScheduleDate(dateText);
			scheduledMessage.setScheduleTime(timeText);
			scheduledMessage.setIsRepeat(repeatFlag);
			scheduledMessage.setRepeatType(repeatType);
			scheduledMessage.setIsConfirm(confirmFlag);
			scheduledMessage.setStatus(statusFlag);
			scheduledMessage.setCreatedAt(createdTimestamp);

			scheduledMessage.setYear(pickedYear);
			scheduledMessage.setMonth(pickedMonth);
			scheduledMessage.setDay(pickedDay);
			scheduledMessage.setHour(pickedHour);
			scheduledMessage.setMinute(pickedMinute);

			//inserting reminder into database
			int insertedId = (int) messageDatabase.insertScheduledMessage(scheduledMessage);

			for (int i = 0; i < selectedRecipients.size(); i++) {
				ContactGroup recipient = (ContactGroup) selectedRecipients.get(i);

				if (recipient.getType() == 1) {
					List<ContactGroup> members = recipient.getMembers();

					for (int j = 0; j < members.size(); j++) {
						ContactGroup member = members.get(j);

						String recipientName = member.getName();
						String recipientNumber = member.getNumber();
						String recipientEmail = member.getContactId();

						Recipient recipients = new Recipient();

						recipients.setMsgId(insertedId);
						recipients.setName(recipientName);
						recipients.setNumber(recipientNumber);
						recipients.setContactId(recipientEmail);

						//inserting recipients (members of group) into schedule's recipient table
						messageDatabase.insertRecipient(recipients);
					}

					//inserting primary recipient, its group id and schedule id
					GroupScheduled groupsOfSchedule = new GroupScheduled(recipient.getGroupId(), insertedId);
					messageDatabase.insertGroupScheduled(groupsOfSchedule);
				}
				else {
					String recipientName = recipient.getName();
					String recipientNumber = recipient.getNumber();
					String recipientEmail = recipient.getContactId();

					Recipient recipients = new Recipient();

					recipients.setMsgId(insertedId);
					recipients.setName(recipientName);
					recipients.setNumber(recipientNumber);
					recipients.setContactId(recipientEmail);

					//inserting recipients into schedule's recipient table
					messageDatabase.insertRecipient(recipients);
				}
			}

			Toast.makeText(getApplicationContext(), "Message saved as draft", Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			// The flag is cleared before the dialog so a later back press runs validateDraft
			// afresh instead of seeing a stale value.
			if (noRecipientPending) {
				noRecipientPending = false;

				showDiscardDialog();
			}
			else {
				//hide keyboard
				final InputMethodManager inputManager =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(bodyEdit.getWindowToken(), 0);

				// An empty body closes the screen without saving anything.
				finish();
			}
		}
	}

	/**
	 * Builds the dialog but does not show it; showRecipientList shows it. The adapter receives
	 * both the real selection, which it can remove from, and a flattened view in which each group
	 * is replaced by its members, so a group of two plus one contact lists three rows.
	 */
	public void showRecipientDialog() {
		View dialogLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_recipient_list, null);

		TextView recipientsTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		ListView recipientsList = (ListView) dialogLayout.findViewById(R.id.list_recipients);

		String headerTitle = getResources().getString(R.string.dlg_header_title_remove);
		String closeText = getResources().getString(R.string.dlg_button_close);

		recipientsTitle.setText(headerTitle);

		//to show single member for a group in manager
		List<ContactGroup> singles = new ArrayList<>();

		//iterating through all recipients list
		for (int i = 0; i < selectedRecipients.size(); i++) {
			ContactGroup item = (ContactGroup) selectedRecipients.get(i);

			if (item.getType() == 1) {
				List<ContactGroup> subItems = item.getMembers();

				//iterating through group members
				for (int j = 0; j < subItems.size(); j++) {
					singles.add(subItems.get(j));
				}
			}
			else {
				singles.add(item);
			}
		}

		//create and assign adapter for the recipients
		recipientAdapter = new RecipientAdapter(context, selectedRecipients, singles);

		//setting listener
		recipientAdapter.setListener(new CreateScheduleRecipientRemovedListener(this));

		recipientsList.setAdapter(recipientAdapter);
		recipientsList.setOnItemClickListener(new NoOpItemListener(this));

		//build an alert dialog
		dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, themeResolver.getDialogTheme());
		dialogBuilder.setView(dialogLayout);

		//set the action button
		dialogBuilder.setPositiveButton(closeText, new CloseRecipientDialogListener(this));

		// Stored in the static field so classes holding this activity can reach the dialog, for
		// example to dismiss it.
		alertDialog = dialogBuilder.create();
	}

	public void showRecipientList() {
		showRecipientDialog();
		alertDialog.show();
	}

	/**
	 * Builds but does not show the dialog; showTemplateList shows it. The list is replaced by the
	 * result of listTemplates(3), so the empty ArrayList created just before it is discarded.
	 * Picking an item goes to TemplatePickListener.
	 */
	public void showTemplateDialog() {
		View dialogLayout =
				((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.dialog_template_list, null);

		TextView templatesTitle = (TextView) dialogLayout.findViewById(R.id.dialog_header_title);
		ListView templatesList = (ListView) dialogLayout.findViewById(R.id.list_templates);

		String headerTitle = getResources().getString(R.string.dlg_header_title_templates);
		String closeText = getResources().getString(R.string.dlg_button_close);

		templatesTitle.setText(headerTitle);

		//message templates from database
		List templates = new ArrayList<>();
		templates = messageDatabase.listTemplates(3);

		//create and assign adapter to list
		templateAdapter = new TemplateAdapter(context, templates);
		templatesList.setAdapter(templateAdapter);

		//assign listener to items
		templatesList.setOnItemClickListener(new TemplatePickListener(this));

		//dialog builder object
		dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, themeResolver.getDialogTheme());
		dialogBuilder.setView(dialogLayout);

		//set the action button
		dialogBuilder.setPositiveButton(closeText, new CloseTemplateDialogListener(this));

		templateDialog = dialogBuilder.create();
	}

	public void showTemplateList() {
		showTemplateDialog();
		templateDialog.show();
	}

	/**
	 * Saving happens in SaveTemplateDialogListener; the cancel button is given a listener object
	 * rather than null.
	 */
	public void showSaveTemplateDialog() {
		dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, themeResolver.getDialogTheme());

		String actionOne = getResources().getString(R.string.dlg_button_save);
		String actionTwo = getResources().getString(R.string.dlg_button_cancel);

		dialogBuilder.setTitle("Save as");
		dialogBuilder.setMessage("This message will be saved as template.");
		dialogBuilder.setPositiveButton(actionOne, new SaveTemplateDialogListener(this));
		dialogBuilder.setNegativeButton(actionTwo, new EmptyDialogClickListener(this));

		saveTemplateDialog = dialogBuilder.create();
		saveTemplateDialog.show();
	}
}
