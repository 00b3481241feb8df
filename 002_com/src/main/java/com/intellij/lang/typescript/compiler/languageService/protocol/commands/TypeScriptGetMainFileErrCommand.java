package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import org.jetbrains.annotations.NotNull;

/**
 * The errors of every file that the main file of the settings brings in.
 */
public class TypeScriptGetMainFileErrCommand extends TypeScriptGetErrCommand {
  public TypeScriptGetMainFileErrCommand(@NotNull String file) {
    super(file);
  }

  @Override
  public String getCommand() {
    return "getMainFileErr";
  }
}
