/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push service SDK), written from
 * its callers in this app. There is no push service here and no network: init(Context) only
 * creates a registration id once (16 random hex characters) and keeps it in its own
 * SharedPreferences file "jpush_stub"; getRegistrationID(Context) returns it, or "" before init.
 * The constants are the broadcast actions and extras the app's receiver (MyReceiver) handles;
 * a test or the start class can send such broadcasts to play a push.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS_NAME = "jpush_stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.getString(KEY_REGISTRATION_ID, "").isEmpty()) {
            SecureRandom random = new SecureRandom();
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                id.append(Character.forDigit(random.nextInt(16), 16));
            }
            sp.edit().putString(KEY_REGISTRATION_ID, id.toString()).commit();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
