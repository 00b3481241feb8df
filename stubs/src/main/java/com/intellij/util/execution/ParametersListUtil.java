// Host stand-in: splits a command line string into parameters and joins them back, with double quotes.
package com.intellij.util.execution;

import com.intellij.execution.configurations.ParametersList;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ParametersListUtil {
  private ParametersListUtil() {
  }

  @NotNull
  public static List<String> parse(@NotNull String parameterString) {
    return parse(parameterString, false);
  }

  /**
   * Splits at unquoted white space; double quotes group, and are kept in the parameter when keepQuotes is set. A quote
   * after a backslash is a plain quote character.
   */
  @NotNull
  public static List<String> parse(@NotNull String parameterString, boolean keepQuotes) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean hasToken = false;
    for (int i = 0; i < parameterString.length(); i++) {
      char ch = parameterString.charAt(i);
      if (ch == '\\' && i + 1 < parameterString.length() && parameterString.charAt(i + 1) == '"') {
        if (keepQuotes) current.append(ch);
        current.append('"');
        hasToken = true;
        i++;
      }
      else if (ch == '"') {
        inQuotes = !inQuotes;
        hasToken = true;
        if (keepQuotes) current.append(ch);
      }
      else if (Character.isWhitespace(ch) && !inQuotes) {
        if (hasToken) result.add(current.toString());
        current.setLength(0);
        hasToken = false;
      }
      else {
        current.append(ch);
        hasToken = true;
      }
    }
    if (hasToken) result.add(current.toString());
    return result;
  }

  /** Joins with spaces, quoting the parameters that hold white space. */
  @NotNull
  public static String join(@NotNull List<String> parameters) {
    return ParametersList.join(parameters);
  }
}
