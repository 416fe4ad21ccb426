/*
 * Reports whether the device has an active, connected network, using ConnectivityManager. As a
 * side effect, both the constructor and the check store the application context in a public static
 * field.
 */
package com.ralvavik.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkState
{

    public static Context appContext;


    public CheckNetworkState(Context context)
    {
        // The application context, so that a static field keeps no activity alive.
        appContext = context != null ? context.getApplicationContext() : null;
    }

    public static boolean isConnect(Context context)
    {
        // The field is updated before the context is used, so a null context clears it; the
        // getSystemService call then throws, and the catch below turns that into false.
        appContext = context != null ? context.getApplicationContext() : null;
        try
        {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null)
            {
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                // Both "no active network" and "a network that is not connected" give false.
                if (netInfo != null && netInfo.isConnected())
                {
                    return true;
                }
                else
                {
                    return false;

                }
            }
        } catch (NullPointerException e)
        {
            return false;
        }
        return false;
    }
}
