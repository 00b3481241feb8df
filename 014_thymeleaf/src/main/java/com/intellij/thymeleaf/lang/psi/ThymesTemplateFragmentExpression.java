/*
 * An expression that lists its fragment parameters as a non-null list of
 * ThymesTemplateFragmentParamName elements.
 */
package com.intellij.thymeleaf.lang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ThymesTemplateFragmentExpression extends ThymesElExpression {
  @NotNull
  List<ThymesTemplateFragmentParamName> getTemplateFragmentParamNameList();
}
