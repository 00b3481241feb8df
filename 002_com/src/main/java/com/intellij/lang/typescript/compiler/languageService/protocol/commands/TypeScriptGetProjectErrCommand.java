package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import org.jetbrains.annotations.NotNull;

/**
 * The errors of every file of the project that the file belongs to.
 */
public class TypeScriptGetProjectErrCommand extends TypeScriptGetErrCommand {
  public TypeScriptGetProjectErrCommand(@NotNull String file) {
    super(file);
  }

  @Override
  public String getCommand() {
    return "getProjectErr";
  }
}
