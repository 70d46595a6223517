package pdf.anypdf.pdfsearcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One int counter in the private "pref" file. A missing value reads as 0.
 */
public class Pref {
    private SharedPreferences pref;

    public Pref(Context context) {
        pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public int getInt() {
        return pref.getInt("count", 0);
    }

    public void setInt(int value) {
        pref.edit().putInt("count", value).apply();
    }
}
