/*
 * Tree node for a template name that takes all its reference behaviour from the shared template
 * name reference class.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateName;

public class ThymesTemplateNameImpl extends ThymeleafTemplateNameReferenceImpl implements ThymesTemplateName {

  public ThymesTemplateNameImpl(ASTNode node) {
    super(node);
  }
}
