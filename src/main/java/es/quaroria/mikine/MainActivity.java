/*
 * Splash screen that downloads a server-chosen start image and, after a count of about four
 * seconds, launches the activity for the "es.quaroria.Navegador" action. onCreate stores the
 * device ID in Global, starts the first download, saves the Firebase token in Global and asks for
 * notification permission. AsyncCallDWL hands each download's stream and type tag to
 * dataDownLoaded, and the "getImagenInicial" result starts a second "imgInicial" download.
 * onResume restarts the timer, so each return to the foreground repeats the count and the launch.
 */
package es.quaroria.mikine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private Integer contador;
    private Timer temporizador;
    Handler timerHandler = new Handler();

    private Util util = new Util();
    private Global g = Global.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stored in Global before any request because Util.registra reads it from there; the same
        // upper-cased value goes out as the terminal parameter.
        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();
        g.setDeviceID(deviceID);
        getDataFromURL(util.normalizaURL(g.getUrlServicios() + "/getImagenInicial.aspx?terminal=" + deviceID),  "getImagenInicial", "");

        // Lifts StrictMode thread checks from here on; the download started above already runs on
        // an AsyncTask background thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Cargando el progreso
        //
        progressBar = findViewById(R.id.progressBar1);
        // The timer stops at a count of 5, so the bar never goes past 4 of this maximum of 10
        // before the next screen opens.
        progressBar.setMax(10);
        contador = 0;

        // Capturando token Firebase
        //
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure Global keeps its previous token, an empty string until one
                        // has been stored.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String newToken = task.getResult();

                        // Almacenando token en Global
                        g.setfireBaseToken(newToken);
                    }
                });

        askNotificationPermission();
    }

    // Cada vez que pasa la página a primer plano, reiniciamos el temporizador
    @Override
    public void onResume() {
        super.onResume();
        // Resetting the count and removing any pending post keeps two chains of the Runnable from
        // running at once.
        contador = 0;
        timerHandler.removeCallbacks(timer);
        timerHandler.postDelayed(timer, 0);
    }

    /**
     * Funcion que controla la temporización de la barra de progreso
     * Al cabo de unos segundos, visualiza el contenido WEB de la APP
     */
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            // Trace from onResume: the runs at 0 s, 1 s, 2 s and 3 s show 0 to 3 and repost. The
            // run at 4 s shows 4, raises contador to 5 and starts the next activity instead of
            // reposting.
            progressBar.setProgress(contador);
            contador++;
            if (contador < 5) {
                timerHandler.postDelayed(this, 1000);
            } else {
                // startActivity does not finish this activity, so coming back to it triggers
                // onResume and the whole count again.
                Intent i = new Intent("es.quaroria.Navegador");
                startActivity(i);
            }
        }

    };

    /**
     * tipo selects how dataDownLoaded treats the result, and datoAdicional passes through
     * unchanged. An exception while starting the task is only logged.
     */
    public void getDataFromURL(String reqUrl, String tipo, String datoAdicional) {

        try {
            AsyncCallDWL task = new AsyncCallDWL();
            task.execute(reqUrl, tipo, datoAdicional);
        }
        catch (Exception e) {
            Log.e("MiKine", "getDataFromURL. Exception: " + e.getMessage());
        }

    }

    // Tarea de descarga de datos
    private class AsyncCallDWL extends AsyncTask<String, Void, InputStream> {
        String tipo;
        String datoAdicional;

        @Override
        protected InputStream doInBackground(String... params) {
            try {
                tipo = params[1];
                datoAdicional = params[2];

                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setAllowUserInteraction(false);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.connect();
                connection.getResponseCode();
                // The open stream goes to the UI thread, where dataDownLoaded consumes it. Any
                // IOException, including an error status reported by getInputStream, gives null.
                InputStream input = connection.getInputStream();
                return(input);
            }
            catch (IOException e) {
                Log.e("MiKine", "HttpURLConnection. Exception: " + e.getMessage());
                return(null);
            }
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // Runs on the main thread, so dataDownLoaded can update views.
            dataDownLoaded(tipo, datoAdicional, result);
       }

    }
    private void dataDownLoaded(String tipo, String datoAdicional, InputStream result) {
    ImageView iv;
        switch (tipo) {
            case "getImagenInicial":
                // convertStreamToString closes the stream and returns null only for a null stream,
                // so a failed request ends the chain here and no image is requested.
                String jsonStr = util.convertStreamToString(result);
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        String pathImagen = jsonObj.getString("ImgSplashApp");
                        // Example: an ImgSplashApp of "/x/a.jpg" is appended to the images base
                        // URL, with spaces and commas percent-encoded.
                        getDataFromURL(util.normalizaURL(g.getUrlImagenes() + pathImagen), "imgInicial", "");
                    }
                    catch (Exception e) {
                        Log.d("MiKine", "downLoad getImagenInicial Error:" + e.getMessage());
                        // A reply that is not JSON, or that lacks ImgSplashApp, falls back to a
                        // fixed image path.
                        getDataFromURL(util.normalizaURL(g.getUrlImagenes() + "/mikine/ImgSplashApp.jpg"), "imgInicial", "");
                    }
                }
                break;

            case "imgInicial":
                iv = findViewById(R.id.imageView);
                try {
                    // When decoding yields no bitmap, the bundled imagen_inicial is shown, decoded
                    // at half width and height.
                    Bitmap myBitmap = BitmapFactory.decodeStream(result);
                    if (myBitmap != null)
                        iv.setImageBitmap(myBitmap);
                    else
                        util.AsignaImagen(iv, R.mipmap.imagen_inicial, this);
                    if (result != null)
                        result.close();
                }
                catch (Exception e) {
                    Log.d("MiKine", "downLoad imgInicial: Error al descargar imagen inicial." + e.getMessage());
                    util.AsignaImagen(iv, R.mipmap.imagen_inicial, this);
                }
                break;
        }
    }

    /**
     * Registered as a field initializer so that it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // FCM SDK (and your app) can post notifications.
                } else {
                    // TODO: Inform user that that your app will not show notifications.
                }
            });

    /**
     * POST_NOTIFICATIONS is requested only on API 33 and above, and only when it is not yet
     * granted and no rationale is due. In the rationale case, no request is made.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // TODO: display an educational UI explaining to the user the features that will be enabled
                //       by them granting the POST_NOTIFICATION permission. This UI should provide the user
                //       "OK" and "No thanks" buttons. If the user selects "OK," directly request the permission.
                //       If the user selects "No thanks," allow the user to continue without notifications.
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }
}
