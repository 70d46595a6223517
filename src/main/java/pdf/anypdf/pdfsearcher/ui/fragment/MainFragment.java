/*
 * Searches the web for PowerPoint files and lists them. onQuerySubmit loads a results page limited
 * to ppt files into a WebView. When the page finishes, injected JavaScript passes the page HTML
 * through the HtmlViewer bridge to parseResults. parseResults parses it with Jsoup on a worker
 * thread, keeps links ending in .ppt or .pptx, and hands the list to setUpRecyclerView on the UI
 * thread. setUpRecyclerView shows the list and schedules a periodic reminder. A query can come
 * from the hosting activity through QuerySubmittedListener or from the "q" argument when the view
 * is created.
 */
package pdf.anypdf.pdfsearcher.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pdf.anypdf.pdfsearcher.R;
import pdf.anypdf.pdfsearcher.adapter.RecyclerViewPDFAdapter;
import pdf.anypdf.pdfsearcher.listener.QuerySubmittedListener;
import pdf.anypdf.pdfsearcher.model.PdfModel;
import pdf.anypdf.pdfsearcher.ui.activity.BaseFragment;
import pdf.anypdf.pdfsearcher.ui.activity.MainActivity;
import pdf.anypdf.pdfsearcher.utils.MyWorkManager;

public class MainFragment extends BaseFragment implements QuerySubmittedListener {
    private static final String TAG = "MainFragment";

    private ImageView pdflogo;
    private TextView tv;
    /**
     * Both w and webview are bound to R.id.w, so they refer to the same WebView.
     */
    private WebView w;
    private WebView webview;

    private RecyclerView recyclerView;
    private RecyclerViewPDFAdapter adapter;
    private ProgressBar pb;

    private Button house;
    /**
     * Holds the last submitted query. It is read on the UI thread when results arrive, so it can
     * be newer than the page that was parsed.
     */
    private String query;

    private String webViewHtmlString="";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((MainActivity) context).passListener(this);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        recyclerView = view.findViewById(R.id.rv_pregnancy_symptoms);
        pb = view.findViewById(R.id.pb);
        pdflogo = view.findViewById(R.id.pdflogo);
        tv = view.findViewById(R.id.tv);
        w = view.findViewById(R.id.w);
        hideProgress();
        super.loadAd(view);

