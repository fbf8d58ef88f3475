/*
 * Stand-in of the MiKine server (servidor.example:83), on this machine's loopback address:
 *   java stubs/servidor/ServidorMiKine.java [port, 83] [data folder, stubs/servidor/datos]
 * /services/getImagenInicial.aspx  {"ImgSplashApp":"/splash/<file>"} for the first file in <data>/splash, else {}
 * /imagenes/<path>                 the bytes of <data>/<path>, 404 when missing
 * /services/registra.aspx          prints and keeps each entry: "<terminal> <mensaje>"
 * /                                a small page
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ServidorMiKine {
    public static final List<String> REGISTRO = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 83;
        Path datos = Path.of(args.length > 1 ? args[1] : "stubs/servidor/datos");
        inicia(puerto, datos);
        System.out.println("MiKine stand-in server on 127.0.0.1:" + puerto + ", data in " + datos.toAbsolutePath());
    }

    public static HttpServer inicia(int puerto, Path datos) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        server.createContext("/services/getImagenInicial.aspx", ex -> {
            String json = "{}";
            if (Files.isDirectory(datos.resolve("splash"))) {
                try (Stream<Path> ficheros = Files.list(datos.resolve("splash")).sorted()) {
                    json = ficheros.findFirst().map(f -> "{\"ImgSplashApp\":\"/splash/" + f.getFileName() + "\"}").orElse(json);
                }
            }
            responde(ex, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/imagenes/", ex -> {
            Path fichero = datos.resolve(ex.getRequestURI().getPath().substring("/imagenes/".length()));
            if (Files.isRegularFile(fichero)) {
                responde(ex, 200, Files.readAllBytes(fichero));
            } else {
                responde(ex, 404, new byte[0]);
            }
        });
        server.createContext("/services/registra.aspx", ex -> {
            Map<String, String> query = new HashMap<>();
            for (String par : ex.getRequestURI().getRawQuery().split("&")) {
                String[] kv = par.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String entrada = query.get("terminal") + " " + query.get("mensaje");
            REGISTRO.add(entrada);
            System.out.println("registra: " + entrada);
            responde(ex, 200, "OK".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", ex -> responde(ex, 200,
                "<html><body><h1>MiKine</h1></body></html>".getBytes(StandardCharsets.UTF_8)));
        server.start();
        return server;
    }

    private static void responde(HttpExchange ex, int codigo, byte[] cuerpo) throws IOException {
        ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }
}
