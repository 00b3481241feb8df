/*
 * Describes a "clean" request that either targets one compiler id, with the all flag false, or
 * carries an all flag with no compiler id.
 */
package com.intellij.lang.typescript.compiler.compilerService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommandObject;

public class TypeScriptServiceCommandClean extends JSLanguageServiceCommandObject {
  public static final String CLEAN = "clean";
  private final String command;
  private final boolean all;
  private final String compilerId;

  public TypeScriptServiceCommandClean(String compilerId) {
    command = CLEAN;
    all = false;
    this.compilerId = compilerId;
  }

  /**
   * With this constructor the compiler id is null, so the all flag alone selects what is cleaned.
   */
  public TypeScriptServiceCommandClean(boolean all) {
    command = CLEAN;
    this.all = all;
    compilerId = null;
  }

  @Override
  public String getCommand() {
    return command;
  }

  public String getCompilerId() {
    return compilerId;
  }

  public boolean isAll() {
    return all;
  }
}
