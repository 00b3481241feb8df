// Stand-in of the settings store's server: an HTTP key-value store on 127.0.0.1 with one set of named values per store
// name, kept in memory while it lives. GET /<name>?key=…&key=… answers the JSON object of the asked keys it holds; PUT
// /<name> with a JSON object sets the values, a null value deletes. After stop the store does not answer (it is
// offline) until start again, on the same port, with the values kept. main [port] runs it until the process ends.
package settingsstore.standin;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsStoreStandIn implements AutoCloseable {
  private final Map<String, Map<String, String>> myStores = new ConcurrentHashMap<>();
  private HttpServer myServer;
  private int myPort;

  /** Starts answering (on the port it had before, else on a free one); its URL. */
  public synchronized String start() throws IOException {
    return start(myPort);
  }

  public synchronized String start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
    myServer = server;
    myPort = server.getAddress().getPort();
    return "http://127.0.0.1:" + myPort + "/";
  }

  public synchronized void stop() {
    if (myServer != null) {
      myServer.stop(0);
      myServer = null;
    }
  }

  @Override
  public void close() {
    stop();
  }

  private void handle(HttpExchange exchange) throws IOException {
    try (exchange) {
      String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), StandardCharsets.UTF_8);
      Map<String, String> store = myStores.computeIfAbsent(name, n -> new ConcurrentHashMap<>());
      String answer;
      if (exchange.getRequestMethod().equals("GET")) {
        Map<String, String> values = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (store) {
          for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (!parameter.startsWith("key=")) continue;
            String key = URLDecoder.decode(parameter.substring(4), StandardCharsets.UTF_8);
            if (store.containsKey(key)) values.put(key, store.get(key));
          }
        }
        answer = new GsonBuilder().create().toJson(values);
      }
      else if (exchange.getRequestMethod().equals("PUT")) {
        Map<String, String> values = new GsonBuilder().create().fromJson(
          new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
        synchronized (store) {
          for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() == null) store.remove(entry.getKey());
            else store.put(entry.getKey(), entry.getValue());
          }
        }
        answer = "{}";
      }
      else {
        exchange.sendResponseHeaders(405, -1);
        return;
      }
      byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
  }

  public static void main(String[] args) throws Exception {
    SettingsStoreStandIn store = new SettingsStoreStandIn();
    System.out.println("Settings store stand-in on " + store.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    Thread.currentThread().join();
  }
}
