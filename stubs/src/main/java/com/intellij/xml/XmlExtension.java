// Host stand-in: a language's extension of markup handling (extension point xml.xmlExtension): the reference of a tag's
// name, the namespace of a tag, whether completion inserts an attribute. The stand-in has no schemas: no namespace
// descriptor by default.
package com.intellij.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.xml.TagNameReference;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XmlExtension {
  public abstract boolean isAvailable(PsiFile file);

  @Nullable
  public TagNameReference createTagNameReference(ASTNode nameElement, boolean startTagFlag) {
    return new TagNameReference(nameElement, startTagFlag);
  }

  @Nullable
  public XmlNSDescriptor getNSDescriptor(XmlTag element, String namespace, boolean strict) {
    return null;
  }

  /** Whether completing a tag inserts the attribute (a required one). */
  public boolean shouldBeInserted(@NotNull XmlAttributeDescriptor descriptor) {
    return true;
  }
}
