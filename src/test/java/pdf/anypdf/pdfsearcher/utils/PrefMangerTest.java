/*
 * PrefManger stores strings in the same private "pref" file that Pref uses for its "count" int. An
 * unset key reads null. A value written with setString is seen by a new PrefManger and by a direct
 * read of that file.
 */
package pdf.anypdf.pdfsearcher.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefMangerTest {
    @Test
    public void keepsStringsInThePrefFile() {
        PrefManger prefs = new PrefManger(RuntimeEnvironment.getApplication());
        assertNull(prefs.getString("last"));
        prefs.setString("last", "solar");
        assertEquals("solar", new PrefManger(RuntimeEnvironment.getApplication()).getString("last"));
        assertEquals("solar", RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).getString("last", null));
    }
}
