// Host stand-in: prepares a query text with values from an evaluator.
package com.intellij.sql;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.util.StringOperator;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

/**
 * Understands, in a query text:
 * <ul>
 *   <li>lines {@code #if NAME}, {@code #if !NAME}, {@code #else}, {@code #endif}: the lines between are kept only when
 *   NAME has a value that is not false;</li>
 *   <li>{@code :NAME}: the value of NAME, bound as a parameter ({@code ?}; an array or a collection gives one
 *   parameter an item, comma-separated) or, when not binding, written as a literal;</li>
 *   <li>{@code #NAME}: the text of the value of NAME; left as it is when NAME has no value.</li>
 * </ul>
 * Nothing is replaced inside quotes or after "--".
 */
public class CommonPreprocessor implements StringOperator {
  private final boolean myBind;
  @NotNull private final Evaluator myEvaluator;
  private final List<Object> myParameters = new ArrayList<>();

  public CommonPreprocessor(boolean bind, @NotNull Evaluator evaluator) {
    myBind = bind;
    myEvaluator = evaluator;
  }

  /** The values to bind to the text that {@link #apply} gave last, in their order. */
  @NotNull
  public Object[] getBindableParameters() {
    return myParameters.toArray();
  }

  @NotNull
  @Override
  public String apply(@NotNull String text) {
    myParameters.clear();
    StringBuilder b = new StringBuilder(text.length());
    // each open #if: whether the lines around it are kept, and its condition
    Deque<boolean[]> blocks = new ArrayDeque<>();
    boolean active = true;
    for (String line : text.split("\r?\n")) {
      String directive = line.trim();
      if (directive.startsWith("#if ")) {
        String name = directive.substring(4).trim();
        boolean negate = name.startsWith("!");
        boolean value = isSet(negate ? name.substring(1).trim() : name) != negate;
        blocks.push(new boolean[]{active, value});
        active = active && value;
      }
      else if (directive.equals("#else") && !blocks.isEmpty()) {
        active = blocks.peek()[0] && !blocks.peek()[1];
      }
      else if (directive.equals("#endif") && !blocks.isEmpty()) {
        active = blocks.pop()[0];
      }
      else if (active) {
        substitute(line, b);
        b.append('\n');
      }
    }
    return b.toString();
  }

  private boolean isSet(String name) {
    Object value = myEvaluator.evaluate(name);
    return value != null && !Boolean.FALSE.equals(value);
  }

  private void substitute(String line, StringBuilder b) {
    int n = line.length();
    int i = 0;
    while (i < n) {
      char c = line.charAt(i);
      if (c == '\'' || c == '"') {
        int end = line.indexOf(c, i + 1);
        if (end < 0) end = n - 1;
        b.append(line, i, end + 1);
        i = end + 1;
      }
      else if (c == '-' && i + 1 < n && line.charAt(i + 1) == '-') {
        b.append(line, i, n);
        i = n;
      }
      else if ((c == ':' || c == '#') && i + 1 < n && Character.isJavaIdentifierStart(line.charAt(i + 1))
               && (i == 0 || line.charAt(i - 1) != ':')) {
        int end = i + 1;
        while (end < n && Character.isJavaIdentifierPart(line.charAt(end))) end++;
        String name = line.substring(i + 1, end);
        Object value = myEvaluator.evaluate(name);
        if (c == '#') {
          b.append(value != null ? value.toString() : line.substring(i, end));
        }
        else {
          appendParameter(value, b);
        }
        i = end;
      }
      else {
        b.append(c);
        i++;
      }
    }
  }

  private void appendParameter(Object value, StringBuilder b) {
    if (value instanceof Object[] || value instanceof Collection) {
      Collection<?> items = value instanceof Collection ? (Collection<?>)value : java.util.Arrays.asList((Object[])value);
      if (items.isEmpty()) {
        b.append("null");
        return;
      }
      boolean first = true;
      for (Object item : items) {
        if (!first) b.append(',');
        first = false;
        appendValue(item, b);
      }
    }
    else {
      appendValue(value, b);
    }
  }

  private void appendValue(Object value, StringBuilder b) {
    if (myBind) {
      b.append('?');
      myParameters.add(value);
    }
    else if (value == null) {
      b.append("null");
    }
    else if (value instanceof Number || value instanceof Boolean) {
      b.append(value);
    }
    else {
      b.append('\'').append(value.toString().replace("'", "''")).append('\'');
    }
  }
}
