// Host stand-in: the quoted value of a stand-in attribute.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

public class XmlAttributeValueImpl extends PsiElementBase implements XmlAttributeValue {
  private final XmlAttributeImpl myAttribute;
  private String myValue;

  XmlAttributeValueImpl(@NotNull XmlAttributeImpl attribute, @NotNull String value) {
    myAttribute = attribute;
    myValue = value;
  }

  @NotNull
  @Override
  public String getValue() {
    return myValue;
  }

  void setValue(@NotNull String value) {
    myValue = value;
  }

  @Override
  public XmlAttributeImpl getParent() {
    return myAttribute;
  }

  @Override
  public String getText() {
    // Always double quotes, where the real value keeps whichever quote the source text used.
    return '"' + myValue + '"';
  }

  /** The references the registered reference contributors give the value. */
  @NotNull
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public void accept(@NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.psi.XmlElementVisitor) ((com.intellij.psi.XmlElementVisitor)visitor).visitXmlAttributeValue(this);
    else visitor.visitElement(this);
  }

  @Override
  public TextRange getTextRange() {
    return ((XmlTagImpl)myAttribute.getParent()).rangeOf(this);
  }

  void layout(StringBuilder text, Map<Object, TextRange> ranges) {
    int start = text.length();
    text.append(getText());
    ranges.put(this, new TextRange(start, text.length()));
  }

  @Override
  public String toString() {
    return "XmlAttributeValue:" + myValue;
  }
}
