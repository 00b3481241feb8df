package com.intellij.database.dataSource.url;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the parts of a JDBC URL by a template such as "jdbc:postgresql://{host}[:{port}]/{database}": a part in
 * braces takes the text up to the next literal, a bracket is optional, and a part that the URL leaves out takes the
 * template's default.
 */
public final class StatelessJdbcUrlParser {
  public static final String HOST = "host";
  public static final String PORT = "port";
  public static final String DATABASE = "database";

  private final String myTemplate;
  private final Pattern myPattern;
  private final Map<String, String> myDefaults;
  private final List<String> myParts = new ArrayList<>();

  public StatelessJdbcUrlParser(@NotNull String template, @NotNull Map<String, String> defaults) {
    myTemplate = template;
    myDefaults = defaults;
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < template.length(); i++) {
      char c = template.charAt(i);
      if (c == '{') {
        int end = template.indexOf('}', i);
        String part = template.substring(i + 1, end);
        myParts.add(part);
        regex.append("(?<").append(part).append(">[^:/?;\\[\\]]*)");
        i = end;
      }
      else if (c == '[') regex.append("(?:");
      else if (c == ']') regex.append(")?");
      else regex.append(Pattern.quote(String.valueOf(c)));
    }
    myPattern = Pattern.compile(regex + "(?:[?;].*)?", Pattern.CASE_INSENSITIVE);
  }

  @NotNull
  public String getTemplate() {
    return myTemplate;
  }

  /** The parts of the URL by name; null when the URL does not fit the template. */
  @Nullable
  public Map<String, String> parse(@Nullable String url) {
    if (url == null) return null;
    Matcher matcher = myPattern.matcher(url.trim());
    if (!matcher.matches()) return null;
    Map<String, String> result = new LinkedHashMap<>(myDefaults);
    for (String part : myParts) {
      String value = matcher.group(part);
      if (value != null && !value.isEmpty()) result.put(part, value);
    }
    return result;
  }
}
