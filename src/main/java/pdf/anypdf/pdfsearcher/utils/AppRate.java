/*
 * Shows a rating prompt after enough use. It counts launches in the "apprater" preferences and
 * records the time of the first launch. From the third launch on, once three days have passed
 * since that first launch, every launch shows the dialog. Tapping rate opens the store page and
 * sets "dontshowagain", which stops all later counting and prompts.
 */
package pdf.anypdf.pdfsearcher.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import pdf.anypdf.pdfsearcher.R;

public class AppRate {

    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private  final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
    private static final String APP_TITLE ="Slide Download Powerpoint Slide Download";
    private static final String APP_PNAME ="ppt.pptsearcher.presentation.finder";// Package Name

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) { return ;}

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // The dialog gets the same editor. The commit below saves the counters before any
                // button is tapped, and the rate button commits the flag later.
                showRateDialog(context, editor);
            }
        }

        editor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        View v= LayoutInflater.from(context).inflate(R.layout.rate_us_dialog,null,false);
        Button rateButton=v.findViewById(R.id.rate);
        Button laterButton=v.findViewById(R.id.later);

        TextView tv=new TextView(context);
        tv.setText("If "+APP_TITLE+" has helped you , please rate us. It will help us so much. Thanks for your support!");
        // 240 is a raw pixel width, not scaled by screen density.
        int pixels=240;
        tv.setWidth(pixels);
        tv.setPadding(4, 0, 4, 10);
        ((ViewGroup) v).addView(tv, 0);
        rateButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View v){
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + APP_PNAME)));
            dialog.dismiss();
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        });
        laterButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View v){
            // Leaves the flags unchanged, so the dialog appears again on the next qualifying
            // launch.
            dialog.dismiss();
        }
        });

        dialog.setContentView(v);
        dialog.show();
    }
}
