package pdf.anypdf.pdfsearcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import pdf.anypdf.pdfsearcher.ui.fragment.SearchDriver;
import search.SearchEngine;

/**
 * The app's start, not a test: launches the launcher's activity as a device would and prints what
 * the screen shows. With -Dq=QUERY it types and submits the query in the search box, plays the
 * WebView with the search stand-in's page over stubs/search/documents.tsv, and prints the screen
 * again. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(activity.findViewById(android.R.id.content), "");
        String query = System.getProperty("q");
        if (query != null) {
            List<String[]> documents = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get("stubs/search/documents.tsv"))) {
                documents.add(line.split("\t"));
            }
            SearchDriver.search(activity, query, url -> SearchEngine.page(url, documents));
            System.out.println("\nAfter searching for \"" + query + "\":");
            print(activity.findViewById(android.R.id.content), "");
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() >= 0x01000000) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
