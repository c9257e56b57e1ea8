/*
 * Dialog fragment that shows a time picker and passes the chosen hour and minute to its host
 * activity, which must implement IOnTimeSelectedListener. The picker starts at the time captured
 * in the constructor, unless setHour or setMinute replace that time before the dialog is created.
 * onTimeSet stores the user's choice, so hour() and minute() return it afterwards.
 */
package br.com.sollator.k2remedio.pickers;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimerPickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	private final static String TAG = TimerPickerFragment.class.getSimpleName();

	public interface IOnTimeSelectedListener {
		void OnTimeSelected(int hour, int minutes);
	}
	
	IOnTimeSelectedListener mCallBack;
	
	/**
	 * The hour is in the range 0 to 23, as returned by HOUR_OF_DAY and TimePickerDialog.
	 */
	int mHour = 0;
	int mMinute = 0;
	
	public TimerPickerFragment() {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY); 
		mMinute = c.get(Calendar.MINUTE);
	}


	/**
	 * The clock style follows the device's 24-hour setting, but the callback still receives hours
	 * from 0 to 23.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Create a new instance of TimePickerDialog and return it
		Dialog dialog = new TimePickerDialog(getActivity(), this, mHour, mMinute,
	            DateFormat.is24HourFormat(getActivity()));
		
		dialog.setTitle("Informe a hora");
		
		return dialog;
		
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {

		// Storing the values before notifying means hour() and minute() already return the new
		// choice inside the callback.
		mHour = hour;
		mMinute = minute;
		
		mCallBack.OnTimeSelected(hour, minute);
		
	}


	public int hour() {
		return mHour;
	}
	
	public int minute() {
		return mMinute;
	}


	public void setHour(int h) {
		mHour = h;
	}

	public void setMinute(int m) {
		mMinute = m;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException when the host activity does not implement
		// IOnTimeSelectedListener.
		mCallBack = (IOnTimeSelectedListener)activity;
	}
	
}
