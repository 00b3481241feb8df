// Replacement of the cloud server's version 3 REST API: an HTTPS server on 127.0.0.1 (key pair made at start) that
// answers the client library's calls - log-in challenge and token, API version lists, current user, projects,
// services, pods - as JSON built from the account, projects, services and pods it is given.
package cloudserver.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the client library's log-in and listing calls over HTTPS from in-memory maps. The key
 * pair is made by keytool in a temporary store that is deleted again during start, so
 * getCertificate returns null until start has run. A project must be added before its services or
 * pods, because only addProject creates their lists. Correct Basic credentials at /oauth/authorize
 * get a random token in a redirect's fragment, and every path except the version lists needs it as
 * a Bearer header. The token stays valid until revokeTokens, despite the advertised 86400-second
 * expires_in, unlike a real server, where tokens expire. Requests are handled one at a time under
 * the object's lock.
 */
public class CloudServerStandIn implements AutoCloseable {
  private static final String API_VERSION = "v1";
  private static final String NAMESPACE_PREFIX = "/api/v1/namespaces/";
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

  private final String myUser;
  private final String myPassword;
  private final Map<String, Map<String, Object>> myProjects = new LinkedHashMap<>();
  private final Map<String, List<Map<String, Object>>> myServices = new LinkedHashMap<>();
  private final Map<String, List<Map<String, Object>>> myPods = new LinkedHashMap<>();
  private final Set<String> myTokens = ConcurrentHashMap.newKeySet();
  private HttpsServer myServer;
  private String myUrl;
  private X509Certificate myCertificate;

  public CloudServerStandIn(String user, String password) {
    myUser = user;
    myPassword = password;
  }

  public synchronized void addProject(String name, String displayName, String description) {
    Map<String, Object> annotations = new LinkedHashMap<>();
    annotations.put("openshift.io/display-name", displayName);
    annotations.put("openshift.io/description", description);
    myProjects.put(name, resource("Project", metadata(name, null, Collections.emptyMap(), annotations)));
    myServices.put(name, new ArrayList<>());
    myPods.put(name, new ArrayList<>());
  }

  public synchronized void addService(String project, String name, Map<String, String> selector, int port, int targetPort) {
    Map<String, Object> servicePort = new LinkedHashMap<>();
    servicePort.put("protocol", "TCP");
    servicePort.put("port", port);
    servicePort.put("targetPort", targetPort);
    Map<String, Object> spec = new LinkedHashMap<>();
    spec.put("selector", selector);
    spec.put("ports", List.of(servicePort));
    Map<String, Object> service = resource("Service", metadata(name, project, Collections.emptyMap(), Collections.emptyMap()));
    service.put("spec", spec);
    myServices.get(project).add(service);
  }

  public synchronized void addPod(String project, String name, Map<String, String> labels, String phase) {
    Map<String, Object> pod = resource("Pod", metadata(name, project, labels, Collections.emptyMap()));
    pod.put("spec", Map.of("containers", List.of()));
    pod.put("status", Map.of("phase", phase));
    myPods.get(project).add(pod);
  }

  /** The self-signed certificate made at start, for a client's trust store. */
  public X509Certificate getCertificate() {
    return myCertificate;
  }

  /** Every token handed out so far stops being accepted. */
  public void revokeTokens() {
    myTokens.clear();
  }

  /** Starts on a free port of 127.0.0.1 and returns the server's URL. */
  public String start() throws Exception {
    myServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    myServer.setHttpsConfigurator(new HttpsConfigurator(createSslContext()));
    myServer.createContext("/", exchange -> {
      try {
        handle(exchange);
      }
      finally {
        exchange.close();
      }
    });
    myServer.start();
    myUrl = "https://127.0.0.1:" + myServer.getAddress().getPort();
    return myUrl;
  }

