/*
 * Builds references for a binding's property path against the model class of the nearest enclosing
 * view state. Both string conversions return null, so the value is handled through the references
 * from createReferences.
 */
package com.intellij.spring.webflow.model.converters;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.spring.webflow.model.xml.ViewState;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BindingPropertyConverter extends Converter<List<BeanProperty>> implements CustomReferenceConverter<List<BeanProperty>> {
  public List<BeanProperty> fromString(@Nullable @NonNls String s, ConvertContext context) {
    return null;
  }

  public String toString(@Nullable List<BeanProperty> beanProperties, ConvertContext context) {
    return null;
  }

  @NotNull
  public PsiReference[] createReferences(GenericDomValue<List<BeanProperty>> value, PsiElement element, ConvertContext context) {
    // The model class is null when no ViewState encloses the value; the reference set is still
    // created, just with a null class.
    final PsiClass modelClass = getModelClass(value);
    final BindingPropertyReferenceSet referenceSet = new BindingPropertyReferenceSet(element, modelClass);
    final PsiReference[] references = referenceSet.getPsiReferences();
    return references;
  }

  @Nullable
  private static PsiClass getModelClass(final DomElement value) {
    // Passing true makes the search strict, so the value itself is never returned even if it were
    // a ViewState.
    ViewState viewState = value.getParentOfType(ViewState.class, true);
    if (viewState == null) {
      return null;
    }
    return viewState.getModelClass();
  }
}
