/*
 * Checks two NetUtils behaviours under Robolectric shadows: two openWifi calls leave no active
 * wifi lock after close() on a new NetUtils instance, and an active, connected mobile network with
 * no extra info gives net type 0.
 */
package com.dratanor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void wifiIsHeldByOneLockThatCloseReleases() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wifi is enabled first so openWifi works on a running wifi.
		wifi.setWifiEnabled(true);
		NetUtils.openWifi(app);
		NetUtils.openWifi(app);
		new NetUtils(app).close();
		assertEquals(0, shadowOf(wifi).getActiveLockCount());
	}

	@Test
	public void mobileNetworkWithoutExtraInfoIsNotWap() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments: detailed state, type TYPE_MOBILE, subtype 0, available, state; no extra info
		// is set.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		// Set as both the active network and the mobile entry, so either lookup finds the same
		// info.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		assertEquals(0, NetUtils.getNettype(app));
	}
}
