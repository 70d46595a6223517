/*
 * Taps the first result row after a search and checks what MyDownloadManager does. With write
 * permission it queues one DownloadManager request under Downloads/"PPT Downloader"/<query>/,
 * shows a start toast and sets the Pref counter to -1. Without the permission it queues nothing,
 * shows a permission toast and leaves the counter at 0. The last test checks that
 * GenericFileProvider, under authority "pdf.anypdf.pdfsearcher.provider", serves a file from that
 * folder through a content URI.
 */
package pdf.anypdf.pdfsearcher.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import pdf.anypdf.pdfsearcher.Pref;
import pdf.anypdf.pdfsearcher.R;
import pdf.anypdf.pdfsearcher.ui.activity.MainActivity;
import pdf.anypdf.pdfsearcher.ui.fragment.SearchDriver;
import search.SearchEngine;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Searches for "solar" with a single matching document, then clicks row 0, which fires the
     * adapter's listener. The test WorkManager is set up first because the search enqueues work.
     */
    private DownloadManager tapFirstResult() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchDriver.search(activity, "solar", u -> SearchEngine.page(u, Arrays.<String[]>asList(new String[]{
                "Solar/energy slides for a long class", "https://x.example.com/s.pptx"})));
        RecyclerView list = activity.findViewById(R.id.rv_pregnancy_symptoms);
        list.getChildAt(0).performClick();
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void tapQueuesTheDownloadIntoTheQueryFolder() throws Exception {
        // Granted before tapFirstResult, so both onCreate's check and the download's check see the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadManager manager = tapFirstResult();
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals("Solar/energy slides for a long class", shadowOf(request).getTitle().toString());
        assertEquals("https://x.example.com/s.pptx", shadowOf(request).getUri().toString());
        File expected = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "PPT Downloader/solar/Solar_energy slides for a.pptx");
        assertEquals(expected.getPath(), shadowOf(request).getDestination().getPath());
        assertEquals("File will start to download now.", ShadowToast.getTextOfLatestToast());
        // Pref reads 0 when unset, so -1 shows the download path wrote the counter.
        assertEquals(-1, new Pref(app).getInt());
    }

    @Test
    public void withoutPermissionNothingIsQueued() throws Exception {
        DownloadManager manager = tapFirstResult();
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertEquals("You need to allow us file save permission so that we can save your pdf file.",
                ShadowToast.getTextOfLatestToast());
        // The counter stays at its unset 0 when nothing is queued.
        assertEquals(0, new Pref(app).getInt());
    }

    @Test
    public void providerServesDownloadedFiles() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Places Downloads under the external storage root that Environment reports, so the file
        // below lies inside that root.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // GET_META_DATA is needed because FileProvider reads its paths resource from the
        // provider's meta-data.
        Robolectric.buildContentProvider(GenericFileProvider.class).create(app.getPackageManager()
                .getProviderInfo(new ComponentName(app, GenericFileProvider.class), PackageManager.GET_META_DATA));
        File file = new File(downloads, "PPT Downloader/solar/a.ppt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "slides".getBytes(StandardCharsets.UTF_8));
        // The authority must match the provider's declaration. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured roots.
        Uri uri = FileProvider.getUriForFile(app, "pdf.anypdf.pdfsearcher.provider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Reading "slides" back shows that the content URI resolves to the same file written
            // above.
            assertEquals("slides", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
