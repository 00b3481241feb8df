// Host stand-in: a call signature of an object type ((a: A): B, or new (a: A): B).
package com.intellij.lang.javascript.psi.ecma6;

public interface TypeScriptCallSignature extends TypeScriptFunction, TypeScriptTypeMember {
  /** A construct signature: it starts with new. */
  @Override
  default boolean isConstructor() {
    com.intellij.lang.ASTNode node = getNode();
    return node != null && node.findChildByType(com.intellij.lang.javascript.JSTokenTypes.NEW_KEYWORD) != null;
  }
}
