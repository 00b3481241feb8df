/*
 * Tree node for a fragment name that takes all its reference behaviour from the shared fragment
 * reference class.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentName;

public class ThymesTemplateFragmentNameImpl extends ThymeleafTemplateFragmentReferenceImpl implements ThymesTemplateFragmentName {

  public ThymesTemplateFragmentNameImpl(ASTNode node) {
    super(node);
  }
}
