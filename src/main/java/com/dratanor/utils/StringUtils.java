package com.dratanor.utils;

public class StringUtils {
	/**
	 * 检测字符串是不是 "http://" 开头
	 * @param str
	 * @return str字符串是不是 "http://" 开头
	 */
	public static boolean checkUrl(String str) {
		return str!=null&&!"".equals(str)?str.startsWith("http://"):false;
	}

	
	/**
	 * 检测字符串是不是 null或者""
	 * @param str
	 * @return str是不是null或者为空字符
	 */
	public static boolean isNull(String str) {
		return str==null||"".equals(str);
	}

	/**
	 * 将字符串转换成数字
	 * @param str 字符串
	 * @param defValue 字符串为null或空时的默认值
	 * @return 将字符串转换成数字
	 */
	public static int asNumber(String str, int defValue) {
		return StringUtils.isNull(str)? defValue:Integer.valueOf(str);
	}
}
