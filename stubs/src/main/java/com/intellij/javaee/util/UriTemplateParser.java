// Host stand-in: reads the variables of a URI template, "/users/{id}/{name: [a-z]+}" (names id and name).
package com.intellij.javaee.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class UriTemplateParser {
  private final List<String> myNames = new ArrayList<>();

  /** Throws IllegalArgumentException for an unclosed or nested brace or an empty name. */
  public UriTemplateParser(@NotNull String template) {
    int i = 0;
    while (i < template.length()) {
      char c = template.charAt(i);
      if (c == '}') throw new IllegalArgumentException("Unexpected '}' at " + i + " in " + template);
      if (c != '{') {
        i++;
        continue;
      }
      int depth = 0;
      int end = i;
      for (; end < template.length(); end++) {
        if (template.charAt(end) == '{') depth++;
        else if (template.charAt(end) == '}' && --depth == 0) break;
      }
      if (end == template.length()) throw new IllegalArgumentException("Unclosed '{' at " + i + " in " + template);
      String variable = template.substring(i + 1, end);
      int colon = variable.indexOf(':');
      String name = (colon < 0 ? variable : variable.substring(0, colon)).trim();
      if (name.isEmpty() || name.indexOf('{') >= 0) throw new IllegalArgumentException("Bad template variable at " + i + " in " + template);
      myNames.add(name);
      i = end + 1;
    }
  }

  /** The variable names in template order. */
  @NotNull
  public List<String> getNames() {
    return myNames;
  }
}
