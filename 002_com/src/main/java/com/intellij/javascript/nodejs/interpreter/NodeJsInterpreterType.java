package com.intellij.javascript.nodejs.interpreter;

import org.jetbrains.annotations.NotNull;

/**
 * A kind of interpreter of the script runtime (a local one, for instance).
 */
public abstract class NodeJsInterpreterType {
  @NotNull
  public abstract String getName();
}
