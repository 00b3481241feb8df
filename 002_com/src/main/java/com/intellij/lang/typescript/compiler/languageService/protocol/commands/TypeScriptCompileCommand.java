package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;

import org.jetbrains.annotations.NotNull;

/**
 * Emits a file or a tsconfig.json project; the answer's body lists the generated files and, when asked, the errors.
 */
public class TypeScriptCompileCommand implements JSLanguageServiceSimpleCommand {
  @NotNull private final TypeScriptCompileFileArgs myArgs;

  public TypeScriptCompileCommand(@NotNull TypeScriptCompileFileArgs args) {
    myArgs = args;
  }

  @Override
  public String getCommand() {
    return "compile";
  }

  @NotNull
  @Override
  public JSLanguageServiceObject toSerializableObject() {
    return myArgs;
  }
}
