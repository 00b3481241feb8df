// Host stand-in: whether a type or a member is one of instances or of the class itself.
package com.intellij.lang.javascript.psi.types;

public enum JSContext {
  INSTANCE, STATIC, UNKNOWN
}
