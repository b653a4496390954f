/*
 * Gives a Unity game access to Android device features from its activity. onCreate collects system
 * services, the camera, the device's Android ID, package version data and the last GPS fix into
 * fields. The static getters only read those static fields, so they return meaningful values only
 * after onCreate has run. Each Do method posts its work through runOnUiThread, so dialogs, toasts,
 * vibration and camera changes run on the main thread whatever thread calls them. The dialog
 * methods report button presses back with UnityPlayer.UnitySendMessage to the game object and
 * method name the caller passes in.
 */
package com.dorrovex.androidelements;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class ElementsActivity extends UnityPlayerActivity {

	// VIBRATE
	Vibrator v;
	// CONNECTIVITY
	static ConnectivityManager cm;
	// CIRCLELOADING
	public ProgressDialog CircleLoading;
	// DEVICEID
	public static String id;
	// ISO/PHONENUMBER
	static TelephonyManager mTelephonyMgr;
	// APPNAME/APPVERSION
	PackageInfo pInfo;
	static String versionName;
	static int versionCode;
	// LOCATION
	LocationManager lm;
	/**
	 * Static so that Longitude and Latitude can read it; it stays null when the device had no
	 * cached GPS fix.
	 */
	static Location location;
	// FLASHLIGHT
	private Camera camera;
	/**
	 * Fetched once in onCreate and reused by both flashlight methods, which change only its flash
	 * mode before applying it again.
	 */
	public Camera.Parameters p;

	// WHEN BEING INITIALISED, MUST GET VARIOUS VARIABLES/THINGS
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Open the camera
		camera = Camera.open();
		// The camera is held from here for the whole life of the activity until onDestroy releases
		// it.
		p = camera.getParameters();
		// Vibrate
		v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Connectivity
		cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// CircleLoading
		CircleLoading = new ProgressDialog(this);
		// DeviceId
		id = Settings.Secure.getString(
				getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// ISO/PhoneNumber
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// AppName / AppVersion
		try {
			// Flag 0 asks for no extra package details, since only versionName and versionCode are
			// read below.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName = pInfo.versionName;
		versionCode = pInfo.versionCode;

		// Longitude / Latitude
		lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// This is the cached last GPS fix, read once at creation; no new fix is requested and it
		// is never refreshed.
		// With no fix, Longitude and Latitude return NaN.
		location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	// WHEN BEING DESTROYED, MUST RELEASE THE CAMERA
	@Override
	protected void onDestroy() {
		// Frees the camera opened in onCreate, so other code can open it once this activity is
		// gone.
		camera.release();
		super.onDestroy();
	}

	// LONGITUDE
	public static double Longitude() {
		// NaN keeps "no fix" apart from the real coordinate 0.0, so callers should test for NaN
		// rather than for zero.
		return location == null ? Double.NaN : location.getLongitude();
	}

	// LATITUDE
	public static double Latitude() {
		return location == null ? Double.NaN : location.getLatitude();
	}

	// ISO
	public static String GetISO() {
		// Gives the SIM provider's two-letter country code in lower case, such as "us".
		return mTelephonyMgr.getSimCountryIso();
	}

	// DEVICEID
	public static String DeviceId() {
		return id;
	}

	// CONNECTIVITY
	public static String Connectivity() {
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns the text "true" or "false" rather than a boolean. A network that is still
		// connecting counts as "true", and no active network (null info) gives "false".
		if (info != null && info.isConnectedOrConnecting())
			return "true";
		else
			return "false";
	}

	// APPVERSION
	public static int AppVersion() {
		return versionCode;

	}

	// APPNAME
	public static String AppName() {
		// Returns the package's version string, such as "1.2", and not the app's display label.
		return versionName;
	}

	// PHONENUMBER
	@SuppressWarnings("deprecation")
	private static String PhoneNumber() {
		return mTelephonyMgr.getLine1Number();
	}

	// ALERTDIALOG

	public void DoAlert(final String Title, final String Message,
			final String Button, final String GAMEOBJECT, final String METHOD) {
		// The dialog is built later on the UI thread, so DoAlert returns before it appears.
		runOnUiThread(new Runnable() {
			public void run() {

				AlertDialog alertDialog = new AlertDialog.Builder(
						ElementsActivity.this).create();
				alertDialog.setTitle(Title);
				alertDialog.setMessage(Message);
				alertDialog.setButton(Button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog has one button, so "positive" is the only reply it
								// can send.
								UnityPlayer.UnitySendMessage(GAMEOBJECT, METHOD, "positive");
							}
						});
				alertDialog.show();

			}
		});
	}

	// VIBRATE
	public void DoVibrate(final int Duration) {
		runOnUiThread(new Runnable() {
			public void run() {

				// The duration is in milliseconds, so 500 vibrates for half a second.
				v.vibrate(Duration);

			}
		});
	}

	// FLASHLIGHT ON
	public void DoFlashlightOn() {

		runOnUiThread(new Runnable() {
			public void run() {

				// Setting torch mode on p takes effect only after setParameters. Starting the
				// preview then keeps the LED lit.
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(p);
				camera.startPreview();

			}
		});
	}

	// FLASHLIGHT OFF
	public void DoFlashlightOff() {

		runOnUiThread(new Runnable() {
			public void run() {

				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
				camera.stopPreview();
			}
		});
	}

	// CIRCLE LOADING
	public void DoCircleLoading(final String Message) {
		runOnUiThread(new Runnable() {
			public void run() {

				// Every call reuses the one ProgressDialog made in onCreate, only replacing its
				// message.
				CircleLoading.setMessage(Message);
				CircleLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				CircleLoading.setIndeterminate(true);
				CircleLoading.show();

			}
		});
	}

	// TOAST
	public void DoToast(final String Message, final String Duration) {
		runOnUiThread(new Runnable() {
			public void run() {

				// Calling equals on the literal also handles a null Duration. Any value other than
				// exactly "Long", such as "long" or null, gives a short toast.
				if ("Long".equals(Duration)) {
					Toast.makeText(ElementsActivity.this,
							Message.toString(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ElementsActivity.this,
							Message.toString(), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	// DIALOG
	public void DoDialog(final String Title, final String Message,
			final String PositiveString, final String NegativeString, final String GAMEOBJECT,
			final String METHOD) {
		runOnUiThread(new Runnable() {
			public void run() {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ElementsActivity.this);

				// set title
				alertDialogBuilder.setTitle(Title);

				// set dialog message
				alertDialogBuilder
						.setMessage(Message)
						.setCancelable(false)
						.setPositiveButton(PositiveString,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// With setCancelable(false), the back key cannot close the
										// dialog, so it closes only through a button, which
										// reports "yes" or "no".
										UnityPlayer.UnitySendMessage(GAMEOBJECT, METHOD, "yes");
									}
								})
						.setNegativeButton(NegativeString,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										UnityPlayer.UnitySendMessage(GAMEOBJECT, METHOD, "no");
										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			}
		});
	}
}
