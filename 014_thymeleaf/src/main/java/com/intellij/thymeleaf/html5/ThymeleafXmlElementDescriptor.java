/*
 * Describes one Thymeleaf element tag, identified by a namespace prefix and a local name, in a
 * permissive way. It lists no child elements, allows any content and children from any namespace,
 * and takes its attributes from ThymeleafAttrDescriptorProvider. Every name getter returns
 * prefix:name, and ThymeleafNamespaceDescriptorProvider compares that value against tag names.
 */
package com.intellij.thymeleaf.html5;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementDescriptorAwareAboutChildren;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafXmlElementDescriptor implements XmlElementDescriptor, XmlElementDescriptorAwareAboutChildren {
  protected final XmlNSDescriptor myXmlNSDescriptor;
  protected final String myNamespacePrefix;
  @NotNull
  private final String myTagName;

  public ThymeleafXmlElementDescriptor(@NotNull XmlNSDescriptor xmlNSDescriptor, @NotNull String namespacePrefix, @NotNull String tagName) {
    myXmlNSDescriptor = xmlNSDescriptor;
    myNamespacePrefix = namespacePrefix;
    myTagName = tagName;
  }

  public String getDefaultName() {
    // With prefix th and tag name block this gives th:block, which serves as the default, plain
    // and qualified name.
    return myNamespacePrefix + ":" + myTagName;
  }

  public XmlElementDescriptor[] getElementsDescriptors(final XmlTag context) {
    // No children are offered, yet allowElementsFromNamespace returns true, so nested tags from
    // any namespace are still accepted.
    return XmlElementDescriptor.EMPTY_ARRAY;
  }

  @Nullable
  public XmlElementDescriptor getElementDescriptor(final XmlTag childTag, final XmlTag contextTag) {
    return null;
  }

  public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable final XmlTag context) {
    // Uses the same provider as HTML tags, so Thymeleaf attributes appear on Thymeleaf elements
    // only in HTML5 contexts.
    return ThymeleafAttrDescriptorProvider.getDescriptors(context);
  }

  @Nullable
  public XmlAttributeDescriptor getAttributeDescriptor(@NonNls final String attributeName, @Nullable final XmlTag context) {
    return ThymeleafAttrDescriptorProvider.getDescriptor(attributeName, context);

  }

  public PsiElement getDeclaration() {
    // Null here; the descriptors created by ThymeleafNamespaceDescriptorProvider override this to
    // return the template file.
    return null;
  }

  public String getName() {
    return getDefaultName();
  }

  public String getQualifiedName() {
    return getDefaultName();
  }

  public boolean allowElementsFromNamespace(final String namespace, final XmlTag context) {
    return true;
  }

  public XmlNSDescriptor getNSDescriptor() {
    return myXmlNSDescriptor;
  }

  public XmlElementsGroup getTopGroup() {
    return null;
  }

  public int getContentType() {
    // CONTENT_TYPE_ANY lets the element hold text and any markup.
    return CONTENT_TYPE_ANY;
  }

  public String getDefaultValue() {
    return null;
  }

  public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
    // Looks up by the attribute's name and owning tag, so the result comes from
    // ThymeleafAttrDescriptorProvider.getDescriptor.
    return getAttributeDescriptor(attribute.getName(), attribute.getParent());
  }

  public String getName(final PsiElement context) {
    return getDefaultName();
  }

  /**
   * Nothing to initialise, because all state is set in the constructor.
   */
  public void init(PsiElement element) {
  }

  public Object[] getDependences() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

}
