/*
 * Reports the install of a cross-promoted app to Firebase Analytics. When a package broadcast
 * arrives, the added package is compared with the name saved under appPackageNameFromFCM in the
 * promotion preferences. On a match, a select_content event marked installed is logged and the
 * saved name is removed, so that install is logged once.
 */
package com.valberex.android.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberex.android.MainActivity;

public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        // A package broadcast carries a package: URI whose scheme-specific part is the package
        // name, e.g. package:com.example.promo gives com.example.promo.
        String packageName = intent.getData().getSchemeSpecificPart();
        // equals is called on the incoming name, so a missing saved entry (null) never matches and
        // nothing is logged.
        if (packageName.equals(prefs.getString("appPackageNameFromFCM", null))) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, packageName);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            prefs.edit().remove("appPackageNameFromFCM").apply();
        }
    }
}
