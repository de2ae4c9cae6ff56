/*
 * Wraps one instant, held as milliseconds since the Unix epoch, and turns it into many display
 * strings. Constructors and a static factory fill that single field from seconds, milliseconds, a
 * Date, a Calendar or parsed text. The formatting methods then read the field through
 * SimpleDateFormat or Calendar, in the device's default time zone and locale. The relative formats
 * compare the instant with the clock at call time, so their output changes as time passes. Static
 * helpers convert second counts, years and millisecond values without needing an instance.
 */
package com.telrazo.ixlebex.utl;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeStamp {

	/**
	 * Milliseconds since the epoch. Every getter and formatter reads this field, and getValue
	 * divides it back down to seconds.
	 */
	private long timestamp;

	/**
	 * This class represents a moment of time.
	 * 
	 * @param timestamp
	 *            the UNIX timestamp
	 */
	public TimeStamp(long timestamp) {
		// Input is in seconds, so it is scaled to milliseconds; 1359471601 becomes 1359471601000.
		this.timestamp = timestamp * 1000;
	}

	/**
	 * Leaves the timestamp at 0, the epoch, until the setter or the factory below fills it.
	 */
	public TimeStamp() {

	}
	
	/**
	 * Takes a value already in milliseconds and stores it unscaled, unlike the long constructor,
	 * which multiplies by 1000.
	 */
	public static TimeStamp newInstanceHaomiao(long timeStam){
		TimeStamp ts = new TimeStamp();
		ts.timestamp = timeStam;
		return ts;
	}

	/**
	 * This class represents a moment of time.
	 * 
	 * @param time
	 *            a time expressed in the form yyyy/MM/dd HH:mm:ss or yyyy-MM-dd HH:mm:ss
	 */
	public TimeStamp(String time) throws Exception {
		// The slash form is tried first. Only if that parse throws is the dash form tried, and a
		// second failure is printed and rethrown to the caller.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = null;
		try {
			date = df.parse(time);
		} catch (Exception e) {
			df = null;
			try {
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				date = df.parse(time);
			} catch (Exception ex) {
				System.out.println("时间字符串的格式不正确");
				throw ex;
			}
		}
		// Text is parsed in the default time zone, so the same string yields different instants on
		// devices set to different zones.
		timestamp = date.getTime();
	}

	public TimeStamp(String time, String lang) throws Exception {
		SimpleDateFormat df = null;
		// Only the code en_US is accepted; any other value throws IllegalArgumentException
		// carrying that code, and a null lang throws NullPointerException at equals.
		if (lang.equals("en_US")) {
			// Expects month first and no seconds, for example 01-29-2013 23:00.
			df = new SimpleDateFormat("MM-dd-yyyy HH:mm");
		} else {
			throw new IllegalArgumentException(lang);
		}
		Date date = null;
		try {
			date = df.parse(time);
		} catch (Exception e) {
			System.out.println("时间字符串的格式不正确");
			throw e;
		}
		timestamp = date.getTime();
	}

	public TimeStamp(java.util.Date date) {
		timestamp = date.getTime();
	}

	/**
	 * This class represents a moment of time.
	 * 
	 * @param calendar
	 *            from java.util.Calendar
	 */
	public TimeStamp(Calendar calendar) {
		timestamp = calendar.getTime().getTime();
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Stores the value as given, in milliseconds, without the scaling the long constructor
	 * applies.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getValue() {
		// Integer division drops the milliseconds, so 1359471601999 becomes 1359471601.
		return timestamp / 1000;
	}

	public long getValue13() {
		return timestamp;
	}

	/**
	 * 自定义一种SimpleDateFormat形式 形如2013/01/29 23:00:01
	 * 
	 * @return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new
	 *         Long(this.timestamp));
	 */
	public String toString() {
		// SimpleDateFormat.format accepts a Number and treats it as epoch milliseconds, which is
		// why the field is boxed here and in the other formatters.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
				.format(new Long(this.timestamp));
	}

	public String toString_() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Long(this.timestamp));
	}

	public String toStringIgnoreTime() {
		// Splits the formatted text at its single space and keeps the date half, giving for
		// example 2013/01/29.
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(
				new Long(this.timestamp)).split(" ")[0];
	}

	public String toStringIgnoreSecond() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Long(this.timestamp));
	}
	
	/**
	 * 自定义一种SimpleDateFormat形式 形如20130129
	 * 
	 * @return new SimpleDateFormat("yyyyMMdd").format(new Long(this.timestamp));
	 */
	public String toStringByDate() {
		return new SimpleDateFormat("yyyyMMdd")
				.format(new Long(this.timestamp));
	}
	
	
	public String toStringWithCustom(String format) {
		// A null or empty pattern gives an empty string. A pattern that SimpleDateFormat rejects
		// throws IllegalArgumentException.
		if(TextUtils.isEmpty(format)) {
			return "";
		}
		return new SimpleDateFormat(format).format(new Long(this.timestamp));
	}
	

	/**
	 * 自定义一种SimpleDateFormat形式 形如2013-01-29
	 * 
	 * @return new SimpleDateFormat("yyyy-MM-dd").format(new Long(this.timestamp));
	 */
	public String toStringByDate1() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Long(
				this.timestamp));
	}
	
	public String toStringByDateYYYYMM() {
		return new SimpleDateFormat("yyyy-MM").format(new Long(
				this.timestamp));
	}

	/**
	 * 自定义一种SimpleDateFormat形式 形如20141014134510
	 * 
	 * @return new SimpleDateFormat("yyyyMMddHHmmss").format(new
	 *         Long(this.timestamp));
	 */
	public String toStringByIgnoreSeparator() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Long(
				this.timestamp));
	}

	/**
	 * 自定义一种SimpleDateFormat形式 形如2013年01月29日 23时00分
	 * 
	 * @return new SimpleDateFormat("yyyy年MM月dd日 HH时mm分") .format(new
	 *         Long(this.timestamp));
	 */
	public String toStringByChinese() {
		// Chinese characters are not ASCII pattern letters, so SimpleDateFormat copies them into
		// the output unchanged, here and in the other Chinese patterns.
		return new SimpleDateFormat("yyyy年MM月dd日 HH时mm分")
				.format(new Long(this.timestamp));
	}
	
	public String toStringByChineseYue() {
		return new SimpleDateFormat("yyyy年MM月")
		.format(new Long(this.timestamp));
	}
	
	public String toStringByChineseNianYueRi() {
		return new SimpleDateFormat("yyyy年MM月dd日")
		.format(new Long(this.timestamp));
	}
	
	/**
	 * 自定义一种SimpleDateFormat形式 形如2013年01月29日 
	 * 
	 * @return
	 */
	public String toStringByChineseIngnoreTime() {
		return new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(
				new Long(this.timestamp)).split(" ")[0];
	}
	
	/**
	 * 自定义一种SimpleDateFormat形式 形如2013年11月22日 18:30
	 * 
	 * @return
	 */
	public String toStringByChineseIngnoreSecond() {
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Long(this.timestamp));
	}
	/**
	 * 自定义一种SimpleDateFormat形式 形如11月22日 18:30
	 * 
	 * @return
	 */
	public String toStringByChineseNoNian() {
		return new SimpleDateFormat("MM月dd日 HH:mm").format(new Long(this.timestamp));
	}
	
	public String toStringByDateNoNian() {
		return new SimpleDateFormat("MM/dd HH:mm").format(new Long(this.timestamp));
	}

	/**
	 * 自定义一种SimpleDateFormat形式 形如2013.01.29
	 * 
	 * @return new SimpleDateFormat("yyyy.MM.dd").format(new
	 *         Long(this.timestamp));
	 */
	public String toStringBykongge() {
		return new SimpleDateFormat("yyyy.MM.dd").format(new Long(
				this.timestamp));
	}

	/**
	 * 自定义一种SimpleDateFormat形式 形如23:00:01
	 * 
	 * @return new SimpleDateFormat("HH:mm:ss") .format(new Long(this.timestamp));
	 */
	public String toStringByTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Long(this.timestamp));
	}

	public String toStringMD() {
		return new SimpleDateFormat("MM月dd日 ").format(new Long(this.timestamp));
	}

	public String toStringMD2() {
		return new SimpleDateFormat("MM-dd").format(new Long(this.timestamp));
	}
	public String toStringMD3() {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Long(this.timestamp));
	}
	
	public String toStringByHourAndMinute(){
		return new SimpleDateFormat("HH:mm").format(new Long(this.timestamp));
	}

	/**
	 * Returns the day of the week.
	 * 
	 * @return 星期一、星期二、星期三、星期四、星期五、星期六、星期日 or ERROR
	 */
	public String getWeak() {
		// A fresh Calendar in the default zone is used, so the weekday reflects local time rather
		// than UTC.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(this.timestamp));
		// Calendar numbers the weekdays from 1 for Sunday to 7 for Saturday, and each case maps
		// that number to its Chinese weekday name.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			return "星期日";
		case 2:
			return "星期一";
		case 3:
			return "星期二";
		case 4:
			return "星期三";
		case 5:
			return "星期四";
		case 6:
			return "星期五";
		case 7:
			return "星期六";

		default:
			return "ERROR";
		}
	}

	public int getYear() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(this.timestamp));
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(this.timestamp));
		// Calendar months start at 0, so 1 is added to give a value from 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 返回月份中的某一天
	 * 
	 * @return
	 */
	public int getDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(this.timestamp));
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 一分钟内显示“刚刚”，一小时内显示“x分钟前”，当天显示“今天 HH:mm”，
	 * 同年显示 MM月dd日，否则显示 yyyy年MM月dd日
	 * 
	 * @return
	 */
	public String toStringBySimple() {
		Calendar curCalendar = Calendar.getInstance();
		Calendar thenCalendar = Calendar.getInstance();
		thenCalendar.setTimeInMillis(timestamp);
		int thenHour = thenCalendar.get(Calendar.HOUR_OF_DAY);
		int thenDay = thenCalendar.get(Calendar.DAY_OF_YEAR);
		int thenYear = thenCalendar.get(Calendar.YEAR);
		long time = 0;
		SimpleDateFormat format = null;
		// This is the elapsed time from the stored instant to now, cut to whole seconds on the
		// next line. A future instant gives a negative value and so lands in the first branch.
		time = curCalendar.getTime().getTime()
				- thenCalendar.getTime().getTime();
		time = time / 1000;// 取秒
		if (time < 60) {
			return "刚刚";
		} else if (time < 60 * 60) {
			// Minutes are truncated, so an instant 150 seconds old yields 2 minutes.
			return time / 60 + "分钟前";
		} else if (curCalendar.get(Calendar.YEAR) == thenYear) {
			if (curCalendar.get(Calendar.DAY_OF_YEAR) == thenDay) {
				format = new SimpleDateFormat("今天 HH:mm");
			} else if (curCalendar.get(Calendar.YEAR) == thenYear) {
				format = new SimpleDateFormat("MM月dd日");
			} else {

				format = new SimpleDateFormat("yyyy年MM月dd日");
			}
		} else {
			format = new SimpleDateFormat("yyyy年MM月dd日");

		}
		return format.format(timestamp);
	}

	/**
	 * 距现在多久
	 * @return String
	 */
	public String toStringBySimple5() {
		// A zero or negative timestamp, such as one left by the no-argument constructor, returns
		// an empty string.
		if (timestamp <= 0) {
			return "";
		}
		Calendar curCalendar = Calendar.getInstance();
		Calendar thenCalendar = Calendar.getInstance();
		thenCalendar.setTimeInMillis(timestamp);

		long time = curCalendar.getTime().getTime()
				- thenCalendar.getTime().getTime();
		time = time / 1000;// 取秒
		if (time < 60 * 60) {
			int minute = (int) (time / 60);
			// Anything under a minute is raised to 1, so 30 seconds reads as 1 minute ago rather
			// than 0.
			if (minute <= 0)
				minute = 1;
			return minute + "分钟前";
		} else if (time < 60 * 60 * 24) {
			// Hours are whole and truncated, so 7300 seconds gives 2.
			int hour = (int) (time / (60 * 60));
			if (hour <= 0)
				hour = 1;
			return hour + "小时前";
		} else if (time < 60 * 60 * 24 * 30) {
			// Both calendars move to 23:59:59 of their own day so the difference counts calendar
			// days, not 24-hour spans. For an instant at 22:00 three days back, checked at 08:00
			// today, 58 elapsed hours become 3 days.
			curCalendar.set(Calendar.HOUR_OF_DAY, 23);
			curCalendar.set(Calendar.MINUTE, 59);
			curCalendar.set(Calendar.SECOND, 59);

			thenCalendar.set(Calendar.HOUR_OF_DAY, 23);
			thenCalendar.set(Calendar.MINUTE, 59);
			thenCalendar.set(Calendar.SECOND, 59);

			time = curCalendar.getTime().getTime()
					- thenCalendar.getTime().getTime();
			time = time / 1000;// 取秒
			int day = (int) (time / (60 * 60 * 24));
			if (day <= 0)
				day = 1;
			return day + "天前";
		} else if (time < 60 * 60 * 24 * 30 * 12) {
			int month = (int) (time / (60 * 60 * 24 * 30));
			if (month <= 0)
				month = 1;
			return month + "个月前";
		} else {
			int year = (int) (time / (60 * 60 * 24 * 30 * 12));
			if (year <= 0)
				year = 1;
			return year + "年前";
		}
	}
	
	/**
	 * 一分钟内显示“刚刚”，一小时内显示“x分钟前”，当天显示“今天 HH:mm”，
	 * 同年显示 MM月dd日 HH:mm，否则显示 yyyy年MM月dd日
	 * 
	 * @return
	 */
	public String toStringBySimple4() {
		Calendar curCalendar = Calendar.getInstance();
		Calendar thenCalendar = Calendar.getInstance();
		thenCalendar.setTimeInMillis(timestamp);
		int thenHour = thenCalendar.get(Calendar.HOUR_OF_DAY);
		int thenDay = thenCalendar.get(Calendar.DAY_OF_YEAR);
		int thenYear = thenCalendar.get(Calendar.YEAR);
		long time = 0;
		SimpleDateFormat format = null;
		time = curCalendar.getTime().getTime()
				- thenCalendar.getTime().getTime();
		time = time / 1000;// 取秒
		if (time < 60) {
			return "刚刚";
		} else if (time < 60 * 60) {
			return time / 60 + "分钟前";
		} else if (curCalendar.get(Calendar.YEAR) == thenYear) {
			if (curCalendar.get(Calendar.DAY_OF_YEAR) == thenDay) {
				format = new SimpleDateFormat("今天 HH:mm");
			} else if (curCalendar.get(Calendar.YEAR) == thenYear) {
				format = new SimpleDateFormat("MM月dd日 HH:mm");
			} else {
				format = new SimpleDateFormat("yyyy年MM月dd日");
			}
		} else {
			format = new SimpleDateFormat("yyyy年MM月dd日");
		}
		return format.format(timestamp);
	}
	/**
	 * 当天显示“今天”，同年显示 MM月dd日，否则显示 yyyy年MM月dd日
	 * 
	 * @return
	 */
	public String toStringBySimple2() {
		Calendar curCalendar = Calendar.getInstance();
		Calendar thenCalendar = Calendar.getInstance();
		thenCalendar.setTimeInMillis(timestamp);
		int thenHour = thenCalendar.get(Calendar.HOUR_OF_DAY);
		int thenDay = thenCalendar.get(Calendar.DAY_OF_YEAR);
		int thenYear = thenCalendar.get(Calendar.YEAR);

		SimpleDateFormat format = null;
	

			// There is no elapsed-time check here, only the calendar day. An instant seconds ago
			// and one at midnight today both print the literal today text, because that pattern
			// holds no pattern letters.
			if (curCalendar.get(Calendar.YEAR) == thenYear) {
				if (curCalendar.get(Calendar.DAY_OF_YEAR) == thenDay) {
					format = new SimpleDateFormat("今天");
				} else if (curCalendar.get(Calendar.YEAR) == thenYear) {
					format = new SimpleDateFormat("MM月dd日");
				} else {

					format = new SimpleDateFormat("yyyy年MM月dd日");
				}
			} else {
				format = new SimpleDateFormat("yyyy年MM月dd日");

			}
		
		return format.format(timestamp);
	}
	
	/**
	 * Parses either accepted text form through the String constructor and returns epoch seconds as
	 * a decimal string. A parse failure prints its stack trace and is rethrown as
	 * IllegalArgumentException, with the input as the message and the parse error as the cause.
	 */
	public static String getChuo(String time){
		TimeStamp sta=null;
		try {
			sta = new TimeStamp(time);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(time, e);
		}
		return sta.getValue()+"";
	}
	/**
	 * 与当前时间对比，确定发布时间（简易版）
	 * 
	 * @return
	 */
	public String toStringBySimple3() {
		Calendar curCalendar = Calendar.getInstance();
		Calendar thenCalendar = Calendar.getInstance();
		thenCalendar.setTimeInMillis(timestamp);
		int thenHour = thenCalendar.get(Calendar.HOUR_OF_DAY);
		int thenDay = thenCalendar.get(Calendar.DAY_OF_YEAR);
		int thenYear = thenCalendar.get(Calendar.YEAR);
		long time = 0;
		SimpleDateFormat format = null;
		time = curCalendar.getTime().getTime()
				- thenCalendar.getTime().getTime();
		time = time / 1000;// 取秒
		if (time < 60) {
			return "刚刚";
		} else if (time < 60 * 60) {
			return time / 60 + "分钟前";
		} else if (curCalendar.get(Calendar.YEAR) == thenYear) {
			if (curCalendar.get(Calendar.DAY_OF_YEAR) == thenDay) {
				format = new SimpleDateFormat("今天 HH:mm");
			} else {
				format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			}
		} else {
			format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		}
		return format.format(timestamp);
	}

	/**
	 * 一分钟内显示“刚刚”，一小时内显示“x分钟前”，当天显示“x小时前”，
	 * 同年显示 MM月dd日 HH:mm，否则显示 yyyy年MM月dd日 HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public String toStringBySimple4(long time) {
		Calendar curCalendar = Calendar.getInstance();
		Calendar thenCalendar = Calendar.getInstance();
		// Works on the millisecond argument, not on this object's field, so every instance gives
		// the same result for the same argument.
		thenCalendar.setTimeInMillis(time);
		int thenHour = thenCalendar.get(Calendar.HOUR_OF_DAY);
		int thenDay = thenCalendar.get(Calendar.DAY_OF_YEAR);
		int thenYear = thenCalendar.get(Calendar.YEAR);
		long time1 = 0;
		SimpleDateFormat format = null;
		time1 = curCalendar.getTime().getTime()
				- thenCalendar.getTime().getTime();
		time1 = time1 / 1000;// 取秒
		if (time1 < 60) {
			return "刚刚";
		} else if (time1 < 60 * 60) {
			return time1 / 60 + "分钟前";
		} else if (curCalendar.get(Calendar.YEAR) == thenYear) {
			if (curCalendar.get(Calendar.DAY_OF_YEAR) == thenDay) {
				// Counts clock-hour boundaries, not elapsed hours. An instant at 09:50 checked at
				// 11:10 is 80 minutes old but reads as 2 hours ago.
				return curCalendar.get(Calendar.HOUR_OF_DAY) - thenHour
						+ "小时前";
			} else if (curCalendar.get(Calendar.YEAR) == thenYear) {
				format = new SimpleDateFormat("MM月dd日 HH:mm");
			} else {
				format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			}
		} else {
			format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		}
		return format.format(time);
	}

	/**
	 * 自定义一种SimpleDateFormat形式 形如23:00:01
	 * 
	 * @return new SimpleDateFormat("HH:mm:ss") .format(new Long(this.timestamp));
	 */
	public String toStringMinAndSec() {
		return new SimpleDateFormat("HH:mm:ss").format(new Long(this.timestamp));
	}

	/**
	 * 自定义一种SimpleDateFormat形式 形如2013年01月29日星期二
	 * 
	 * @return
	 */
	public String toStringByDay() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(new SimpleDateFormat("yyyy年MM月dd日")
				.format(new Long(this.timestamp)));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(this.timestamp));
		// Uses the same weekday mapping as getWeak, appended right after the date with no
		// separator.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			buffer.append("星期日");
			break;
		case 2:
			buffer.append("星期一");
			break;
		case 3:
			buffer.append("星期二");
			break;
		case 4:
			buffer.append("星期三");
			break;
		case 5:
			buffer.append("星期四");
			break;
		case 6:
			buffer.append("星期五");
			break;
		case 7:
			buffer.append("星期六");
			break;

		default:
			buffer.append("ERROR");
			break;
		}
		return buffer.toString();
	}

	/**
	 * 将秒转为时间字符串
	 * 
	 * @param seconds
	 * @return
	 */
	public static String changeTimeFromSecond(long seconds) {
		// Each field is zero-padded to two digits, so 3725 seconds gives 01:02:05. Hours of 100 or
		// more simply print with more digits: 360000 gives 100:00:00.
		if (seconds < 60) {
			return "00:00:"
					+ (seconds >= 10 ? seconds : ("0" + seconds));
		}
		if (seconds < 3600) {
			long minute = seconds / 60;
			long second = seconds % 60;
			return "00:"
					+ (minute >= 10 ? minute + "" : "0" + minute)
					+ ":"
					+ (second >= 10 ? second + "" : "0" + second);
		}

		long hour = seconds / 3600;
		long res = seconds % 3600;
		long minute = res / 60;
		long second = res % 60;
		return (hour >= 10 ? hour + "" : "0" + hour)
				+ ":"
				+ (minute >= 10 ? minute + "" : "0" + minute)
				+ ":"
				+ (second >= 10 ? second + "" : "0" + second);
	}
	
	/**
	 * 将秒转为时间字符串
	 * 
	 * @param seconds
	 * @return
	 */
	public static String changeTimeFromSecond2(long seconds) {
		// Splits the seconds the same way as changeTimeFromSecond, but uses Chinese unit suffixes
		// and leaves out leading zero fields. 45 gives 45秒 and 3725 gives 01时02分05秒.
		if (seconds < 60) {
			return (seconds >= 10 ? seconds : ("0" + seconds))+ "秒";
		}
		if (seconds < 3600) {
			long minute = seconds / 60;
			long second = seconds % 60;
			return (minute >= 10 ? minute + "" : "0" + minute)
					+ "分"
					+ (second >= 10 ? second + "" : "0" + second) + "秒";
		}
		
		long hour = seconds / 3600;
		long res = seconds % 3600;
		long minute = res / 60;
		long second = res % 60;
		return (hour >= 10 ? hour + "" : "0" + hour)
				+"时"
				+(minute >= 10 ? minute + "" : "0" + minute)
				+ "分"
				+ (second >= 10 ? second + "" : "0" + second)
				+ "秒";
	}

	/**
	 * 传入年份，获取该年1月1日 0:00:00的时间戳
	 * 
	 * @param year
	 * @return
	 */
	public static long getBeginTime(int year) {
		// Starts from the current calendar in the default time zone and overwrites its year,
		// month, day, hour, minute and second fields.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis();
	}
	
	public static String secondToString(long seconds){
		// Anything under a minute, zero included, reads as 1 minute. Below an hour the minutes are
		// truncated, so 119 gives 1分钟.
		if(seconds < 60) {
			return "1分钟";
		}
		if (seconds < 3600) {
			return seconds /60 + "分钟";
		}
		if (seconds == 3600) {
			return "1小时";
		}
		if(seconds < 86400) {
			// Exactly one hour and exactly one day have short forms. In between, both hours and
			// minutes print: 5400 gives 1小时30分钟 and 7200 gives 2小时0分钟.
			return seconds / 3600 + "小时"+ (seconds % 3600) / 60 + "分钟";
		}
		if (seconds == 86400){
			return "1天";
		}
		
		// Beyond one day the remainder is split into hours and minutes, with the shorter 分 suffix,
		// so 90061 gives 1天1小时1分.
		long day = seconds / 86400, s = seconds % 86400;
		return day + "天" + s / 3600 + "小时" + (s % 3600) / 60 + "分";
	}
	
	public static long toYearMonthDay(long bizdate){
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.setTimeInMillis(bizdate);
		// Packs the local year and the 1-based month into one number, so January 2013 gives
		// 201301.
		return curCalendar.get(Calendar.YEAR)*100+(curCalendar.get(Calendar.MONTH)+1);
	}
	
	public static long toYMD(long bizdate){
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.setTimeInMillis(bizdate);
		// Packs year, month and day as decimal digits, so 29 January 2013 gives 20130129.
		return curCalendar.get(Calendar.YEAR)*10000+(curCalendar.get(Calendar.MONTH)+1)*100+curCalendar.get(Calendar.DAY_OF_MONTH);
	}
	
	public static String toStringNYR(long bizdate) {
		// Takes epoch milliseconds, unlike the long constructor, which takes seconds.
		return new SimpleDateFormat("yyyy/MM/dd").format(new Long(bizdate));
	}
	
	public static int daysToSecond(int day){
		// Multiplies in int, so any day value above 24855 exceeds Integer.MAX_VALUE and wraps.
		return day*24*60*60;
	}

	
	
}
