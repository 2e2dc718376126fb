/*
 * Static date helpers built on java.util.Date, Calendar and TimeUnit. They compare dates by day,
 * measure differences in a chosen unit, build a Struts month dropdown with two-digit values, map a
 * month number to its Italian name, and give the first and last instants of the previous month.
 * The month-name fields feed both the dropdown labels and GetMeseAsDesc.
 */
package it.ixnerex.weblibrary.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.struts.util.LabelValueBean;

/**
 * Classe per centralizzare i metodi di utility
 *
 */

public abstract class DataUtil {
	/**
	 * Month labels shared by getDropDownMesi and GetMeseAsDesc.
	 */
	private static String GENNAIO = "Gennaio";
	private static String FEBBRAIO = "Febbraio";
	private static String MARZO = "Marzo";
	private static String APRILE = "Aprile";
	private static String MAGGIO = "Maggio";
	private static String GIUGNO = "Giugno";
	private static String LUGLIO = "Luglio";
	private static String AGOSTO = "Agosto";
	private static String SETTEMBRE = "Settembre";
	private static String OTTOBRE = "Ottobre";
	private static String NOVEMBRE = "Novembre";
	private static String DICEMBRE = "Dicembre";

	/**
	 * Verifica se la data1 e la data2 hanno anno, mese, giorno uguali
	 * 
	 * @param date1
	 * @param date2
	 * 
	 */
    public static boolean equals(Date date1, Date date2) {
    	// Both null gives true, and only one null gives false. Only year, month and day are
    	// compared, in the default time zone.
    	if (date1==null){
    		if (date2==null) return true;
    		else return false;
        }else if (date2 != null && (date1.getYear() == date2.getYear()) && (date1.getMonth() == date2.getMonth())&& (date1.getDate() == date2.getDate())) {
    		return true;
    	}else return false;
    }

	/**
	 * Result is date2 minus date1, so it is negative when date2 is earlier. convert truncates
	 * toward zero, so 90 minutes in TimeUnit.HOURS gives 1. A null date throws a
	 * NullPointerException.
	 */
	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
	    long diffInMillies = date2.getTime() - date1.getTime();
	    return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
	}
	/*
	 * carica una lista di mesi in cui il valore del mese è 01, 02 ecc.
	 */
	public static List getDropDownMesi(boolean opzioneQualsiasi) {
		// Delegates with "Qualsiasi" as the label of the optional leading entry.
		return getDropDownMesi(opzioneQualsiasi, "Qualsiasi");
	}

	/*
	 * carica una lista di mesi in cui il valore del mese è 01, 02 ecc.
	 */
	public static List getDropDownMesi(boolean opzioneQualsiasi, String txtOpzioneQualsiasi) {
		ArrayList<LabelValueBean> list = new ArrayList<LabelValueBean>();
		// The leading entry has an empty value to tell it apart from every month, so the list
		// holds 13 entries with it and 12 without.
		if (opzioneQualsiasi)list.add(new LabelValueBean(txtOpzioneQualsiasi,""));
		list.add(new LabelValueBean(GENNAIO,"01"));
		list.add(new LabelValueBean(FEBBRAIO,"02"));
		list.add(new LabelValueBean(MARZO,"03"));
		list.add(new LabelValueBean(APRILE,"04"));
		list.add(new LabelValueBean(MAGGIO,"05"));
		list.add(new LabelValueBean(GIUGNO,"06"));
		list.add(new LabelValueBean(LUGLIO,"07"));
		list.add(new LabelValueBean(AGOSTO,"08"));
		list.add(new LabelValueBean(SETTEMBRE,"09"));
		list.add(new LabelValueBean(OTTOBRE,"10"));
		list.add(new LabelValueBean(NOVEMBRE,"11"));
		list.add(new LabelValueBean(DICEMBRE,"12"));
		return list;
	}

	public static String GetMeseAsDesc(String mese) {
		// When tryParse yields null the result is an empty string.
		Integer meseInt = IntUtil.tryParse(mese);
		if (meseInt == null) return"";
		String meseString="";
		// A number with no case, such as 0 or 13, leaves meseString empty.
		switch (meseInt) {
		case 1: 	meseString = GENNAIO;		break;
		case 2:		meseString = FEBBRAIO;		break;
		case 3:		meseString = MARZO;			break;
		case 4:		meseString = APRILE;		break;
		case 5:		meseString = MAGGIO;		break;
		case 6:		meseString = GIUGNO;		break;
		case 7:		meseString = LUGLIO;		break;
		case 8:		meseString = AGOSTO;		break;
		case 9:		meseString = SETTEMBRE;		break;
		case 10:	meseString = OTTOBRE;		break;
		case 11:	meseString = NOVEMBRE;		break;
		case 12:	meseString = DICEMBRE;		break;
		}
		return meseString;
	}
	public static Date getLastMonthFirstDate(){
		// Uses the default time zone and locale. The month is stepped back before the day is set,
		// so on 31 March the add gives the end of February and then day 1 gives 1 February
		// 00:00:00.000. In January the year rolls back to December.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date getLastMonthLastDate(){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		// The maximum is read after stepping back, so it is the previous month's length, for
		// example 29 when run in March of a leap year. The result ends at 23:59:59.000 of that
		// day.
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, maxDay);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();

	}

	
}
