/*
 * Robolectric tests that start ElementsActivity, fake the device state through shadows, then call
 * its static getters and its Do… methods. Results are checked on the shadows (toast, vibrator,
 * camera, alert dialog), and game messages are checked in the log tag "Unity". Each test builds
 * its own activity through start(), and the dialog tests read the game's reply through pressed().
 */
package com.dorrovex.androidelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElementsActivityTest {

	/**
	 * Runs the full create, start and resume lifecycle and returns the live activity.
	 */
	private static ElementsActivity start() {
		return Robolectric.buildActivity(ElementsActivity.class).setup().get();
	}

	// What the last dialog button sent to the game, as the UnityPlayer stand-in logs it.
	private static String pressed(int which) {
		// The shadow returns the most recently created dialog, so this must follow the Do… call
		// that built it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs whatever the click posted to the main looper, so any message it sends is logged
		// before the read below.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		// Only the newest entry counts; with no "Unity" entries, get(-1) throws instead of
		// returning a value.
		return sent.get(sent.size() - 1).msg;
	}

	@Test
	public void gettersReturnTheDeviceState() throws Exception {
		start();
		// Before any fix is set, Longitude() gives NaN rather than a number such as 0.
		assertTrue(Double.isNaN(ElementsActivity.Longitude()));
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso("nz");
		shadowOf(telephony).setLine1Number("+6421555");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-41.29);
		fix.setLongitude(174.78);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// A second activity is started after the fakes are set, and the asserts below rely on the
		// getters seeing this new state.
		start();
		assertEquals("a1b2c3", ElementsActivity.DeviceId());
		assertEquals("nz", ElementsActivity.GetISO());
		// PhoneNumber is not public, so it is reached by reflection and invoked static with a null
		// receiver.
		Method phoneNumber = ElementsActivity.class.getDeclaredMethod("PhoneNumber");
		phoneNumber.setAccessible(true);
		assertEquals("+6421555", phoneNumber.invoke(null));
		// A delta of 0 demands the exact double that was set, -41.29.
		assertEquals(-41.29, ElementsActivity.Latitude(), 0);
		assertEquals(174.78, ElementsActivity.Longitude(), 0);
	}

	@Test
	public void appNameAndVersionComeFromTheManifest() {
		ElementsActivity activity = start();
		assertEquals("1.0", ElementsActivity.AppName());
		assertEquals(1, ElementsActivity.AppVersion());
		// Confirms the package's launch intent resolves to ElementsActivity.
		assertEquals(ElementsActivity.class.getName(), activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
	}

	@Test
	public void connectivityCountsAConnectingNetwork() {
		ElementsActivity activity = start();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A Wi-Fi network that is still CONNECTING already yields the string "true".
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertEquals("true", ElementsActivity.Connectivity());
		// With no active network the result is the string "false", not null.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("false", ElementsActivity.Connectivity());
	}

	@Test
	public void doToastIsLongOnlyForLong() {
		ElementsActivity activity = start();
		activity.DoToast("Saved", "Long");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// Lower-case "long" falls back to LENGTH_SHORT, so the match on "Long" is case-sensitive.
		activity.DoToast("Saved", "long");
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void doVibrateVibratesThatLong() {
		ElementsActivity activity = start();
		activity.DoVibrate(350);
		assertEquals(350, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void flashlightSwitchesTheTorch() throws Exception {
		// The controller is kept so that destroy() can run at the end and the camera's release can
		// be checked.
		var run = Robolectric.buildActivity(ElementsActivity.class).setup();
		ElementsActivity activity = run.get();
		// The private camera field is read by reflection so the test can inspect the same Camera
		// object the activity uses.
		Field field = ElementsActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(activity);
		activity.DoFlashlightOn();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		activity.DoFlashlightOff();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		run.destroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void doCircleLoadingShowsItsMessage() {
		ElementsActivity activity = start();
		activity.DoCircleLoading("Loading level");
		// CircleLoading is a field the test reads directly; it holds the dialog shown by
		// DoCircleLoading.
		assertTrue(activity.CircleLoading.isShowing());
		assertEquals("Loading level", shadowOf(activity.CircleLoading).getMessage());
	}

	@Test
	public void dialogButtonsAnswerTheGameObject() {
		ElementsActivity activity = start();
		activity.DoAlert("Title", "Text", "OK", "Menu", "OnAlert");
		assertEquals("Menu.OnAlert: positive", pressed(AlertDialog.BUTTON_POSITIVE));
		activity.DoDialog("Quit?", "Leave the game?", "Yes", "No", "Menu", "OnQuit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back does not close the DoDialog dialog, so the player must answer with a button.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		// DoDialog reports "yes" or "no", while DoAlert reports "positive", each prefixed with
		// "gameObject.method: ".
		assertEquals("Menu.OnQuit: yes", pressed(AlertDialog.BUTTON_POSITIVE));
		activity.DoDialog("Quit?", "Leave the game?", "Yes", "No", "Menu", "OnQuit");
		assertEquals("Menu.OnQuit: no", pressed(AlertDialog.BUTTON_NEGATIVE));
	}
}
