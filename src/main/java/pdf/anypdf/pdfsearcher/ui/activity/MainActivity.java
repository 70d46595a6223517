/*
 * Sets up the main screen. It records the launch with AppRate, asks for write-storage permission
 * if it has not been granted, and forwards each search-box submission to the
 * QuerySubmittedListener last given to passListener. On a fresh start only, it adds MainFragment
 * to the container with argument "q" taken from the launch intent's extra "t". For a plain launch
 * that extra is absent, so "q" is null.
 */
package pdf.anypdf.pdfsearcher.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import pdf.anypdf.pdfsearcher.R;
import pdf.anypdf.pdfsearcher.listener.QuerySubmittedListener;
import pdf.anypdf.pdfsearcher.ui.fragment.MainFragment;
import pdf.anypdf.pdfsearcher.utils.AppRate;

/**
 * Hosts MainFragment under a search box whose submitted query goes to the listener that the
 * fragment passes in. The extra "t" of a notification's intent becomes the fragment's query.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Null until the fragment calls passListener, and a query submitted before then is dropped.
     */
    private QuerySubmittedListener listener;

    public void passListener(QuerySubmittedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppRate.app_launched(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request code is 1, and the grant result is not handled anywhere in this class.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        SearchView search = findViewById(R.id.search);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (listener != null) listener.onQuerySubmit(query);
                // Returning false keeps the SearchView's own default submit behaviour after the
                // listener has run.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // When the activity is recreated from saved state, the FragmentManager restores the
        // fragment itself. Adding one here as well would stack a second MainFragment.
        if (savedInstanceState == null) {
            MainFragment fragment = new MainFragment();
            Bundle args = new Bundle();
            args.putString("q", getIntent().getStringExtra("t"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
