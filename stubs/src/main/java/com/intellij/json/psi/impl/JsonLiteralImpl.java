// Host stand-in: a number, true, false, null (or a bare word) of a tree.
package com.intellij.json.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.json.psi.JsonLiteral;
import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public class JsonLiteralImpl extends ASTWrapperPsiElement implements JsonLiteral {
  public JsonLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }
}
