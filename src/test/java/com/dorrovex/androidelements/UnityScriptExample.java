package com.dorrovex.androidelements;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays a game's Unity scripts, with Robolectric as the Android host. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {

	@Test
	public void play() {
		// The phone: an ANDROID_ID, a SIM's country and a GPS fix
		Context phone = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(phone.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((TelephonyManager) phone.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.52);
		fix.setLongitude(13.405);
		shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// Android starts the activity; the scripts call its static getters...
		ElementsActivity activity = Robolectric.buildActivity(ElementsActivity.class).setup().get();
		System.out.println("DeviceId: " + ElementsActivity.DeviceId());
		System.out.println("Connectivity: " + ElementsActivity.Connectivity());
		System.out.println("AppName: " + ElementsActivity.AppName());
		System.out.println("AppVersion: " + ElementsActivity.AppVersion());
		System.out.println("GetISO: " + ElementsActivity.GetISO());
		System.out.println("Latitude: " + ElementsActivity.Latitude());
		System.out.println("Longitude: " + ElementsActivity.Longitude());

		// ...and its Do… methods; the player presses the dialog's positive button
		activity.DoToast("Welcome back", "Long");
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		activity.DoDialog("Quit?", "Leave the game?", "Yes", "No", "Menu", "OnQuit");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem sent : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("UnitySendMessage: " + sent.msg);
		}
	}
}
