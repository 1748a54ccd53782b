// Stand-in for the shop's server, which cannot be had here: a small HTTP server on this
// machine that holds customers in memory, each under its field officer's and company's id.
// The list is asked for with a GET query, a customer added with a form in a POST body.
// Start it with: java stubs/shop/ShopServer.java [port]   (default 8086, Constants.BASE_URL)
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {

    private static final String[] CUSTOMER_PARAMS = {"customer_name", "email", "mobileno",
            "shipping_address", "city", "zipcode", "field_id", "company_id", "password"};
    private static final String[] LIST_KEYS = {"cust_id", "customer_name", "mobileno", "email",
            "dateandtime", "shipping_address"};

    private final List<Map<String, String>> customers = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        start(port);
        System.out.println("Shop server stand-in on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        ShopServer shop = new ShopServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getcustomer", exchange -> reply(exchange, shop.list(form(exchange.getRequestURI().getRawQuery()))));
        server.createContext("/addcustomer", exchange -> reply(exchange,
                shop.add(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))));
        server.start();
        return server;
    }

    private synchronized String list(Map<String, String> query) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> customer : customers) {
            if (!customer.get("field_id").equals(query.get("field_id"))) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "").append('{');
            for (int i = 0; i < LIST_KEYS.length; i++) {
                json.append(i > 0 ? "," : "").append(quote(LIST_KEYS[i])).append(':').append(quote(customer.get(LIST_KEYS[i])));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private synchronized String add(Map<String, String> fields) {
        Map<String, String> customer = new HashMap<>();
        for (String param : CUSTOMER_PARAMS) {
            String value = fields.get(param);
            if (value == null || value.isEmpty()) {
                return "Customer not added: " + param + " missing";
            }
            customer.put(param, value);
        }
        customer.put("cust_id", String.valueOf(customers.size() + 1));
        customer.put("dateandtime", new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date()));
        customers.add(customer);
        return "Customer Added Sccessfully";
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String quote(String value) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return quoted.append('"').toString();
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
