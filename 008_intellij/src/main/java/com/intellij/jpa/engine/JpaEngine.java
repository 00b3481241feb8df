package com.intellij.jpa.engine;

/**
 * The query console engine of persistence units. Its class marks the jar that holds the console's server classes
 * (the server itself is not in the project).
 */
public final class JpaEngine {
  private JpaEngine() {
  }
}
