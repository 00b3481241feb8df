/*
 * Builds the old compiler's addConfig command, which carries a compiler id and the config's
 * directory; the directory may be null.
 */
package com.intellij.lang.typescript.compiler.compilerService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommandObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registers a tsconfig.json with the old compiler under its compiler id, before that id's first compile.
 */
@Deprecated
public class TypeScriptServiceAddConfigCommand extends JSLanguageServiceCommandObject {
  public static final String ADD_CONFIG = "addConfig";
  /**
   * Held as an instance field set to ADD_CONFIG, which getCommand returns.
   */
  private final String command = ADD_CONFIG;
  @NotNull private final String compilerId;
  @Nullable private final String configDirectory;

  /**
   * compilerId is required, while configDirectory may be null.
   */
  public TypeScriptServiceAddConfigCommand(@NotNull String compilerId, @Nullable String configDirectory) {
    this.compilerId = compilerId;
    this.configDirectory = configDirectory;
  }

  @Override
  public String getCommand() {
    return command;
  }
}
