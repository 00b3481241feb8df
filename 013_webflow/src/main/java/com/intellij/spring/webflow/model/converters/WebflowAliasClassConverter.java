/*
 * Converts a class attribute value to a concrete class, accepting either a short alias or a
 * qualified name. Each instance maps aliases such as "int" or "bigDecimal" to qualified names;
 * fromString looks up an alias first and otherwise searches for the text as given, relative to the
 * invocation element. Interfaces and abstract classes convert to null. The aliases are offered as
 * extra variants, and the element gets soft Java class references plus a reference to the DOM
 * value itself.
 */
package com.intellij.spring.webflow.model.converters;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomJavaUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ResolvingConverter;
import com.intellij.util.xml.impl.GenericDomValueReference;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebflowAliasClassConverter extends ResolvingConverter<PsiClass> implements CustomReferenceConverter {
  /**
   * Shared by all instances and configured once in the static block to produce soft, non-empty
   * references restricted to concrete, non-interface classes.
   */
  private final static JavaClassReferenceProvider REFERENCE_PROVIDER;
  private final Map<String, String> aliases;

  static {
    REFERENCE_PROVIDER = new JavaClassReferenceProvider();
    REFERENCE_PROVIDER.setSoft(true);
    REFERENCE_PROVIDER.setAllowEmpty(false);
    REFERENCE_PROVIDER.setOption(JavaClassReferenceProvider.CONCRETE, Boolean.TRUE);
    REFERENCE_PROVIDER.setOption(JavaClassReferenceProvider.NOT_INTERFACE, Boolean.TRUE);
  }

  public WebflowAliasClassConverter() {
    // Keys are case-sensitive, and both "int" and "integer" map to java.lang.Integer; any text
    // absent here is treated as a class name.
    aliases = new HashMap<String, String>();
    aliases.put("boolean", Boolean.class.getName());
    aliases.put("byte", Byte.class.getName());
    aliases.put("class", Class.class.getName());
    aliases.put("double", Double.class.getName());
    aliases.put("float", Float.class.getName());
    aliases.put("int", Integer.class.getName());
    aliases.put("integer", Integer.class.getName());
    aliases.put("long", Long.class.getName());
    aliases.put("short", Short.class.getName());
    aliases.put("string", String.class.getName());
    aliases.put("bigInteger", BigInteger.class.getName());
    aliases.put("bigDecimal", BigDecimal.class.getName());
    aliases.put("labeledEnum", "org.springframework.core.enums.LabeledEnum");
    aliases.put("dataModel", "org.springframework.faces.model.OneSelectionTrackingListDataModel");
  }

  @NotNull
  public Collection<? extends PsiClass> getVariants(ConvertContext context) {
    // Returns no class variants; the alias names are supplied by getAdditionalVariants instead.
    return Collections.emptyList();
  }

  public PsiClass fromString(@Nullable @NonNls final String s, ConvertContext context) {
    final String aliasClass = aliases.get(s);
    final PsiClass psiClass = DomJavaUtil.findClass(aliasClass == null ? s : aliasClass, context.getInvocationElement());
    if (psiClass == null) return null;
    // For example "int" resolves to Integer, while "java.util.List", if found, is an interface and
    // so gives null.
    return psiClass.isInterface() || psiClass.hasModifierProperty(PsiModifier.ABSTRACT) ? null : psiClass;
  }

  public String toString(@Nullable final PsiClass aClass, final ConvertContext context) {
    // Yields the qualified class name.
    return aClass == null ? null : aClass.getQualifiedName();
  }

  @NotNull
  public PsiReference[] createReferences(final GenericDomValue value, final PsiElement element, final ConvertContext context) {
    final PsiReference[] references = REFERENCE_PROVIDER.getReferencesByElement(element);
    // The DOM value reference is appended after the provider's class references, so it always
    // comes last in the array.
    return ArrayUtil.append(references, new GenericDomValueReference(value), PsiReference.ARRAY_FACTORY);
  }

  @NotNull
  @Override
  public Set<String> getAdditionalVariants(@NotNull final ConvertContext context) {
    return aliases.keySet();
  }

  @Override
  public String getErrorMessage(@Nullable final String s, final ConvertContext context) {
    return CodeInsightBundle.message("error.cannot.resolve.class", s);
  }
}
