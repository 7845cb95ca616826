package com.selnodex.esmsscheduler;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter against 160, the length of one SMS; e.g. a 45 character body shows "45/160".
 */
class CharCounterWatcher implements TextWatcher
{
	final RescheduleActivity activity;

	CharCounterWatcher(RescheduleActivity rescheduleActivity)
	{
		activity = rescheduleActivity;
	}

	/**
	 * Unused; the count is taken only once the change is done.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	public void afterTextChanged(Editable s)
	{
		// The counter does not stop at 160: a 170 character body shows "170/160".
		activity.charCounter.setText(String.valueOf(s.length()) + "/160");
	}

}
