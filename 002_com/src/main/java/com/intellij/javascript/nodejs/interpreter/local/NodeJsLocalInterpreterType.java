package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterType;

import org.jetbrains.annotations.NotNull;

/**
 * Interpreters of the script runtime that are executables on this machine.
 */
public class NodeJsLocalInterpreterType extends NodeJsInterpreterType {
  private static final NodeJsLocalInterpreterType INSTANCE = new NodeJsLocalInterpreterType();

  @NotNull
  public static NodeJsLocalInterpreterType getInstance() {
    return INSTANCE;
  }

  @NotNull
  @Override
  public String getName() {
    return "Local";
  }
}
