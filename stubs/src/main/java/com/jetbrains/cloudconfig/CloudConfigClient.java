// Replacement of the settings store's client library: reads and writes the named values of a store over HTTP.
// GET <url>/<name>?key=…&key=… answers a JSON object of the asked keys that the store holds; PUT <url>/<name> with a
// JSON object sets each value, a null value deletes it. An answer other than 200 or a failed connection is an
// IOException.
package com.jetbrains.cloudconfig;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CloudConfigClient {
  private static final int TIMEOUT_MS = 10000;
  private final String myUrl;

  public CloudConfigClient(@NotNull String url) {
    myUrl = url.endsWith("/") ? url : url + "/";
  }

  @NotNull
  public Map<String, String> get(@NotNull String name, @NotNull String... keys) throws IOException {
    StringBuilder query = new StringBuilder();
    for (String key : keys) {
      query.append(query.length() == 0 ? "?" : "&").append("key=").append(URLEncoder.encode(key, StandardCharsets.UTF_8));
    }
    HttpURLConnection connection = open(name, query.toString(), "GET");
    try (InputStream in = connection.getInputStream()) {
      Map<String, String> values = new GsonBuilder().create()
        .fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
      return values == null ? new HashMap<>() : values;
    }
  }

  public void put(@NotNull String name, @NotNull Map<String, String> values) throws IOException {
    HttpURLConnection connection = open(name, "", "PUT");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
    try (OutputStream out = connection.getOutputStream()) {
      out.write(new GsonBuilder().serializeNulls().create().toJson(values).getBytes(StandardCharsets.UTF_8));
    }
    connection.getInputStream().close();
  }

  @NotNull
  private HttpURLConnection open(@NotNull String name, @NotNull String query, @NotNull String method) throws IOException {
    HttpURLConnection connection =
      (HttpURLConnection)new URL(myUrl + URLEncoder.encode(name, StandardCharsets.UTF_8) + query).openConnection();
    connection.setConnectTimeout(TIMEOUT_MS);
    connection.setReadTimeout(TIMEOUT_MS);
    connection.setRequestMethod(method);
    return connection;
  }
}
