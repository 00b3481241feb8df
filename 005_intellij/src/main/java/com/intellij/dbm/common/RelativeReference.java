/*
 * Converts a path reference to its text form and back. toString writes origin marker, names and
 * arguments; of(String) reads them back with a shared cursor. appendName and readName quote and
 * unquote names so that separators and quotes inside names survive the round trip.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A path of names from some origin to an object, with the arguments of an overloaded object.
 * As text: an origin marker ("^" for the schema, "^^" for the database), the names joined with '.', then the
 * arguments in parentheses joined with ','; a name with any of these characters is double-quoted.
 */
public final class RelativeReference {
  public enum ExplicitOrigin {
    NONE(""),
    SCHEMA("^"),
    DATABASE("^^");

    final String marker;

    ExplicitOrigin(String marker) {
      this.marker = marker;
    }
  }

  @NotNull public final ExplicitOrigin origin;
  @NotNull public final String[] path;
  @Nullable public final String[] args;

  private RelativeReference(@NotNull ExplicitOrigin origin, @NotNull String[] path, @Nullable String[] args) {
    this.origin = origin;
    this.path = path;
    this.args = args;
  }

  @NotNull
  public static RelativeReference of(@NotNull String[] path, @Nullable String[] args) {
    return new RelativeReference(ExplicitOrigin.NONE, path, args);
  }

  @NotNull
  public static RelativeReference of(@NotNull ExplicitOrigin origin, @NotNull String[] path, @Nullable String[] args) {
    return new RelativeReference(origin, path, args);
  }

  /**
   * Reads the text that {@link #toString()} writes.
   */
  @NotNull
  public static RelativeReference of(@NotNull String text) {
    String s = text.trim();
    ExplicitOrigin origin = ExplicitOrigin.NONE;
    // The database marker is tested first because "^^" also starts with "^"; otherwise "^^a" would
    // read as schema origin with the name "^a".
    if (s.startsWith(ExplicitOrigin.DATABASE.marker)) origin = ExplicitOrigin.DATABASE;
    else if (s.startsWith(ExplicitOrigin.SCHEMA.marker)) origin = ExplicitOrigin.SCHEMA;
    // A one-element array acts as a cursor that readName advances in place.
    int[] pos = {origin.marker.length()};
    List<String> path = new ArrayList<>();
    // At least one name is always read, so an empty text gives a path holding one empty name.
    path.add(readName(s, pos));
    while (pos[0] < s.length() && s.charAt(pos[0]) == '.') {
      pos[0]++;
      path.add(readName(s, pos));
    }
    String[] args = null;
    if (pos[0] < s.length() && s.charAt(pos[0]) == '(') {
      pos[0]++;
      List<String> list = new ArrayList<>();
      // Arguments run until ')' or the end of the text. "(a,b)" gives [a, b], and "()" gives an
      // empty array, which differs from null (no parentheses at all).
      while (pos[0] < s.length() && s.charAt(pos[0]) != ')') {
        list.add(readName(s, pos));
        if (pos[0] < s.length() && s.charAt(pos[0]) == ',') pos[0]++;
      }
      args = list.toArray(new String[0]);
    }
    return new RelativeReference(origin, path.toArray(new String[0]), args);
  }

  private static String readName(String s, int[] pos) {
    StringBuilder b = new StringBuilder();
    int i = pos[0];
    if (i < s.length() && s.charAt(i) == '"') {
      for (i++; i < s.length(); i++) {
        char c = s.charAt(i);
        if (c == '"') {
          // Inside quotes a doubled quote stands for one quote: "a""b" reads as a"b. The closing
          // quote is skipped, and an unclosed quote reads to the end.
          if (i + 1 < s.length() && s.charAt(i + 1) == '"') i++;
          else {
            i++;
            break;
          }
        }
        b.append(c);
      }
    }
    else {
      // An unquoted name stops at '.', '(', ')' or ','; every other character, spaces included, is
      // kept.
      for (; i < s.length() && ".(),".indexOf(s.charAt(i)) < 0; i++) b.append(s.charAt(i));
    }
    pos[0] = i;
    return b.toString();
  }

  private static void appendName(StringBuilder b, String name) {
    // Empty names are quoted so that they do not vanish, and names starting with '^' so they are
    // not read back as an origin marker.
    boolean quote = name.isEmpty() || name.startsWith("^");
    // Quotes any name containing a separator or a double quote, which is then doubled.
    for (int i = 0; i < name.length() && !quote; i++) quote = ".(),\"".indexOf(name.charAt(i)) >= 0;
    if (quote) b.append('"').append(name.replace("\"", "\"\"")).append('"');
    else b.append(name);
  }

  @Override
  public String toString() {
    // Null args print no parentheses and an empty array prints "()". For example, SCHEMA with path
    // [s, a.b] and args [int] gives ^s."a.b"(int).
    StringBuilder b = new StringBuilder(origin.marker);
    for (int i = 0; i < path.length; i++) {
      if (i > 0) b.append('.');
      appendName(b, path[i]);
    }
    if (args != null) {
      b.append('(');
      for (int i = 0; i < args.length; i++) {
        if (i > 0) b.append(',');
        appendName(b, args[i]);
      }
      b.append(')');
    }
    return b.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RelativeReference)) return false;
    RelativeReference that = (RelativeReference)o;
    return origin == that.origin && Arrays.equals(path, that.path) && Arrays.equals(args, that.args);
  }

  @Override
  public int hashCode() {
    // The origin is left out of the hash; references that differ only in origin share a hash, but
    // equals still tells them apart.
    return Arrays.hashCode(path) * 31 + Arrays.hashCode(args);
  }
}
