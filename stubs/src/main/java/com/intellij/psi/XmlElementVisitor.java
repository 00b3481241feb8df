// Host stand-in: visits the elements of XML files.
package com.intellij.psi;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

public abstract class XmlElementVisitor extends PsiElementVisitor {
  public void visitXmlFile(@NotNull XmlFile file) {
    visitFile(file);
  }

  public void visitXmlTag(@NotNull XmlTag tag) {
    visitElement(tag);
  }

  public void visitXmlAttribute(@NotNull XmlAttribute attribute) {
    visitElement(attribute);
  }

  public void visitXmlAttributeValue(@NotNull com.intellij.psi.xml.XmlAttributeValue value) {
    visitElement(value);
  }
}
