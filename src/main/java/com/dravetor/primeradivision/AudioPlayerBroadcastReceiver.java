/*
 * Receives broadcasts; onReceive reads the incoming intent's action and compares it, ignoring
 * case, with a fixed play action name.
 */
package com.dravetor.primeradivision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getAction().equalsIgnoreCase("com.example.app.ACTION_PLAY");
        }
}
