package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

/**
 * The completion entries at a position, each with the parts of its declaration.
 */
public class TypeScriptCompletionResponse {
  public CompletionEntryDetail[] body;

  public static class CompletionEntryDetail {
    public String name;
    public String kind;
    public String kindModifiers;
    public TypeScriptSymbolDisplayPart[] displayParts;
  }
}
