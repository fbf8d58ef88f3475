package es.quaroria.mikine;

import android.app.Activity;

public class Global {
    private static Global instance;
    private String urlImagenes = "http://servidor.example:83/imagenes";
    private String urlServicios = "http://servidor.example:83/services";
    private String urlWeb = "http://servidor.example:83";
    private String deviceID = "";
    private Activity navAct;
    private String fireBaseToken = "";

    // El constructor es privado
    private Global() {

    }

    // Accede al la referencia a la clase global
    public static synchronized Global getInstance() {
        if (Global.instance == null) {
            Global.instance = new Global();
        }
        return Global.instance;
    }

    public String getUrlImagenes() {
        return urlImagenes;
    }

    public String getUrlServicios() {
        return urlServicios;
    }

    public String getUrlWeb() {
        return urlWeb;
    }

    /**
     * Cadena conteniendo el ID del Terminal/Dispositivo/AVD actual
     *
     * @return ID del dispositivo
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * Almacena el ID del Terminal/Dispositivo/AVD actual.
     *
     * @param deviceID Cadena conteniendo el ID del dispositivo.
     */
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Cadena conteniendo el token de uso de FireBase
     *
     * @return Token de FireBase
     */
    public String getfireBaseToken() {
        return fireBaseToken;
    }

    /**
     * Almacena el token de uso de FireBase.
     *
     * @param bToken Cadena conteniendo el token.
     */
    public void setfireBaseToken(String bToken) {
        this.fireBaseToken = bToken;
    }

    /**
     * Establece la referencia de la navegacion hacia la clase del navegador.
     *
     * @param activity Referencia al activity principal de la navegación
     */
    public void setNavActivity(Activity activity) {
        navAct = activity;
    }

    /**
     * Devuelve la referencia de la navegacion hacia la clase del navegador.
     *
     * @return Referencia al activity (principal) de la navegación
     */
    public Activity getNavActivity() {
        return navAct;
    }


}
