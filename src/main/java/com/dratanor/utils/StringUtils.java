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

	/**
	 * 全角字符转为半角字符 (全角空格转为空格)
	 * @param str
	 * @return 转换后的字符串
	 */
	public static String toHalfWidth(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 将中文标点换成英文标点, 使 TextView 排版整齐
	 * @param str
	 * @return 替换后的字符串
	 */
	public static String normalizePunctuation(String str) {
		return str.replace("【", "[").replace("】", "]").replace("《", "<").replace("》", ">")
				.replace("“", "\"").replace("”", "\"").replace("‘", "'").replace("’", "'")
				.replace("、", ",").replace("。", ".");
	}
}
