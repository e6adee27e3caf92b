/*
 * Application subclass that opens a private preferences file for static lock-style access,
 * replaces the StrictMode VM policy with one that detects nothing, and starts OneSignal; failures
 * of those last two steps are only printed.
 */
package helper;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.onesignal.OneSignal;

public class AppHelper extends Application {

	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;

	@Override
	public void onCreate() {

		super.onCreate();
		
		prefs = getSharedPreferences("PGIFR ", MODE_PRIVATE);
		editor = prefs.edit();

		try {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			OneSignal.startInit(this)
					.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
					.unsubscribeWhenNotificationsAreDisabled(true)
					.init();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Works only after onCreate has set prefs and editor; commit writes synchronously, and
	 * getLockStyle returns an empty string until a style is set.
	 */
	public static void setLockStyle(String lockStyle) {
		editor.putString("LOCKSTYLE", lockStyle).commit();
	}

	public static String getLockStyle() {
		return prefs.getString("LOCKSTYLE", "");
	}
}
