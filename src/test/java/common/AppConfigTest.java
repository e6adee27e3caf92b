/*
 * Robolectric tests of the AppConfig singleton. lockStates comes from the stored lock-style text,
 * or from a nine-entry default when that text is empty. Network and ad availability follow the
 * shadowed ConnectivityManager. Each check clears AppConfig.instance, so getInstance builds a new
 * object that rereads the preferences.
 */
package common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import helper.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void lockStatesComeFromTheStoredTextElseTheDefault() {
        AppHelper.setLockStyle("");
        AppConfig.instance = null;
        // An empty style yields the default: five "0" followed by four "1".
        assertArrayEquals(new String[]{"0", "0", "0", "0", "0", "1", "1", "1", "1"}, AppConfig.getInstance().lockStates);

        AppHelper.setLockStyle("[0, 1, 0]");
        Context app = RuntimeEnvironment.getApplication();
        // Confirms that setLockStyle writes the raw text under LOCKSTYLE in the preferences file
        // named exactly as this literal.
        assertEquals("[0, 1, 0]", app.getSharedPreferences("PGIFR ", Context.MODE_PRIVATE).getString("LOCKSTYLE", null));
        AppConfig.instance = null;
        assertArrayEquals(new String[]{"0", "1", "0"}, AppConfig.getInstance().lockStates);
        // Cleared again so that later tests do not receive an instance built from "[0, 1, 0]".
        AppConfig.instance = null;
    }

    @Test
    public void networkAndAdsAreOffWithoutAConnection() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(AppConfig.getInstance().isNetworkAvailable(app));
        // Removing the active network makes both network and ad checks report false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AppConfig.getInstance().isNetworkAvailable(app));
        assertFalse(AppConfig.getInstance().isAdEnabled(app));
    }
}
