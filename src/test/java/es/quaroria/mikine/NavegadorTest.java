/*
 * Checks that the hand-over action resolves to Navegador, and that the screen loads Global's web
 * URL and registers itself in Global.
 */
package es.quaroria.mikine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavegadorTest {

    @Test
    public void handOverIntentOpensTheWebScreenOnUrlWeb() {
        Intent i = new Intent("es.quaroria.Navegador");
        // resolveActivity finds Navegador only if the manifest declares this action for it.
        assertEquals(Navegador.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);

        Navegador navegador = Robolectric.buildActivity(Navegador.class, i).setup().get();
        WebView wvVisor = navegador.findViewById(R.id.wvVisor);
        assertEquals("http://servidor.example:83", shadowOf(wvVisor).getLastLoadedUrl());
        assertSame(navegador, Global.getInstance().getNavActivity());
    }
}
