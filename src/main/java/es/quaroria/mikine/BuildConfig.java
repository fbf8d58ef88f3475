package es.quaroria.mikine;

/**
 * Clase de configuracion de la applicacion.
 * Rellena durante el proceso de compilacion.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "es.quaroria.mikine";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.0.1";
}
