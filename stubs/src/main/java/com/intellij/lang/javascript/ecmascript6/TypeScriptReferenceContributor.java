// Host stand-in: the references of the typed dialect: the file extensions of modules.
package com.intellij.lang.javascript.ecmascript6;

public class TypeScriptReferenceContributor {
  /** Tried in order on a module name without extension, as the compiler resolves modules. */
  public static final String[] TYPESCRIPT_EXTENSIONS = {".ts", ".tsx", ".d.ts"};
}
