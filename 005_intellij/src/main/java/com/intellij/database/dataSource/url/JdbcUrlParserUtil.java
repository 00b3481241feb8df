package com.intellij.database.dataSource.url;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Reads parts of JDBC URLs with the parsers of a driver.
 */
public final class JdbcUrlParserUtil {
  private JdbcUrlParserUtil() {
  }

  /**
   * The host and port of the URL by the first parser it fits; null when none fits, and then the problem is put in
   * the ref.
   */
  @Nullable
  public static Pair<String, String> extractHostPort(@NotNull List<StatelessJdbcUrlParser> parsers, @Nullable String url,
                                                     @NotNull Ref<String> problem) {
    for (StatelessJdbcUrlParser parser : parsers) {
      Map<String, String> parts = parser.parse(url);
      if (parts != null) return Pair.create(parts.get(StatelessJdbcUrlParser.HOST), parts.get(StatelessJdbcUrlParser.PORT));
    }
    problem.set("The URL " + url + " fits no template of the driver");
    return null;
  }
}
