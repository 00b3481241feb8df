package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds DDL text statement by statement.
 */
public class DdlBuilder {
  private final List<String> myStatements = new ArrayList<>();
  private final StringBuilder myCurrent = new StringBuilder();

  /** Appends text to the current statement as it is. */
  @NotNull
  public DdlBuilder plain(@NotNull String text) {
    myCurrent.append(text);
    return this;
  }

  /** Ends the current statement; an empty one is dropped. */
  @NotNull
  public DdlBuilder newStatement() {
    String statement = myCurrent.toString().trim();
    if (!statement.isEmpty()) myStatements.add(statement);
    myCurrent.setLength(0);
    return this;
  }

  /** The ended statements, and the current one when it is not empty. */
  @NotNull
  public List<String> getStatements() {
    List<String> result = new ArrayList<>(myStatements);
    String statement = myCurrent.toString().trim();
    if (!statement.isEmpty()) result.add(statement);
    return result;
  }
}
