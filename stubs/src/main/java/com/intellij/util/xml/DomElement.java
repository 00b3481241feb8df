// Host stand-in: an element of an XML file seen through a typed model.
package com.intellij.util.xml;

public interface DomElement {
  /** The tag the element is read from; null when it has none. */
  @org.jetbrains.annotations.Nullable
  default com.intellij.psi.xml.XmlTag getXmlTag() {
    return null;
  }

  /** The element's XML: its tag, or for an attribute value the value element. */
  @org.jetbrains.annotations.Nullable
  default com.intellij.psi.xml.XmlElement getXmlElement() {
    return this instanceof GenericAttributeValue ? ((GenericAttributeValue<?>)this).getXmlAttributeValue() : getXmlTag();
  }

  default boolean isValid() {
    return true;
  }

  @org.jetbrains.annotations.Nullable
  default com.intellij.openapi.module.Module getModule() {
    com.intellij.psi.xml.XmlTag tag = getXmlTag();
    return tag == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(tag);
  }

  @org.jetbrains.annotations.NotNull
  default DomManager getManager() {
    com.intellij.psi.xml.XmlTag tag = getXmlTag();
    return DomManager.getDomManager(tag == null ? null : tag.getProject());
  }

  /** The element of the parent tag (of the owning tag, for an attribute value). */
  @org.jetbrains.annotations.Nullable
  default DomElement getParent() {
    com.intellij.psi.xml.XmlTag tag = getXmlTag();
    if (tag == null) return null;
    if (!(this instanceof GenericAttributeValue)) tag = tag.getParentTag();
    return tag == null ? null : getManager().getDomElement(tag);
  }

  /** The nearest element of the class around this one (this one too, unless strict). */
  @org.jetbrains.annotations.Nullable
  default <T extends DomElement> T getParentOfType(@org.jetbrains.annotations.NotNull Class<T> aClass, boolean strict) {
    if (!strict && aClass.isInstance(this)) return aClass.cast(this);
    for (DomElement element = getParent(); element != null; element = element.getParent()) {
      if (aClass.isInstance(element)) return aClass.cast(element);
    }
    return null;
  }

  /** The element's name (its id or name attribute), its type's name (from its interface) and no icon. */
  @org.jetbrains.annotations.NotNull
  default ElementPresentation getPresentation() {
    DomElement element = this;
    return new ElementPresentation() {
      @Override
      public String getElementName() {
        com.intellij.psi.xml.XmlTag tag = element.getXmlTag();
        if (tag == null || element instanceof GenericAttributeValue) return null;
        String id = tag.getAttributeValue("id");
        return id != null ? id : tag.getAttributeValue("name");
      }

      @Override
      public String getTypeName() {
        Class<?>[] interfaces = element.getClass().getInterfaces();
        return com.intellij.ide.TypePresentationService.getDefaultTypeName(interfaces.length > 0 ? interfaces[0] : element.getClass());
      }

      @Override
      public javax.swing.Icon getIcon() {
        return null;
      }
    };
  }

  /** Takes the element's tag out of the file. */
  default void undefine() {
    com.intellij.psi.xml.XmlTag tag = getXmlTag();
    if (tag != null && !(this instanceof GenericAttributeValue)) tag.delete();
  }
}
