// Host stand-in: a list of command line parameters; a parameters string is split at blanks outside quotes.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ParametersList implements Cloneable {
  private List<String> myParameters = new ArrayList<>();

  public void add(@Nullable String parameter) {
    if (parameter != null) myParameters.add(parameter);
  }

  public void add(@NotNull String name, @NotNull String value) {
    myParameters.add(name);
    myParameters.add(value);
  }

  /** Adds -Dname=value. */
  public void addProperty(@NotNull String name, @NotNull String value) {
    myParameters.add("-D" + name + "=" + value);
  }

  public void addAll(@NotNull String... parameters) {
    Collections.addAll(myParameters, parameters);
  }

  public void addAll(@NotNull Collection<String> parameters) {
    myParameters.addAll(parameters);
  }

  public void prepend(@NotNull String parameter) {
    myParameters.add(0, parameter);
  }

  public void addParametersString(@Nullable String parameters) {
    if (parameters != null) Collections.addAll(myParameters, parse(parameters));
  }

  public boolean hasParameter(@NotNull String parameter) {
    return myParameters.contains(parameter);
  }

  public boolean isEmpty() {
    return myParameters.isEmpty();
  }

  @NotNull
  public List<String> getList() {
    return Collections.unmodifiableList(myParameters);
  }

  @NotNull
  public String[] getArray() {
    return myParameters.toArray(new String[0]);
  }

  @NotNull
  public String getParametersString() {
    return join(myParameters);
  }

  /** Joins parameters with blanks, quoting those that hold a blank. */
  @NotNull
  public static String join(@NotNull List<String> parameters) {
    StringBuilder builder = new StringBuilder();
    for (String parameter : parameters) {
      if (builder.length() > 0) builder.append(' ');
      // A parameter holding a double quote is written as it is here, while the platform's join
      // also escapes quote marks.
      builder.append(parameter.contains(" ") ? '"' + parameter + '"' : parameter);
    }
    return builder.toString();
  }

  /** Splits at blanks outside double quotes; the quotes themselves are dropped. */
  @NotNull
  public static String[] parse(@NotNull String string) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean any = false;
    // Backslashes mean nothing in this stub, so \" still toggles quoting, while the platform
    // parser reads an escaped quote as a literal quote.
    for (char c : string.toCharArray()) {
      if (c == '"') {
        inQuotes = !inQuotes;
        any = true;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (any) result.add(current.toString());
        current.setLength(0);
        any = false;
      }
      else {
        current.append(c);
        any = true;
      }
    }
    if (any) result.add(current.toString());
    return result.toArray(new String[0]);
  }

  @Override
  public ParametersList clone() {
    try {
      ParametersList clone = (ParametersList)super.clone();
      clone.myParameters = new ArrayList<>(myParameters);
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String toString() {
    return myParameters.toString();
  }
}
