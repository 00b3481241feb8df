// Host stand-in: an attribute of a stand-in tag, holding its name and value.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

public class XmlAttributeImpl extends PsiElementBase implements XmlAttribute {
  private final XmlTagImpl myTag;
  private final String myName;
  private final XmlAttributeValueImpl myValue;

  XmlAttributeImpl(@NotNull XmlTagImpl tag, @NotNull String name, @NotNull String value) {
    myTag = tag;
    myName = name;
    myValue = new XmlAttributeValueImpl(this, value);
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getLocalName() {
    return myName.substring(myName.indexOf(':') + 1);
  }

  @NotNull
  @Override
  public String getNamespace() {
    int colon = myName.indexOf(':');
    return colon < 0 ? "" : myTag.getNamespaceByPrefix(myName.substring(0, colon));
  }

  @NotNull
  @Override
  public String getValue() {
    return myValue.getValue();
  }

  @Override
  public void setValue(@NotNull String value) {
    myValue.setValue(value);
  }

  @NotNull
  @Override
  public XmlAttributeValue getValueElement() {
    return myValue;
  }

  @Override
  public XmlTag getParent() {
    return myTag;
  }

  @Override
  public PsiElement[] getChildren() {
    // Holds only the value element; the real attribute also has its name and equals-sign tokens as
    // children.
    return new PsiElement[]{myValue};
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlAttribute(this);
    else visitor.visitElement(this);
  }

  @Override
  public String getText() {
    return myTag.textOf(this);
  }

  @Override
  public TextRange getTextRange() {
    return myTag.rangeOf(this);
  }

  void layout(StringBuilder text, Map<Object, TextRange> ranges) {
    int start = text.length();
    text.append(myName).append('=');
    myValue.layout(text, ranges);
    ranges.put(this, new TextRange(start, text.length()));
  }

  @Override
  public String toString() {
    return "XmlAttribute:" + myName;
  }
}
