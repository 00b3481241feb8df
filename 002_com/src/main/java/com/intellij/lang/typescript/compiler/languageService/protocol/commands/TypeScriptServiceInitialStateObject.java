package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

/**
 * The first line sent to the service process: where the compiler lies and, without a tsconfig.json, the compiler
 * options of the settings.
 */
public class TypeScriptServiceInitialStateObject {
  public String pluginName;
  public String serverFolderPath;
  public String sessionId;
  public boolean hasManualParams;
  public String[] commandLineArguments;
  public String projectPath;
  public String outPath;
  public String mainFilePath;
}
