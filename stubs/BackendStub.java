// Stand-in for the services yd-auth, yd-user and yd-scrm: each echoes "<service> <METHOD> <path>";
// /auth/login and /auth/refresh-token sign a JWT for the form field username, with no password check.
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendStub {

    public static void main(String[] args) throws Exception {
        String secret = System.getenv().getOrDefault("JWT_SECRET", "yd-gateway-development-secret-change-me");
        String[] names = {"yd-auth-service", "yd-user-service", "yd-scrm-service"};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // One Mac per single-threaded server
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(UTF_8), "HmacSHA256"));
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 9001 + i), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String body = name + " " + exchange.getRequestMethod() + " " + path;
                // Only these two paths issue tokens; every other request, whatever its method or
                // body, gets status 200 with just the echo text.
                if (path.equals("/auth/login") || path.equals("/auth/refresh-token")) {
                    String form = "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
                    // Claims hold only sub and an exp one hour ahead.
                    String claims = "{\"sub\":\"" + form.replaceAll(".*&username=([^&]*).*", "$1")
                            + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
                    body = encode("{\"alg\":\"HS256\"}".getBytes(UTF_8)) + "." + encode(claims.getBytes(UTF_8));
                    body += "." + encode(mac.doFinal(body.getBytes(UTF_8)));
                }
                byte[] bytes = body.getBytes(UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
        }
    }

    static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
