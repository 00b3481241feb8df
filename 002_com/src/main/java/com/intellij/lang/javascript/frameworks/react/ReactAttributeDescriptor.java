/*
 * Describes one JSX attribute (a React component prop) for the XML and HTML attribute machinery.
 * The attribute is backed by an optional declaration, either an implicit element built during
 * indexing or a TypeScript property signature. Whether the attribute is required, and whether it
 * takes enumerated values, is read from that declaration. Instances are only handed out through
 * create, which wraps them in an HTML attribute descriptor.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.html.dtd.HtmlAttributeDescriptorImpl;
import com.intellij.psi.meta.PsiPresentableMetaData;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.impl.BasicXmlAttributeDescriptor;

import icons.JavaScriptLanguageIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactAttributeDescriptor extends BasicXmlAttributeDescriptor implements PsiPresentableMetaData {
   private final String myAttributeName;
   /**
    * Null when no declaration is known; isRequired and getEnumeratedValues then fall back to false
    * and an empty array.
    */
   @Nullable private final PsiElement myDeclaration;

  private ReactAttributeDescriptor(String attributeName, @Nullable final PsiElement declaration) {
    myAttributeName = attributeName;
    myDeclaration = declaration;
  }

  @NotNull
  public static XmlAttributeDescriptor create(String name, final PsiElement declaration) {
    // Callers receive the HtmlAttributeDescriptorImpl wrapper, not this class, because the
    // constructor is private.
    HtmlAttributeDescriptorImpl impl = new HtmlAttributeDescriptorImpl(new ReactAttributeDescriptor(name, declaration), true);
    return impl;
  }

  @Override
  public boolean isRequired() {
    PsiElement declaration = getDeclaration();
    if (declaration instanceof JSImplicitElement) {
      // The "r" user string is what ReactFrameworkIndexingHandler stores for props declared with
      // isRequired.
      return "r".equals(((JSImplicitElement)declaration).getUserString());
    }
    else if (declaration instanceof TypeScriptPropertySignature) {
      return !((TypeScriptPropertySignature)declaration).isOptional();
    }
    // A null declaration or any other element kind is treated as optional.
    return false;
  }

  @Override
  public boolean hasIdType() {
    return false;
  }

  @Override
  public boolean hasIdRefType() {
    return false;
  }

  @Override
  public boolean isEnumerated() {
    String[] values = getEnumeratedValues();
    // True only for boolean props, since getEnumeratedValues returns a one-element array just for
    // those.
    return values != null && values.length > 0;
  }

  @Override
  protected PsiElement getEnumeratedValueDeclaration(XmlElement xmlElement, String value) {
    // The attribute element itself is reported as the declaration of any enumerated value.
    return xmlElement;
  }

  @Override
  @Nullable
  public PsiElement getDeclaration() {
    return myDeclaration;
  }

  @Override
  public String getName() {
    return myAttributeName;
  }

  @Override
  public void init(PsiElement element) {
  }

  @Override
  public Object[] getDependences() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public boolean isFixed() {
    return false;
  }

  @Override
  public String getDefaultValue() {
    return null;
  }

  @Override
  public String[] getEnumeratedValues() {
    PsiElement declaration = getDeclaration();
    // For example, prop "disabled" with type string "boolean" yields {"disabled"}, so its only
    // allowed value is its own name.
    if (declaration instanceof JSImplicitElement && "boolean".equals(((JSImplicitElement)declaration).getTypeString())) return new String[] {myAttributeName};
    if (declaration instanceof TypeScriptPropertySignature &&((TypeScriptPropertySignature)declaration).getType() instanceof JSBooleanType) return new String[] {myAttributeName};
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  @Override
  public String getTypeName() {
    return null;
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return JavaScriptLanguageIcons.Logos.Jsx_16;
  }
}
