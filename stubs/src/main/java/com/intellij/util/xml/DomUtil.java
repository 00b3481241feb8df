// Host stand-in: helpers of the typed XML model.
package com.intellij.util.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DomUtil {
  /** Whether the element is written in the file. */
  public static boolean hasXml(@Nullable DomElement element) {
    return element != null && (element instanceof GenericAttributeValue ? ((GenericAttributeValue<?>)element).getXmlAttributeValue() != null
                                                                          : element.getXmlTag() != null);
  }

  @Nullable
  public static XmlFile getFile(@NotNull DomElement element) {
    XmlTag tag = element.getXmlTag();
    for (DomElement e = element; tag == null && e != null; e = e.getParent()) tag = e.getXmlTag();
    PsiFile file = tag == null ? null : tag.getContainingFile();
    return file instanceof XmlFile ? (XmlFile)file : null;
  }

  /** The element of the class for the tag around the element (or its own, unless strict). */
  @Nullable
  public static <T extends DomElement> T findDomElement(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    XmlTag tag = element instanceof XmlTag && !strict ? (XmlTag)element : PsiTreeUtil.getParentOfType(element, XmlTag.class);
    for (; tag != null; tag = tag.getParentTag()) {
      DomElement domElement = DomManager.getDomManager(tag.getProject()).getDomElement(tag);
      if (aClass.isInstance(domElement)) return aClass.cast(domElement);
    }
    return null;
  }

  /** The children of the element, at any depth when deep, that are of the class and written in the file. */
  @NotNull
  public static <T> List<T> getDefinedChildrenOfType(@NotNull DomElement parent, @NotNull Class<T> aClass, boolean tags, boolean attributes) {
    List<T> result = new ArrayList<>();
    XmlTag tag = parent.getXmlTag();
    if (tag == null) return result;
    for (XmlTag sub : tag.getSubTags()) {
      DomElement child = DomManager.getDomManager(sub.getProject()).getDomElement(sub);
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }
}
