package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

/**
 * A piece of a displayed declaration: its text and its kind ("punctuation", "space", "parameterName", ...).
 */
public class TypeScriptSymbolDisplayPart {
  public String text;
  public String kind;
}
