// Host stand-in: generates accessors of the script language: which accessor.
package com.intellij.lang.javascript.generation;

public class JavaScriptGenerateAccessorHandler {
  public enum GenerationMode {
    Getter, Setter
  }

  private JavaScriptGenerateAccessorHandler() {
  }
}
