/*
 * Static, stateless helpers: read this app's version code and name from PackageManager, format the
 * span between two millisecond times as day, hour, minute and second fields, test a string against
 * a mobile-number pattern, and name the weekday of a yyyy-MM-dd date.
 */
package com.valvilio.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidUtil {

	private static final String APP_PKG_NAME = "com.valvilio.android";
	
	/**
	 * Queries the fixed APP_PKG_NAME rather than the context's own package, and returns -1 if that
	 * package is not installed.
	 */
	public static int getVersionCode(Context context){
        PackageManager packManager = context.getPackageManager();  
        int versionCode = -1;
		try {
			PackageInfo info = packManager.getPackageInfo(APP_PKG_NAME,  
			        PackageManager.GET_CONFIGURATIONS); 
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        return versionCode;
	}
	/**
	 * Uses the same lookup as getVersionCode and yields an empty string when the package is not
	 * found.
	 */
	public static String getVersionName(Context context){
        PackageManager packManager = context.getPackageManager();  
        String versionName = "";
		try {
			PackageInfo info = packManager.getPackageInfo(APP_PKG_NAME,  
			        PackageManager.GET_CONFIGURATIONS);  
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
        
        return versionName;
	}
	
	public static String computeTimeDiff(Long startTime, Long endTime) {
		Long nd = 1000 * 24 * 60 * 60l; // 一天的毫秒数
		Long nh = 1000 * 60 * 60l;// 一小时的毫秒数
		Long nm = 1000 * 60l;// 一分钟的毫秒数
		Long ns = 1000l;// 一秒钟的毫秒数
		Long day; // 计算差多少天
		Long hour; // 计算差多少小时
		Long min; // 计算差多少分钟
		Long sec; // 计算差多少秒
		// Example: a diff of 90,061,000 ms gives day 1, hour 25 and min 1501 as running totals,
		// and sec 1. The strings below subtract the day part back out, giving "1,01,01,01"; only
		// the day is left unpadded.
		Long diff = endTime - startTime;
		day = diff / nd;
		hour = (diff % nd) / nh + day * 24;
		min = ((diff % nd) % nh) / nm + day * 24 * 60;
		sec = (((diff % nd) % nh) % nm) / ns;
		String dayStr = ""+day;
		String hourStr = (hour - day * 24)<10 ? "0"+(hour - day * 24) :""+(hour - day * 24); 
		String minStr = (min - day * 24 * 60)<10 ? "0"+(min - day * 24 * 60) :""+(min - day * 24 * 60); 
		String secStr = sec<10? "0"+sec : ""+sec;
		return dayStr+","+hourStr+","+minStr+","+secStr;
	}
	
	/**
	 * 判断字符是有效的手机号
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNumber(String mobiles) {
		// Matches 11 digits that begin with 13x, 18x, or 15 followed by any digit except 4.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/***
	 * 获得星期几字符串
	 * @param dateStr
	 * @return
	 */
	public static String getWeekStr(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		String s = "";
        try {
    		Date d = sdf.parse(dateStr);  
    		// E gives the short weekday name in the default locale; any parse failure returns an
    		// empty string.
    		SimpleDateFormat weekSdf = new SimpleDateFormat("E");
          s = weekSdf.format(d);  
        } catch (Exception e) {  
        	
        }  
		return s;
	}
}
