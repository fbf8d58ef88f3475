package es.quaroria.mikine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    private Global g = Global.getInstance();
    private boolean debug = true;

    /**
     * Convierte el contenido de un InputStream en un String
     * @param is InputStream a procesar
     * @return  Cadena with the InputStream, o null si no hay InputStream
     */
    public String convertStreamToString(InputStream is) {
        if (is == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Rellena un el contenido de un ImageView.
     * Carga el contenido de un fichero de recursos com ImageView.
     *
     * @param img ImageView a rellenar
     * @param recurso Integer recurso a usar como origen.
     * @param contexto Context Contexto donde se ejecuta.
     */
    public void AsignaImagen(ImageView img, int recurso, Context contexto) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap preview_bitmap = BitmapFactory.decodeResource(contexto.getResources(), recurso,
                options);
        img.setImageBitmap(preview_bitmap);
    }


    /**
     * Realiza una conversion de DPisPixel
     *
     * @param dp Number Magnitud a converrir
     * @param context Context donde se ejecuta el proceso.
     * @return Integer
     */
    public int convertDpToPixel(float dp, Context context) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Conversion de pixels a dp
     *
     * @param px Number pixels a convertir
     * @param context Context donde se ejecuta el proceso.
     * @return Number
     */
    public float convertPixelsToDp(float px, Context context) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     *
     * Formateo básico de URL
     *
     * @param url Cadena a normalizar
     * @return Cadena Normalizada
     */
    public String normalizaURL(String url) {
        return url.replace(" ", "%20").replace(",", "%2C");
    }

    /**
     *
     * Registra un entrada en el log del servidor.
     * Utilizado con fines de depuración.
     *
     * @param mensaje Cadena a añadir al log
     */
    public void registra(String mensaje) {
        if (!debug) return;
        getDataFromURL(normalizaURL(g.getUrlServicios() + "/registra.aspx?terminal=" + g.getDeviceID() +
                "&mensaje=" + Uri.encode(mensaje)));
    }

    /**
     * Proceso de descarga asíncrono de datos.
     * Solo realiza la descarga de datos.
     *
     * @param reqUrl URL de descarga de datos.
     */
    public void getDataFromURL(String reqUrl) {

        try {
            AsyncCallDWL task = new AsyncCallDWL();
            task.execute(reqUrl);
        }
        catch (Exception e) {
            Log.e("MiKine", "getDataFromURL. Exception: " + e.getMessage());
        }

    }

    // Tarea de descarga de datos
    private class AsyncCallDWL extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setAllowUserInteraction(false);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.connect();
                connection.getResponseCode();
                InputStream input = connection.getInputStream();
                input.close();
                connection.disconnect();
                return(input);
            }
            catch (IOException e) {
                Log.e("MiKine", "HttpURLConnection. Exception: " + e.getMessage());
                return(null);
            }
        }

        @Override
        protected void onPostExecute(InputStream result) {
        }

    }
}
