/*
 * Sends "signatureHelp" with a caller-supplied file location. The arguments object is returned by
 * reference as the request body, which is why the shared location type is enough here.
 */
package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;

import org.jetbrains.annotations.NotNull;

/**
 * The signatures of the call at a position.
 */
public class TypeScriptSignatureHelpCommand implements JSLanguageServiceSimpleCommand {
  @NotNull private final TypeScriptFileLocationRequestArgs myArgs;

  public TypeScriptSignatureHelpCommand(@NotNull TypeScriptFileLocationRequestArgs args) {
    myArgs = args;
  }

  @Override
  public String getCommand() {
    return "signatureHelp";
  }

  @NotNull
  @Override
  public JSLanguageServiceObject toSerializableObject() {
    // Returns the same object passed in, so edits made after construction change the request.
    return myArgs;
  }
}
