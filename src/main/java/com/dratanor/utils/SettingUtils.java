package com.dratanor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 系统设置相关的工具类
 * 
 * 
 */
public class SettingUtils {


	/** 上一次记录的应用包 */
	public static final String SETTING_PREV_PACK = "SETTING_PREV_PACK";
	/** 广告数据id */
	public static final String SETTING_ADS_ID = "SETTING_ADS_ID";

	private static SharedPreferences shard = null;

	/**
	 * 将简单类型的数据保存在系统中
	 * 
	 * @param context
	 * @param key
	 * @param param
	 */
	public static void setParam(Context context, String key, String param) {
		if (shard == null) {
			shard = PreferenceManager.getDefaultSharedPreferences(context);
		}
		shard.edit().putString(key, param).commit();
	}

	/**
	 * 根据key得到由系统存储在文件中的简单类型的数据
	 * 
	 * @param context
	 * @param key
	 * @param defParam
	 *            默认值
	 * @return key对应的数据
	 */
	public static String getParam(Context context, String key, String defParam) {
		if (shard == null) {
			shard = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return shard.getString(key, defParam);
	}
}
