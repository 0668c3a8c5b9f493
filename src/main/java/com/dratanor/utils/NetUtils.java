/*
 * Opens HTTP connections that take account of the mobile access point and gives access to the
 * response. Each instance holds one connection and its stream, used in the order openConnection,
 * then getInputStream or getInStream, then close. The context and Wi-Fi lock are static and shared
 * by all instances, and each constructor call replaces the context. A cmwap mobile connection is
 * sent through an HTTP proxy; all others connect directly while a Wi-Fi lock is held.
 */
package com.dratanor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.HashMap;

public class NetUtils {
	private HttpURLConnection con = null;
	private int nettype = 0;
	private InputStream inputStream = null;
	private static WifiManager.WifiLock wifiLock;
	private static Context context;

	public NetUtils(Context context) {
		NetUtils.context = context;
	}

	/**
	 * Returns whether the active network is available. With no active network, it only tries to
	 * hold a Wi-Fi lock and returns false.
	 */
	public static boolean isNetWorking(Context context) {
		boolean netstate = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info != null) {
			netstate = info.isAvailable();
		} else {
			openWifi(context);
		}
		return netstate;
	}

	/**
	 * 0 cmnet 1 cmwap
	 */
	public static int getNettype(Context context) {
		// Returns 1 only when the active network is mobile and the mobile network's extra info is
		// exactly "cmwap". Every other case returns 0, including no active network.
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiinfo = con.getActiveNetworkInfo();
		NetworkInfo info = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && wifiinfo != null) {
			if (wifiinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if ("cmwap".equals(info.getExtraInfo())) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Does not turn Wi-Fi on; it only locks it when it is already enabled.
	 */
	public static void openWifi(Context context) {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (wifiManager != null) {
			if (wifiManager.isWifiEnabled()) {
				System.out.println("WifiEnabled");
				if (wifiLock == null)
					wifiLock = wifiManager.createWifiLock("WifiService");
				// Acquiring only when the lock is not held keeps its count at one, so a single
				// release in close frees it.
				wifiLock.setReferenceCounted(true);
				if (!wifiLock.isHeld())
					wifiLock.acquire();
			}
		}
	}

	public HttpURLConnection openConnection(String url_) {
		// A null or blank URL gives null, as does any exception while opening; callers must check
		// for null.
		if(url_==null||"".equals(url_.trim())){
			return null;
		}
		try {
			URL url = new URL(url_);
			nettype = getNettype(context);
			if (nettype == 0) {
				openWifi(context);
				con = (HttpURLConnection) url.openConnection();
			} else if (nettype == 1) {
				// cmwap 接入点需经代理访问
				 SocketAddress addr = new InetSocketAddress("10.0.0.172", 80);
				 Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
				 con = (HttpURLConnection) url.openConnection(proxy);
			}
			System.out.println("url == > " + url_);
			con.setConnectTimeout(25 * 1000);
			// Both connecting and reading time out after 25 seconds.
			con.setReadTimeout(25 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
			con = null;
		}
		return con;
	}

	public HashMap<String, Object> getInputStream() {
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		int contentLength = 0;
		try {
			if (con != null) {
				inputStream = con.getInputStream();
				// Stays 0 when there is no connection or the stream fails; HttpURLConnection
				// reports -1 when the length is unknown.
				contentLength = con.getContentLength();
			}
		} catch (IOException e) {
			e.printStackTrace();
			inputStream = null;
		}
		// Callers read the map by the keys "length" (Integer) and "stream" (possibly null).
		mMap.put("length", contentLength);
		mMap.put("stream", inputStream);
		return mMap;
	}

	public InputStream getInStream() {
		try {
			if (con != null) {
				inputStream = con.getInputStream();
			}
		} catch (IOException e) {
			e.printStackTrace();
			inputStream = null;
		}
		return inputStream;
	}

	public void close() {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (con != null) {
				con.disconnect();
			}
			// The lock is static, so this also ends the hold taken for any other instance.
			if (wifiLock != null) {
				if (wifiLock.isHeld()) {
					wifiLock.release();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins lines with "\n" in the default charset and does not close the stream. If reading
	 * fails, it returns the lines read so far.
	 */
	public static String getInputStream2String(InputStream inputStream) {
		if (inputStream == null)
			return null;
		BufferedReader br = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder builder = new StringBuilder();
		String read;
		try {
			while ((read = br.readLine()) != null) {
				builder.append(read + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (builder.length() == 0)
			return "";
		// Drops the "\n" added after the last line, so "a\nb\n" becomes "a\nb".
		return builder.substring(0, builder.length() - 1).toString();
	}
}
