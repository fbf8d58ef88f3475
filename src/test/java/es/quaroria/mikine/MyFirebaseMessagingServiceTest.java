package es.quaroria.mikine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import servidor.ServidorMiKine;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final MyFirebaseMessagingService servicio = Robolectric.setupService(MyFirebaseMessagingService.class);
    private HttpServer servidor;

    @Before
    public void arranca() throws Exception {
        // REGISTRO is static and outlives each test, so it is emptied; the device ID set below
        // becomes the terminal part of every entry.
        ServidorMiKine.REGISTRO.clear();
        servidor = ServidorMiKine.inicia(83, MainActivityTest.DATOS);
        Global.getInstance().setDeviceID("A1B2C3");
    }

    @After
    public void para() {
        servidor.stop(0);
    }

    private void registrado(String tipo) throws InterruptedException {
        String entrada = "A1B2C3 Notificacion tipo=" + tipo;
        // The report may arrive over HTTP after onMessageReceived returns, so this waits up to 200
        // × 25 ms; the server decodes terminal and mensaje into this entry, matching the %20
        // encoding checked in UtilTest.
        for (int i = 0; i < 200 && !ServidorMiKine.REGISTRO.contains(entrada); i++) {
            Thread.sleep(25);
        }
        assertTrue(ServidorMiKine.REGISTRO + " lacks " + entrada, ServidorMiKine.REGISTRO.contains(entrada));
    }

    @Test
    public void notificationPushShowsANotificationThatOpensTheWebScreen() throws Exception {
        NotificationManager nm = (NotificationManager) servicio.getSystemService(Context.NOTIFICATION_SERVICE);
        // A data map with tipo Notificacion and an empty map are expected to give the same
        // notification; the explicit type argument lets List.of infer Map<String, String>.
        for (Map<String, String> data : List.of(Map.of("tipo", "Notificacion"), Map.<String, String>of())) {
            // Both rounds post id 1, so clearing first makes getNotification(1) read this round's
            // notification.
            nm.cancelAll();
            servicio.onMessageReceived(new RemoteMessage(data, "Hola", "Cita confirmada"));
            Notification n = shadowOf(nm).getNotification(1);
            assertEquals("Titulo:Hola", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Cita confirmada", n.extras.getString(Notification.EXTRA_TEXT));
            // A tap opens the web screen through the action that NavegadorTest resolves, limited
            // to this package.
            assertEquals("es.quaroria.Navegador", shadowOf(n.contentIntent).getSavedIntent().getAction());
            assertEquals("es.quaroria.mikine", shadowOf(n.contentIntent).getSavedIntent().getPackage());
            assertTrue(shadowOf(n.contentIntent).isImmutable());
        }
        registrado("Notificacion");

        nm.cancelAll();
        // A push whose data holds only an image and whose body is empty is expected to post
        // nothing.
        servicio.onMessageReceived(new RemoteMessage(Map.of("image", "http://servidor.example:83/x.png"), "Hola", ""));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void topicPushSubscribesToTheTopicInKey1() throws Exception {
        servicio.onMessageReceived(new RemoteMessage(Map.of("tipo", "topic", "key1", "ofertas"), null, null));
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(l -> l.type == Log.INFO && l.msg.endsWith(" ofertas")));
        registrado("topic");
    }

    @Test
    public void finAppPushClosesTheWebScreen() throws Exception {
        // The first finApp arrives with no web screen registered and must not throw; the second
        // reaches the Navegador that stored itself in Global in onCreate.
        Global.getInstance().setNavActivity(null);
        servicio.onMessageReceived(new RemoteMessage(Map.of("tipo", "finApp"), null, null));
        Navegador navegador = Robolectric.buildActivity(Navegador.class).setup().get();
        servicio.onMessageReceived(new RemoteMessage(Map.of("tipo", "finApp"), null, null));
        assertTrue(navegador.isFinishing());
        registrado("finApp");
    }

    @Test
    public void newTokenIsLogged() {
        servicio.onNewToken("t1");
        assertTrue(ShadowLog.getLogsForTag("mikine").stream().anyMatch(l -> l.msg.equals("Refreshed token received")));
    }
}
