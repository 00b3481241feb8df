// Replacement of the database access library: named query texts read from the resource "<Class>.sql" beside a class.
package org.jetbrains.dekaf.sql;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.QueryResultLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In the resource, each text starts after a line {@code -- [Name]} and runs up to the next such line.
 */
public final class Scriptum {
  private static final Pattern HEADER = Pattern.compile("^--\\s*\\[\\s*([A-Za-z0-9_]+)\\s*]\\s*$");

  @NotNull
  private final String myResourceName;
  @NotNull
  private final Map<String, String> myTexts;

  private Scriptum(@NotNull String resourceName, @NotNull Map<String, String> texts) {
    myResourceName = resourceName;
    myTexts = texts;
  }

  @NotNull
  public static Scriptum of(@NotNull Class<?> clazz) {
    String resourceName = clazz.getSimpleName() + ".sql";
    Map<String, String> texts = new LinkedHashMap<>();
    try (InputStream stream = clazz.getResourceAsStream(resourceName)) {
      if (stream == null) throw new IllegalStateException("No resource " + resourceName + " beside " + clazz.getName());
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
      String name = null;
      StringBuilder text = new StringBuilder();
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        Matcher m = HEADER.matcher(line);
        if (m.matches()) {
          if (name != null) texts.put(name, text.toString().trim());
          name = m.group(1);
          text.setLength(0);
        }
        else if (name != null) {
          text.append(line).append('\n');
        }
      }
      if (name != null) texts.put(name, text.toString().trim());
    }
    catch (IOException e) {
      throw new IllegalStateException("Failed to read " + resourceName + ": " + e.getMessage(), e);
    }
    return new Scriptum(resourceName, texts);
  }

  @NotNull
  public <S> SqlQuery<S> query(@NotNull String name, @NotNull QueryResultLayout<S> layout) {
    String text = myTexts.get(name);
    if (text == null) throw new IllegalArgumentException("No query " + name + " in " + myResourceName);
    return new SqlQuery<>(text, layout);
  }
}
