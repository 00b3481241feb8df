package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;

/**
 * A file and, for commands at a position, the 1-based line and offset in it.
 */
public class TypeScriptFileLocationRequestArgs implements JSLanguageServiceObject {
  public String file;
  public Integer line;
  public Integer offset;
}
