/*
 * A selector made of template names, each one a reference to a template file.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ThymesPathTemplateSelector extends PsiElement {
  @NotNull
  List<ThymesTemplateName> getTemplateNameList();
}
