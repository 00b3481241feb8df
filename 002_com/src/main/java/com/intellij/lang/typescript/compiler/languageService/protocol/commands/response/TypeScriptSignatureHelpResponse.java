package com.intellij.lang.typescript.compiler.languageService.protocol.commands.response;

/**
 * The signatures of a call: each as the parts before and after its parameters, and the parameters.
 */
public class TypeScriptSignatureHelpResponse {
  public SignatureHelpItem[] items;

  public static class SignatureHelpItem {
    public TypeScriptSymbolDisplayPart[] prefixDisplayParts;
    public TypeScriptSymbolDisplayPart[] suffixDisplayParts;
    public SignatureHelpParameter[] parameters;
  }

  public static class SignatureHelpParameter {
    public String name;
    public boolean isOptional;
    public TypeScriptSymbolDisplayPart[] displayParts;
  }
}
