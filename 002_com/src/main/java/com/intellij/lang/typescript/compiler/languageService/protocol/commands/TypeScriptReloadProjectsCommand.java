package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommandObject;

/**
 * The service reads its projects (tsconfig.json files and the files they include) again.
 */
public class TypeScriptReloadProjectsCommand extends JSLanguageServiceCommandObject {
  @Override
  public String getCommand() {
    return "reloadProjects";
  }
}
