/*
 * Stand-in for a remote config node, a server outside this project that can't be had here.
 * An HTTP server on 127.0.0.1, on a free port, that serves one service object over Hessian
 * (Hessian's own HessianSkeleton) and answers 401 unless the request carries HTTP basic auth
 * with the user and password it was started with.
 */
package com.le.config.stub;

import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StubConfigNode {

    private final HttpServer server;

    public <T> StubConfigNode(T service, Class<T> api, String user, String password) throws IOException {
        final HessianSkeleton skeleton = new HessianSkeleton(service, api);
        final String auth = "Basic "
                + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int status = 200;
            if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
            } else {
                try {
                    skeleton.invoke(exchange.getRequestBody(), out);
                } catch (Exception e) {
                    status = 500;
                }
            }
            exchange.sendResponseHeaders(status, status == 200 ? out.size() : -1);
            if (status == 200) {
                exchange.getResponseBody().write(out.toByteArray());
            }
            exchange.close();
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }
}
