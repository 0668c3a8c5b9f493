/**
 * Stand-in for the ad service's SDK, which can't be had here: the app only calls init(Context) at
 * start; this stand-in shows no ads and does nothing.
 */
package com.dratanor.utils;

import android.content.Context;

public class AdManager {
	public static void init(Context context) {
	}
}
