package com.ralvavik.utilities.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkState {

	public static Context appContext;

	public CheckNetworkState(Context context) {
		// The application context, so that a static field keeps no activity alive.
		CheckNetworkState.appContext = context != null ? context.getApplicationContext() : null;
	}

	// Check network state
	public static boolean isConnect(Context context) {
		CheckNetworkState.appContext = context != null ? context.getApplicationContext() : null;
		try {
			// get system service: CONNECTIVITY_SERVICE
			ConnectivityManager connectivityMang = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityMang != null) {

				// Get the state of the network
				NetworkInfo networkInfo = connectivityMang
						.getActiveNetworkInfo();

				// No active network gives null, and an active one may still be connecting, so both
				// checks are needed.
				if (networkInfo != null && networkInfo.isConnected()) {
					// there is network
					return true;
				}
			}

		} catch (NullPointerException ex) {
			// A null context throws here, so the call reports no connection instead of failing.
			return false;
		}
		return false;
	}
}
