package pdf.anypdf.pdfsearcher.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;

import java.util.function.Function;

import pdf.anypdf.pdfsearcher.R;

/**
 * Types and submits a query in MainActivity's search box, then plays the WebView, which under
 * Robolectric neither fetches nor runs script: it finishes the loaded page, hands the page's HTML
 * to the "HtmlViewer" object and waits until MainFragment has shown what it parsed.
 */
public class SearchDriver {
    public static String search(Activity activity, String query, Function<String, String> pageForUrl) throws Exception {
        ((SearchView) activity.findViewById(R.id.search)).setQuery(query, true);
        return finishPage(activity, pageForUrl);
    }

    public static String finishPage(Activity activity, Function<String, String> pageForUrl) throws Exception {
        WebView webView = activity.findViewById(R.id.w);
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        ((MainFragment.MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("HtmlViewer"))
                .showHTML(pageForUrl.apply(url));
        View progress = activity.findViewById(R.id.pb);
        for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return url;
    }
}
