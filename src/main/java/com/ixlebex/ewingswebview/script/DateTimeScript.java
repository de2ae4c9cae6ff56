/*
 * Lets page JavaScript open native date, time or combined date-time pickers, either with an
 * initial value or with the current time. Each request stores a caller tag, and the picker
 * callbacks build a ResultDate. The result goes back to the page as JSON through the fragment's
 * postDataToScript under that tag. In date-time mode, isDateTime chains two dialogs: onDateSet
 * keeps the date part in resultDate and opens the time dialog, then onTimeSet completes the object
 * and posts it. Because tag and the mode flags are single fields, each new request overwrites the
 * previous one's state.
 */
package com.ixlebex.ewingswebview.script;

import android.webkit.JavascriptInterface;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.ixlebex.ewingswebview.EwingWebViewFragment;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.tencent.smtt.sdk.WebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeScript
		implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
	EwingWebViewFragment fragment;
	WebView webView;
	/**
	 * Tag of the most recent request, sent back with the result so the page can tell which request
	 * it answers.
	 */
	private String tag;
	/**
	 * Initial time for the second, time step of a date-time pick. Null means the time step starts
	 * at the current time.
	 */
	private Date temp_date;
	private boolean isDateTime = false;
	private DatePickerDialog datePickerDialog;
	/**
	 * Date part carried from the date step to the time step in date-time mode.
	 */
	ResultDate resultDate;
	
	public DateTimeScript(EwingWebViewFragment fragment, WebView webView) {
		super();
		this.fragment = fragment;
		this.webView = webView;
	}

	
	@JavascriptInterface
	public void datepick(final String tag,String datetime){

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			isDateTime = false;
			// If the string does not match year-month-day, the exception is only printed. No
			// dialog opens and nothing is posted to the page.
			openDatepick(tag,sdf.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	@JavascriptInterface
	public void datepick(final String tag){

		openDatepick(tag, new Date());
		isDateTime = false;
	}
	
	private void openDatepick(final String tag, Date date){
		this.tag = tag;
		
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		// Calendar.MONTH is zero-based and goes to the picker unchanged. onDateSet later adds 1
		// before reporting.
		datePickerDialog = DatePickerDialog.newInstance(
				this,
				c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), 
				c.get(Calendar.DAY_OF_MONTH), 
				true);
		datePickerDialog.setVibrate(true);
		datePickerDialog.setYearRange(2013, 2036);
		// The dialogs are hosted by the fragment's child fragment manager, so they are tied to
		// that fragment.
		datePickerDialog.show(fragment.getChildFragmentManager(), "datepicker");
		
	}

	private void openTimepick(final String tag, Date date){
		this.tag = tag;
		
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
        		this,
        		c.get(Calendar.HOUR_OF_DAY),
        		c.get(Calendar.MINUTE),
        		false,
        		true);
        timePickerDialog.show(fragment.getChildFragmentManager(), "timepicker");
	}
	
	@JavascriptInterface
	public void timepick(final String tag){

		openTimepick(tag, new Date());

		isDateTime = false;
	}

	@JavascriptInterface
	public void timepick(final String tag,String datetime){

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			isDateTime = false;
			temp_date = sdf.parse(datetime);
			openTimepick(tag,sdf.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	public void datetimepick(final String tag){
		this.tag = tag;
		isDateTime = true;
		// Clears any value left by an earlier call, so the time step defaults to now.
		temp_date = null;
		openDatepick(tag, new Date());
	}

	@JavascriptInterface
	public void datetimepick(final String tag,String datetime){
		this.tag = tag;
		isDateTime = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// The same parsed value seeds the date dialog now and, through temp_date, the time
			// dialog later.
			temp_date = sdf.parse(datetime);
			openDatepick(tag, sdf.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Gson serializes all five fields. A date-only pick leaves hour and minute at 0, and a
	 * time-only pick leaves year, month and day at 0.
	 */
	private class ResultDate{
		public int year;
		public int month;
		public int day;
		public int hour;
		public int minute;
	}
	
	@Override
	public void onDateSet(DatePickerDialog arg0, int year, int month, int day) {
		ResultDate result = new ResultDate();

		result.day = day;
		// Converts the picker's zero-based month to a calendar month, so index 4 is reported as 5.
		result.month = month + 1;
		result.year = year;
		if(isDateTime){
			// 日期选完后接着选时间
			resultDate = result;
			// Nothing is posted yet; the page gets one combined result only after the time dialog
			// reports back.
			openTimepick(tag, temp_date != null ? temp_date : new Date());
		}else{
			String json = new Gson().toJson(result);
			fragment.postDataToScript(json, tag);
		}
		
		
	}


	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		 ResultDate result = new ResultDate();
		 if(isDateTime){
			 // Reuses the date-step object, so the posted JSON holds year, month, day, hour and
			 // minute together. temp_date is cleared for the next request.
			 result = resultDate;
			 temp_date = null;
		 }
		 result.hour = hourOfDay;
		 result.minute = minute;
		 
		 String json = new Gson().toJson(result);
		 fragment.postDataToScript(json, tag);
	}


	
}
