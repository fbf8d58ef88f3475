package es.quaroria.mikine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servidor.ServidorMiKine;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final Path DATOS = Path.of("stubs/servidor/datos");

    /**
     * A fresh empty folder for each test: with no splash subfolder, the server answers
     * getImagenInicial with {} and every /imagenes/ request with 404, unless a test copies files
     * into it.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer servidor;

    @Before
    public void terminal() {
        // splashShowsTheServersImage expects Global to hand this ID back upper-cased, as A1B2C3.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @After
    public void para() {
        // Null when inicia threw before assigning; stop(0) closes at once and frees port 83 for
        // the next test.
        if (servidor != null) {
            servidor.stop(0);
        }
    }

    private ActivityController<MainActivity> arranca(Path datos) throws Exception {
        // The server listens before the activity is built, so requests made during its creation
        // find it; setup() drives the activity to resumed.
        servidor = ServidorMiKine.inicia(83, datos);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Bitmap splash(Path datos) throws Exception {
        ImageView iv = arranca(datos).get().findViewById(R.id.imageView);
        // Up to 200 rounds of 25 ms, about 5 s: the sleep gives work off the main thread real
        // time, and idle() runs what was posted to the main thread; with no image, the cast below
        // fails on null.
        for (int i = 0; i < 200 && iv.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    @Test
    public void splashShowsTheServersImage() throws Exception {
        Bitmap imagen = splash(DATOS);
        assertEquals("A1B2C3", Global.getInstance().getDeviceID());
        assertEquals(80, imagen.getWidth());
        assertEquals(0xFF2E7D32, imagen.getPixel(10, 10));
    }

    @Test
    public void answerWithoutImgSplashAppFallsBackToTheDefaultPath() throws Exception {
        // With no splash folder, getImagenInicial gives {}; the only 80×60 image the server can
        // serve is this copy at mikine/ImgSplashApp.jpg, so the app must request that path by
        // default.
        Files.createDirectories(carpeta.getRoot().toPath().resolve("mikine"));
        Files.copy(DATOS.resolve("splash/inicio.png"), carpeta.getRoot().toPath().resolve("mikine/ImgSplashApp.jpg"));
        Bitmap imagen = splash(carpeta.getRoot().toPath());
        assertArrayEquals(new int[]{80, 60}, new int[]{imagen.getWidth(), imagen.getHeight()});
    }

    @Test
    public void imageThatCantBeHadShowsTheBundledOne() throws Exception {
        // Empty folder, so {} and then 404; the expected picture is the 48-pixel-wide one bundled
        // with the app.
        Bitmap imagen = splash(carpeta.getRoot().toPath());
        assertEquals(48, imagen.getWidth());
        assertEquals(0xFF1565C0, imagen.getPixel(10, 10));
    }

    @Test
    public void handsOverToTheWebScreenOnceAndAgainWhenBackInFront() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> splash = arranca(carpeta.getRoot().toPath());
        ProgressBar barra = splash.get().findViewById(R.id.progressBar1);
        // idleFor moves the looper's fake clock ahead and runs the delayed tasks that fall due,
        // with no real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, barra.getProgress());
        assertNull(shadowOf(app).getNextStartedActivity());
        // getNextStartedActivity removes what it returns, so the null that follows shows the
        // hand-over intent was sent exactly once per return to the front.
        splash.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("es.quaroria.Navegador", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        splash.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("es.quaroria.Navegador", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void asksForNotificationPermission() throws Exception {
        MainActivity splash = arranca(carpeta.getRoot().toPath()).get();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void keepsTheFcmTokenInGlobal() throws Exception {
        // Global is a singleton that can keep a token from an earlier test, so the token is
        // cleared first.
        Global.getInstance().setfireBaseToken("");
        arranca(carpeta.getRoot().toPath());
        shadowOf(getMainLooper()).idle();
        String token = Global.getInstance().getfireBaseToken();
        assertFalse(token.isEmpty());
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token);
    }
}
