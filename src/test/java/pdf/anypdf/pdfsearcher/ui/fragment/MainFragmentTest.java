/*
 * Drives MainActivity under Robolectric to check MainFragment's screen. It checks the first state
 * after launch, the rows shown after a search whose results page comes from SearchEngine.page, and
 * the handling of pages with no usable row, pages with no anchor and titles full of URLs.
 * SearchDriver submits the query and passes the page to the fragment. The tests that search set up
 * the test WorkManager before building the activity, because a search enqueues unique work "noti".
 */
package pdf.anypdf.pdfsearcher.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pdf.anypdf.pdfsearcher.R;
import pdf.anypdf.pdfsearcher.ui.activity.MainActivity;
import search.SearchEngine;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @Test
    public void launchShowsTheMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdflogo).getVisibility());
        TextView hint = activity.findViewById(R.id.tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("Search for presentations", hint.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_pregnancy_symptoms)).getChildCount());
        ViewGroup banner = activity.findViewById(R.id.adView);
        // The banner slot's first child is the AdBanner that BaseFragment.loadAd adds, and its
        // text is "Ad".
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // AppRate keeps its launch count in the "apprater" prefs, and a single setup counts as
        // launch 1.
        assertEquals(1, activity.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        // No permission is granted in this test, so onCreate requests WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void searchListsThePresentations() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each entry is a title and a link. "Wind energy" lacks "solar", so SearchEngine leaves it
        // off the page. "Solar energy sheet" is on the page, but its .pdf link gives no row.
        List<String[]> documents = Arrays.asList(
                new String[]{"Solar energy A - www.a.example.edu", "https://a.example.edu/a.ppt"},
                new String[]{"Solar energy B", "https://b.example.com/b.pptx"},
                new String[]{"Solar energy sheet", "https://c.example.com/c.pdf"},
                new String[]{"Wind energy", "https://d.example.com/d.ppt"},
                new String[]{"Solar energy C", "https://e.example.com/c.ppt"},
                new String[]{"Solar energy D", "https://e.example.com/d.ppt"},
                new String[]{"Solar energy E", "https://e.example.com/e.ppt"});
        String url = SearchDriver.search(activity, "solar energy", u -> SearchEngine.page(u, documents));
        // The fragment appends " filetype:ppt" to the query and form-encodes it, so spaces become
        // "+" and ":" becomes "%3A".
        assertTrue(url.endsWith(".com/search?q=solar+energy+filetype%3Appt"));
        RecyclerView list = activity.findViewById(R.id.rv_pregnancy_symptoms);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText() + "|"
                    + ((TextView) list.getChildAt(i).findViewById(R.id.ext)).getText());
        }
        // Rows come in the order A, C, B, E, D, not in page order. The URL-like tail of A's title
        // is removed, leaving "Solar energy A - ".
        assertEquals(Arrays.asList("Solar energy A - |ppt", "Solar energy C|ppt", "Solar energy B|pptx",
                "Solar energy E|ppt", "Solar energy D|ppt"), rows);
        // Exactly one work entry exists under the unique name "noti" after one search.
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork("noti").get().size());
    }

    @Test
    public void emptyBrokenAndUrlTitledPages() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pregnancy_symptoms);
        TextView tv = activity.findViewById(R.id.tv);
        // A title followed by three ftp URLs, one of them with "(1)" in its query, must reduce to
        // the single row title "Cells".
        SearchDriver.search(activity, "cells", u -> SearchEngine.page(u, Arrays.<String[]>asList(new String[]{
                "Cells ftp://a.example.net/x?a=(1) ftp://b.example.net/y ftp://c.example.net/z", "https://a.example.net/c.ppt"})));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cells", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        ((SearchView) activity.findViewById(R.id.search)).setQuery("wind", true);
        // Submitting a new query empties the list at once, before any page for it has finished.
        assertEquals(0, list.getAdapter().getItemCount());
        // finishPage alone completes the pending "wind" load. Its only result links to a .pdf, so
        // no row appears and tv shows "...".
        SearchDriver.finishPage(activity, u -> SearchEngine.page(u, Arrays.<String[]>asList(new String[]{
                "Wind energy", "https://d.example.com/wind.pdf"})));
        assertEquals("...", tv.getText().toString());
        assertEquals(View.VISIBLE, tv.getVisibility());

        // An li.b_algo with no anchor also produces the "..." message, not a row.
        SearchDriver.search(activity, "wind", u -> "<html><body><li class=\"b_algo\">Wind</li></body></html>");
        assertEquals("...", tv.getText().toString());

        String url = SearchDriver.search(activity, "r&d #1", u -> SearchEngine.page(u, new ArrayList<String[]>()));
        // "&" and "#" in the query are encoded, so decoding the q parameter gives back the full
        // query plus " filetype:ppt".
        assertEquals("r&d #1 filetype:ppt", Uri.parse(url).getQueryParameter("q"));
    }
}
