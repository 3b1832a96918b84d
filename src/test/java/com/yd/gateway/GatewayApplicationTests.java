/*
 * Starts the gateway through its main method on a random port and runs the backend stub as a
 * separate JVM, then checks routing, rejection of missing or tampered tokens, and open access to
 * health over HTTP. The stub must be listening before any test runs, so startup polls its port,
 * and it is destroyed after all tests finish.
 */
package com.yd.gateway;

import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * 网关测试：经 GatewayApplication.main 启动，后端为 stubs/BackendStub.java
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        useMainMethod = SpringBootTest.UseMainMethod.ALWAYS)
class GatewayApplicationTests {

    private static Process stub;

    @Autowired
    private WebTestClient client;

    @BeforeAll
    static void startStub() throws Exception {
        // Runs the stub as a single-file source program, which needs a java launcher on the PATH
        // and the project root as working directory.
        stub = new ProcessBuilder("java", "stubs/BackendStub.java").inheritIO().start();
        // Port 9003 belongs to the last stub server started; this polls up to 100 times at 300 ms,
        // about 30 seconds, and if the port never opens the loop just ends and the tests fail
        // later.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("localhost", 9003)) {
                return;
            } catch (Exception e) {
                Thread.sleep(300);
            }
        }
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    private String login() {
        // The stub answers login with the bare JWT as its body, so this returns the token itself.
        return client.post().uri("/auth/login").bodyValue("username=alice").exchange()
                .expectBody(String.class).returnResult().getResponseBody();
    }

    private WebTestClient.ResponseSpec get(String path, String token) {
        return client.get().uri(path).header("Authorization", "Bearer " + token).exchange();
    }

    @Test
    void routesTokenHoldersToTheirService() {
        String token = login();
        // Each line is the exact echo expected from the backend, so its third field is the path to
        // request and the whole line must come back unchanged.
        for (String line : new String[] {"yd-user-service GET /user/profile",
                "yd-scrm-service GET /scrm/customers", "yd-auth-service GET /auth/logout"}) {
            get(line.split(" ")[2], token).expectBody(String.class).isEqualTo(line);
        }
    }

    @Test
    void rejectsMissingOrForgedTokens() {
        String token = login();
        // Swaps the first signature character after the last dot between A and B, so header and
        // claims stay intact but the HMAC no longer matches.
        int i = token.lastIndexOf('.') + 1;
        get("/scrm/customers", token.substring(0, i) + (token.charAt(i) == 'A' ? 'B' : 'A') + token.substring(i + 1))
                .expectStatus().isUnauthorized();
        client.get().uri("/user/profile").exchange().expectStatus().isUnauthorized();
        client.get().uri("/auth/logout").exchange().expectStatus().isUnauthorized();
    }

    @Test
    void healthIsOpen() {
        client.get().uri("/actuator/health").exchange().expectStatus().isOk();
    }
}