  @Override
  public void close() {
    if (myServer != null) myServer.stop(0);
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    String authorization = exchange.getRequestHeaders().getFirst("Authorization");
    switch (path) {
      case "/api", "/oapi" -> send(exchange, 200, json(Map.of("versions", List.of(API_VERSION))));
      case "/osapi" -> send(exchange, 200, json(Map.of("versions", List.of())));
      case "/oauth/authorize" -> authorize(exchange, authorization);
      default -> {
        if (authorization == null || !authorization.startsWith("Bearer ") || !myTokens.contains(authorization.substring(7))) {
          send(exchange, 401, "Unauthorized");
        }
        else {
          answer(exchange, path);
        }
      }
    }
  }

  private void authorize(HttpExchange exchange, String authorization) throws IOException {
    String expected = "Basic " + Base64.getEncoder().encodeToString((myUser + ":" + myPassword).getBytes(StandardCharsets.UTF_8));
    if (!expected.equals(authorization)) {
      exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"cloud\"");
      send(exchange, 401, "Unauthorized");
      return;
    }
    String token = UUID.randomUUID().toString();
    myTokens.add(token);
    exchange.getResponseHeaders().add("Location", myUrl + "/oauth/token/display#access_token=" + token + "&expires_in=86400&token_type=Bearer");
    send(exchange, 302, "");
  }

  private void answer(HttpExchange exchange, String path) throws IOException {
    if (path.equals("/oapi/v1/users/~")) {
      send(exchange, 200, json(resource("User", metadata(myUser, null, Collections.emptyMap(), Collections.emptyMap()))));
    }
    else if (path.equals("/oapi/v1/projects")) {
      send(exchange, 200, json(list("Project", new ArrayList<>(myProjects.values()))));
    }
    else if (path.startsWith(NAMESPACE_PREFIX) && path.endsWith("/services") && myServices.containsKey(namespace(path))) {
      send(exchange, 200, json(list("Service", myServices.get(namespace(path)))));
    }
    else if (path.startsWith(NAMESPACE_PREFIX) && path.endsWith("/pods") && myPods.containsKey(namespace(path))) {
      send(exchange, 200, json(list("Pod", myPods.get(namespace(path)))));
    }
    else {
      send(exchange, 404, json(Map.of("kind", "Status", "apiVersion", API_VERSION, "code", 404, "message", path + " not found")));
    }
  }

  private static String namespace(String path) {
    return path.substring(NAMESPACE_PREFIX.length(), path.lastIndexOf('/'));
  }

  private static Map<String, Object> metadata(String name, String namespace, Map<String, String> labels, Map<String, ?> annotations) {
    Map<String, Object> metadata = new LinkedHashMap<>();
    metadata.put("name", name);
    if (namespace != null) metadata.put("namespace", namespace);
    metadata.put("labels", labels);
    metadata.put("annotations", annotations);
    return metadata;
  }

  private static Map<String, Object> resource(String kind, Map<String, Object> metadata) {
    Map<String, Object> resource = new LinkedHashMap<>();
    resource.put("kind", kind);
    resource.put("apiVersion", API_VERSION);
    resource.put("metadata", metadata);
    return resource;
  }

  private static Map<String, Object> list(String kind, List<Map<String, Object>> items) {
    Map<String, Object> list = new LinkedHashMap<>();
    list.put("kind", kind + "List");
    list.put("apiVersion", API_VERSION);
    list.put("items", items);
    return list;
  }

  private static String json(Object value) {
    return GSON.toJson(value);
  }

  private static void send(HttpExchange exchange, int code, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
    exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
    if (bytes.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
  }

  /** A key pair and self-signed certificate for 127.0.0.1, made by the JDK's keytool into a temporary key store. */
  private SSLContext createSslContext() throws Exception {
    File keyStoreFile = File.createTempFile("cloud-server", ".p12");
    Files.delete(keyStoreFile.toPath());
    char[] password = UUID.randomUUID().toString().toCharArray();
    Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                                         "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                                         "-alias", "server", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                                         "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
                                         "-storepass", new String(password), "-keypass", new String(password))
      .redirectErrorStream(true).start();
    String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + output);
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyStoreFile)) {
      keyStore.load(in, password);
    }
    finally {
      Files.deleteIfExists(keyStoreFile.toPath());
    }
    myCertificate = (X509Certificate)keyStore.getCertificate("server");
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, password);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keyManagers.getKeyManagers(), null, null);
    return context;
  }
}
