/*
 * Tests Util's density conversions and its URL and stream helpers.
 */
package es.quaroria.mikine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Util util = new Util();

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsDpAndPixelsAtTheDisplayDensity() {
        Context contexto = RuntimeEnvironment.getApplication();
        // xhdpi is 2 pixels per dp, so 15 dp gives 30 pixels and 30 pixels gives back exactly 15
        // dp.
        assertEquals(30, util.convertDpToPixel(15, contexto));
        assertEquals(15f, util.convertPixelsToDp(30, contexto), 0f);
    }

    @Test
    public void normalisesUrlsAndReadsStreams() {
        // Spaces become %20 and commas %2C, while ?, = and . are left as they are.
        assertEquals("a.aspx?m=Notificacion%20tipo=x%2Cy", util.normalizaURL("a.aspx?m=Notificacion tipo=x,y"));
        // Every line gets a trailing newline, the last one included; a null stream gives null.
        assertEquals("{}\nfin\n", util.convertStreamToString(
                new ByteArrayInputStream("{}\nfin".getBytes(StandardCharsets.UTF_8))));
        assertNull(util.convertStreamToString(null));
    }
}
