// Host stand-in: features that some dialects of the script language have.
package com.intellij.lang.javascript.dialects;

public enum JSLanguageFeature {
  E4X, IMPORT_DECLARATIONS
}
