/*
 * Broadcast receiver whose onReceive takes no action for any intent, so receiving an alarm
 * broadcast changes nothing.
 */
package com.norrivio.galaxywallpapers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
    }
}
