// Host stand-in: gives the attribute values of files read through a typed model the references of their converters
// (a @Referencing or @Convert converter that is a custom reference converter).
package com.intellij.util.xml.impl;

import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Referencing;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Method;

public class DomReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(new PsiElementPattern<>(XmlAttributeValue.class), new PsiReferenceProvider() {
      @NotNull
      @Override
      @SuppressWarnings("unchecked")
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        if (!(element.getParent() instanceof XmlAttribute)) return PsiReference.EMPTY_ARRAY;
        XmlAttribute attribute = (XmlAttribute)element.getParent();
        DomElement owner = attribute.getParent() == null ? null : DomManager.getDomManager(element.getProject()).getDomElement(attribute.getParent());
        if (owner == null) return PsiReference.EMPTY_ARRAY;
        for (Method getter : owner.getClass().getInterfaces()[0].getMethods()) {
          if (getter.getParameterCount() > 0 || !GenericAttributeValue.class.isAssignableFrom(getter.getReturnType())) continue;
          if (!DomManager.attributeName(getter).equals(attribute.getName())) continue;
          Referencing referencing = getter.getAnnotation(Referencing.class);
          Convert convert = getter.getAnnotation(Convert.class);
          Class<?> converterClass = referencing != null ? referencing.value() : convert != null ? convert.value() : null;
          // Only a converter that implements CustomReferenceConverter gives references here, and a
          // new instance of it is made on each call; in the public platform a ResolvingConverter
          // also gives the value a GenericDomValueReference.
          if (converterClass == null || !CustomReferenceConverter.class.isAssignableFrom(converterClass)) return PsiReference.EMPTY_ARRAY;
          try {
            GenericAttributeValue<Object> value = (GenericAttributeValue<Object>)getter.invoke(owner);
            CustomReferenceConverter<Object> converter = (CustomReferenceConverter<Object>)converterClass.getDeclaredConstructor().newInstance();
            return converter.createReferences(value, element, new ConvertContext(value));
          }
          catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
          }
        }
        return PsiReference.EMPTY_ARRAY;
      }
    });
  }
}
