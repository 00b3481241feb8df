// Host stand-in: base of the script language's declarations; says whether a declaration stands for a class or an
// interface.
package com.intellij.lang.javascript.psi;

public interface JSElementBase extends JSPsiElementBase {
  enum ClassOrInterface {
    NONE, CLASS, INTERFACE
  }
}
