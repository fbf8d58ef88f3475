/*
 * Web screen: inflates its layout, stores itself in Global, then loads Global's web URL into the
 * WebView.
 */
package es.quaroria.mikine;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Navegador extends AppCompatActivity {

    private Global g = Global.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navegador);
        // The finApp push test relies on this stored instance to finish the screen.
        g.setNavActivity(this);

        WebView wvVisor = findViewById(R.id.wvVisor);
        wvVisor.loadUrl(g.getUrlWeb());
    }
}
