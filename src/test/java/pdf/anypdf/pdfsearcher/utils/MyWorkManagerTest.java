/*
 * Runs MyWorkManager through WorkManager's test driver with a SynchronousExecutor, so work runs on
 * the calling thread as soon as it becomes runnable. A search enqueues unique work "noti" that
 * waits. Releasing it posts a notification that names the query and the result title, and its tap
 * intent reopens MainActivity on the same search URL. Work enqueued with no input runs at once,
 * succeeds and posts nothing.
 */
package pdf.anypdf.pdfsearcher.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebView;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import pdf.anypdf.pdfsearcher.R;
import pdf.anypdf.pdfsearcher.ui.activity.MainActivity;
import pdf.anypdf.pdfsearcher.ui.fragment.SearchDriver;
import search.SearchEngine;

@RunWith(RobolectricTestRunner.class)
public class MyWorkManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // With the synchronous executor, state and notification checks made right after enqueue or
        // a driver call already see the worker's outcome.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void reminderPostsTheNotificationWhoseTapSearchesAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = SearchDriver.search(activity, "solar", u -> SearchEngine.page(u, Arrays.<String[]>asList(new String[]{
                "Solar cells", "https://x.example.com/s.ppt"})));
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("noti").get().get(0);
        // The work is still ENQUEUED, waiting on its constraints or delay, so no notification has
        // been posted yet.
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        assertEquals(0, shadowOf(notifications).size());

        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        driver.setAllConstraintsMet(work.getId());
        // Both release calls are needed. Once the last condition is met, the worker runs
        // synchronously and posts the notification.
        driver.setInitialDelayMet(work.getId());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("See more PPT on - solar", shadowOf(notification).getContentTitle());
        assertEquals("Solar cells", shadowOf(notification).getContentText());

        MainActivity opened = Robolectric.buildActivity(MainActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals(url, shadowOf((WebView) opened.findViewById(R.id.w)).getLastLoadedUrl());
    }

    @Test
    public void workWithoutQueryPostsNothing() throws Exception {
        // from() gives a request with no input data, constraints or delay, so enqueue runs it
        // straight away.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(MyWorkManager.class);
        WorkManager.getInstance(app).enqueue(request);
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState());
        assertEquals(0, shadowOf(notifications).size());
    }
}
