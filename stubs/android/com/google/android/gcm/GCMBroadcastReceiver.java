/*
 * Stand-in for GCMBroadcastReceiver of the Google Cloud Messaging client library: receives the
 * push service's REGISTRATION and RECEIVE intents and starts the app's <package>.GCMIntentService
 * with them.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        startIntentService(context, intent);
    }

    static void startIntentService(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(service);
    }
}
