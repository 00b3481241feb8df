// Host stand-in: whether a type stands for instances or for the class itself.
package com.intellij.lang.javascript.psi.types;

public enum JSTypeContext {
  INSTANCE, STATIC
}
