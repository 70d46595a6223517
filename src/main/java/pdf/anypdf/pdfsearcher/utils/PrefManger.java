/*
 * Reads and writes strings in the private "pref" preferences file. A missing key reads as null,
 * and writes use apply, which saves in the background.
 */
package pdf.anypdf.pdfsearcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManger {
    private SharedPreferences pref;
    private Context context;
    public PrefManger(Context context) {
        this.context=context;
        pref=context.getSharedPreferences("pref",Context.MODE_PRIVATE);

    }

    public String getString(String tag){
        return pref.getString(tag,null);
    }

    public void setString(String tag,String data){
        pref.edit().putString(tag,data).apply();
    }
}
