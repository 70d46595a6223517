/*
 * Checks the rating prompt that AppRate raises from MainActivity's onCreate. The launch count and
 * first-launch time live in the "apprater" prefs. A third launch, with the first launch four days
 * back, shows the dialog. Rate opens a store page with ACTION_VIEW and stops later prompts, while
 * Later only closes the dialog.
 */
package pdf.anypdf.pdfsearcher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pdf.anypdf.pdfsearcher.R;
import pdf.anypdf.pdfsearcher.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppRateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Dialog launch() {
        // Granting the permission first means onCreate makes no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Returns the latest dialog shown since the last ShadowDialog.reset, or null if no dialog
        // has been shown.
        return ShadowDialog.getLatestDialog();
    }

    private void launchedTwiceFourDaysAgo() {
        // 4 * 24 * 3600 = 345600 fits in an int, and the 1000L factor makes the product the long
        // 345,600,000 ms, four days back.
        app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 2)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
    }

    @Test
    public void thirdLaunchAfterThreeDaysAsksAndRateStopsIt() {
        launchedTwiceFourDaysAgo();
        Dialog dialog = launch();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click's effect is the next started activity, and the check below reads its action
        // and host.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
        assertFalse(dialog.isShowing());
        // Resets so that getLatestDialog cannot return the closed dialog. Launches 4 and 5 then
        // show nothing, which proves Rate turned the prompt off.
        ShadowDialog.reset();
        assertNull(launch());
        assertNull(launch());
    }

    @Test
    public void noPromptBeforeTheThirdLaunch() {
        assertNull(launch());
        assertNull(launch());
        // With fresh prefs, two launches leave the count at 2, below the threshold.
        assertEquals(2, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }

    @Test
    public void laterOnlyCloses() {
        launchedTwiceFourDaysAgo();
        Dialog dialog = launch();
        dialog.findViewById(R.id.later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowDialog.reset();
        // After Later the fourth launch, still past four days, prompts again.
        assertTrue(launch().isShowing());
    }
}
