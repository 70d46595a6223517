package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner: a visible placeholder that requests nothing.
 */
public class AdBanner extends TextView {
    public AdBanner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }
}
