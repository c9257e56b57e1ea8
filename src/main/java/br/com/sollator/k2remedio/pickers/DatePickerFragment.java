/*
 * Dialog fragment that shows a date picker opened on today's date and passes the chosen year,
 * month and day to its host activity. onAttach casts the activity to IOnDateSelectedListener, so
 * the host must implement it, and onDateSet then forwards the user's choice to that listener.
 */
package br.com.sollator.k2remedio.pickers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	@SuppressWarnings("unused")
	private final static String TAG = DatePickerFragment.class.getSimpleName();

	
	/**
	 * The month uses Calendar and DatePicker numbering, which starts at zero, so January arrives
	 * as 0 and December as 11.
	 */
	public interface IOnDateSelectedListener {
		void OnDateSelected(int year, int month, int day);
	}
	
	private IOnDateSelectedListener mCallBack;
		
	public DatePickerFragment() {
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The starting date is read again each time the dialog is created, using the default
		// locale and time zone.
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH); 
		
		Dialog d = new DatePickerDialog(getActivity(), this, year, month, day);
		
		d.setTitle("Informe a data");
		
		return d;
		
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		mCallBack.OnDateSelected(year, month, day);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException when the host activity does not implement the listener.
		mCallBack = (IOnDateSelectedListener)activity;
	}


}
