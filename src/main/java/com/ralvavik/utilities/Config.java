/*
 * Holds app-wide compile-time constants: preference key names, the app version as a string and as
 * an int, two country code strings, Pusher messaging settings and a set of named keys. Because
 * they are constants, code that uses them gets the values inlined, so changing one needs a rebuild
 * of every class that uses it.
 */
package com.ralvavik.utilities;

public class Config
{
    /**
     * The value equals the name, so this works as a key rather than as a version.
     */
    public static final String VERSION_NUMBER = "VERSION_NUMBER";

    /**
     * The same version also appears as the int VERSOIN_NUMBER below; nothing in this class links
     * the two values.
     */
    public static final String MY_CURRENT_VERSION = "0001";

    public static final int VERSOIN_NUMBER = 1;

    public static final String LIBYA = "218";

    public static final String EGYPT = "20";


    public static final String PUSHER_API_KEY = "YOUR_PUSHER_API_KEY";

    public static final String PUSHER_TRIGGER_END_POINT = "";

    public static final String PUSHER_AUTH_END_POINT = "";

    public static final String PUSHER_SERVICE_NAME = "";

    public static final String PUSHER_CHANNEL_NAME = "notifyChannel";

    /**
     * Each doubled escape in the literal becomes two backslash characters at runtime, for example
     * Illuminate\\Notifications, so the string matches a name that itself contains escaped
     * backslashes.
     */
    public static final String PUSHER_EVENT_NAME = "Illuminate\\\\Notifications\\\\Events\\\\BroadcastNotificationCreated";

    public static final String PUSHER_END_POINT = "";

    /**
     * From here on, each constant's value is its own name, so the values are as distinct as the
     * names.
     */
    public static final String LOGGED_DEVICE = "LOGGED_DEVICE";

    public static final String LOGIN = "LOGIN";

    public static final String CONTACT_US = "CONTACT_US";

    public static final String NOTIFICATIONS = "NOTIFICATIONS";

    public static final String ORDERS = "ORDERS";

    public static final String PROMOTIONS_FRONT = "PROMOTIONS_FRONT";

    public static final String USERS = "USERS";

    public static final String FARAH = "FARAH";

    public static final String BLOZAT = "BLOZAT";

    public static final String SOARA = "SOARA";

    public static final String KHOTOBA = "KHOTOBA";

    public static final String KAJOAL = "KAJOAL";

    public static final String GEBAT = "GEBAT";

    public static final String BRANCHES = "BRANCHES";

    public static final String DRESSES = "DRESSES";

    public static final String RATES = "RATES";

    public static final String TIPS = "TIPS";

}
