// Host stand-in: a date-time value with a time zone as the JDBC layer passes it: the value the driver gave and the
// server's text of it.
package com.intellij.database.remote.jdbc.impl;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public final class ZonedValue implements Serializable {
  private final Serializable myValue;
  private final String myStringRepresentation;

  public ZonedValue(@NotNull Serializable value, @NotNull String stringRepresentation) {
    myValue = value;
    myStringRepresentation = stringRepresentation;
  }

  @NotNull
  public Serializable getValue() {
    return myValue;
  }

  @NotNull
  public String getStringRepresentation() {
    return myStringRepresentation;
  }
}
