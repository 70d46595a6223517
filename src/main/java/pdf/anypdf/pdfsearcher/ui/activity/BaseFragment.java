package pdf.anypdf.pdfsearcher.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ads.AdBanner;
import pdf.anypdf.pdfsearcher.R;

/**
 * Fragment base that fills the layout's banner slot from the ad network.
 */
public class BaseFragment extends Fragment {
    protected void loadAd(View view) {
        ViewGroup slot = view.findViewById(R.id.adView);
        slot.addView(new AdBanner(view.getContext()));
    }
}
