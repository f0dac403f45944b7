// Stand-in for the sticker-pack server that api_palmera_address names, which can't be had here:
// the JDK's own HTTP server on this machine. A GET with op=app_stickers answers
// {"apps":[...]} with the packs that stubs/packserver/packs.json lists for the lang parameter;
// any other op answers JSON without "apps".
package packserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PackServer {
    public static final int PORT = 8787;

    public static HttpServer start(int port) throws Exception {
        JSONObject packs = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/packserver/packs.json")), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
            JSONObject answer = new JSONObject();
            try {
                if ("app_stickers".equals(params.get("op"))) {
                    JSONArray apps = packs.optJSONArray(String.valueOf(params.get("lang")));
                    answer.put("apps", apps == null ? new JSONArray() : apps);
                } else {
                    answer.put("error", "unknown op");
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("pack server on http://localhost:" + port + "/api");
    }
}
