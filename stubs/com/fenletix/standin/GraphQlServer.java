package com.fenletix.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's GraphQL server (the real one can't be had): a small HTTP server on the
 * loopback address that answers the queries the app sends at /api/graphql, SearchBarcode and
 * GetInfo, from a data file (products.json beside this file: "info" and "products"). It never
 * grants premium: premiumForFree is always false.
 * Run: java -cp CLASSPATH com.fenletix.standin.GraphQlServer [port] [data file]
 */
public final class GraphQlServer implements AutoCloseable {
    public static final String DATA = "stubs/com/fenletix/standin/products.json";
    private static final ObjectMapper JSON = new ObjectMapper();
    private final HttpServer server;

    private GraphQlServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at [port] (0 picks a free one), answering from [data]. */
    public static GraphQlServer start(int port, File data) throws IOException {
        JsonNode store = JSON.readTree(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/graphql", exchange -> {
            byte[] body;
            int code = 200;
            try {
                body = JSON.writeValueAsBytes(answer(store, JSON.readTree(exchange.getRequestBody())));
            } catch (Exception e) {
                code = 400;
                body = ("{\"errors\":[{\"message\":\"bad request\"}]}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new GraphQlServer(server);
    }

    static ObjectNode answer(JsonNode store, JsonNode request) {
        ObjectNode response = JSON.createObjectNode();
        ObjectNode data = response.putObject("data");
        String operation = request.path("operationName").asText();
        if ("GetInfo".equals(operation)) {
            ObjectNode info = store.path("info").deepCopy();
            info.put("__typename", "Info");
            info.put("premiumForFree", false);
            data.set("result", info);
        } else if ("SearchBarcode".equals(operation)) {
            String barcode = request.path("variables").path("barcode").asText();
            data.putNull("result");
            for (JsonNode product : store.path("products")) {
                if (barcode.equals(product.path("barcode").asText())) {
                    ObjectNode result = product.deepCopy();
                    result.put("__typename", "Product");
                    data.set("result", result);
                    break;
                }
            }
        } else {
            response.remove("data");
            response.putArray("errors").addObject().put("message", "Unknown operation " + operation);
        }
        return response;
    }

    /** The base URL for SynchronizationPreferences.ServerUrlBase. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GraphQlServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : DATA));
        System.out.println("GraphQL stand-in at " + server.getUrl() + "/api/graphql");
    }
}