        webview = view.findViewById(R.id.w);
        // JavaScript must be on for the script injected in onPageFinished to run. It calls the
        // bridge by the name HtmlViewer, so the two names must match.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new MyJavaScriptInterface(getActivity()), "HtmlViewer");
        webview.setWebViewClient(new WebViewClient() {
            // Every finished load in this WebView sends its HTML back, so each one triggers a
            // separate parse.
            public void onPageFinished(WebView view, String url) {
                // Passes the inner HTML of the html element, wrapped again in html tags, to
                // showHTML as a single string.
                webview.loadUrl("javascript:window.HtmlViewer.showHTML" +
                        "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });
        Bundle bundle = getArguments();
        // This local variable hides the field; only onQuerySubmit sets the field.
        String query=null;
        if(bundle!=null){
            query=bundle.getString("q",null);
        }
        if (query!=null){
            // The search starts before the view is returned. tv and pdflogo are already bound
            // above, so onQuerySubmit can hide them.
            onQuerySubmit(query);
        }


        return view;

    }

    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            Log.v("htmlcheck",html);
            parseResults(html);
        }

    }

    @Override
    public void onQuerySubmit(String submittedQuery) {
        query=submittedQuery;
        showProgress();
        tv.setVisibility(View.GONE);
        pdflogo.setVisibility(View.GONE);
        String encodedQuery = Uri.encode(submittedQuery, " ").replace(" ", "+");
        String siteName="b"+"i"+"n"+"g";
        Log.v("checkcheck",siteName);
        // The host name is joined from single letters and the query is limited with filetype:ppt,
        // which is encoded as filetype%3Appt.
        Log.v("checkcheck","https://www."+siteName+".com/search?q="+ encodedQuery + "+filetype%3Appt");
        // Spaces become '+', and other characters are percent-encoded. Example: "solar energy"
        // gives q=solar+energy+filetype%3Appt.
        webview.loadUrl("https://www."+siteName+".com/search?q="+ encodedQuery + "+filetype%3Appt");
        // Clears the old results at once, so they are not shown while the new page loads. The
        // adapter stays null until the first non-empty result list.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // getActivity() or getCurrentFocus() can be null here. The catch below swallows that
            // failure and leaves the keyboard as it is.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void parseResults(final String html) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<PdfModel> list = new ArrayList<>();
                    // Empty HTML returns without posting anything to the UI thread.
                    if (TextUtils.isEmpty(html)) return;
                    Document doc = Jsoup.parse(html);
                    // Each li.b_algo element is one result, and its first anchor gives both link
                    // and title. A result with no anchor is skipped.
                    Elements results=doc.select("li.b_algo");
                    for (Element result : results) {
                        Elements anchors=result.select("a");
                        if (anchors.isEmpty()) continue;
                        Element firstAnchor=anchors.get(0);
                        String linkHref = firstAnchor.attr("href");
                        String linkText = firstAnchor.text();
                        // The match is case-sensitive, so a link ending in ".PPT" is skipped.
                        // Example: ".../deck.pptx" does not end with ".ppt", so the else branch
                        // sets ext to "pptx".
                        if ((linkHref.endsWith(".ppt")||linkHref.endsWith(".pptx"))) {
                            String ext="";
                            if (linkHref.endsWith(".ppt")){
                                ext="ppt";
                            }
                            else {
                                ext="pptx";
                            }
                            // The title is the anchor text with URL-like parts cut off by
                            // removeUrl.
                            PdfModel model = new PdfModel(removeUrl(linkText), linkHref,ext);
                            Log.v("checkhere",linkText);
                            Log.v("checkhere2",removeUrl(linkText));
                            list.add(model);
                        }
                    }
                    // getActivity() is null once the fragment is detached, and then the parsed
                    // list is dropped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUpRecyclerView(list,query);
                                hideProgress();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any parse failure ends the progress display and shows a not-found message in
                    // place of the list.
                    Log.v("errorcheck",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            tv.setText("We could not find this");
                            tv.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
        thread.start();

    }


    /**
     * Schedules a reminder every 72 hours, first run after 24 hours, only on an unmetered network.
     * The unique name "noti" with REPLACE means each search with results replaces the previous
     * schedule. MyWorkManager reads the keys "q" and "c".
     */
    private void prepareNotification(String query,String category) {

        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build();
        Data inputData=new Data.Builder().putString("q",query).putString("c",category).build();
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(MyWorkManager.class, 72, TimeUnit.HOURS).setInitialDelay(24, TimeUnit.HOURS).setConstraints(constraints).setInputData(inputData).build();
        if(getContext()!=null) {
            WorkManager.getInstance(getContext()).enqueueUniquePeriodicWork("noti", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
        }

    }

    private void hideProgress() {
        if (pb != null)
            pb.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (pb != null)
            pb.setVisibility(View.VISIBLE);
    }

    private String removeUrl(String text) {
        String urlPattern = "((https?|ftp|gopher|telnet|file|Unsure|http|www):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern p = Pattern.compile(urlPattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(text);
        while (m.find()) {
            text = text.replace(m.group(), "").trim();
        }
        if (text.contains("www")){
            text= text.substring(0,text.indexOf("www"));
        }
        if (text.contains("ww1")){
            text= text.substring(0,text.indexOf("ww1"));
        }
        if (text.contains("http")){
            // A text containing http returns here, so none of the later cuts apply to it.
            return text.substring(0,text.indexOf("http"));
        }
        if (text.contains("https")){
            text= text.substring(0,text.indexOf("https"));
        }
        if (text.contains(".com")){
            text= text.substring(0,text.indexOf(".com"));
        }
        if (text.contains(".ppt")){
            text= text.substring(0,text.indexOf(".ppt"));
        }
        if (text.contains(".pptx")){
            text= text.substring(0,text.indexOf(".pptx"));
        }
        if (text.contains(".org")){
            text= text.substring(0,text.indexOf(".org"));
        }
        if (text.contains(".en")){
            text= text.substring(0,text.indexOf(".en"));
        }
        if (text.contains(".edu")){
            text= text.substring(0,text.indexOf(".edu"));
        }
        return text;
    }

    /**
     * Must run on the UI thread because it touches views. Callers reach it through runOnUiThread.
     */
    private void setUpRecyclerView(List<PdfModel> list,String query) {
        if (list.size() > 0) {
            String categoryForNotification=list.get(0).getTitle();
            // Swaps positions 1 and 2, then 3 and 4. Example: [A,B,C,D,E] becomes [A,C,B,E,D].
            // After the first swap, index 2 holds the original second item, B, and its title
            // becomes the notification text.
            if (list.size()>2){
                PdfModel m1=list.get(1);
                PdfModel m2=list.get(2);
                list.set(2,m1);
                list.set(1,m2);
                categoryForNotification=list.get(2).getTitle();
            }
            if (list.size()>4){
                PdfModel m1=list.get(3);
                PdfModel m2=list.get(4);
                list.set(3,m2);
                list.set(4,m1);
            }
            adapter = new RecyclerViewPDFAdapter(list, getActivity(),query);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A reminder is scheduled only when at least one result was found.
            prepareNotification(query,categoryForNotification);
        }
        else {
            tv.setText("...");
            tv.setVisibility(View.VISIBLE);
        }

    }


}
