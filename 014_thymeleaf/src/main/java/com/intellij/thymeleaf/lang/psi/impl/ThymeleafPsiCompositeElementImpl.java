package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * Element of an expression tree node; the element of node types without a class of their own.
 */
public class ThymeleafPsiCompositeElementImpl extends ASTWrapperPsiElement {

  public ThymeleafPsiCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
