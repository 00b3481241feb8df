package com.intellij.javascript.nodejs.interpreter;

import org.jetbrains.annotations.NotNull;

/**
 * A kind of Node.js interpreter (a local one, for instance).
 */
public abstract class NodeJsInterpreterType {
  @NotNull
  public abstract String getName();
}
