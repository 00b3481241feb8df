// Host stand-in: an XML tag built directly (no parser): its name, attributes and sub-tags as given. Its text is
// laid out plainly, <name a="v">sub-tags</name>, from the outermost tag (or the file) down, which gives the offsets.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class XmlTagImpl extends PsiElementBase implements XmlTag {
  private final String myName;
  private final List<XmlAttributeImpl> myAttributes = new ArrayList<>();
  private final List<XmlTagImpl> mySubTags = new ArrayList<>();
  private PsiElement myParent;
  private final XmlTagValue myValue = new XmlTagValue() {
    @NotNull
    @Override
    public String getText() {
      return getTextRange().substring(getContainingText());
    }

    @NotNull
    @Override
    public TextRange getTextRange() {
      return rangeOf(this);
    }
  };

  public XmlTagImpl(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public XmlTagImpl addAttribute(@NotNull String name, @NotNull String value) {
    myAttributes.add(new XmlAttributeImpl(this, name, value));
    return this;
  }

  @NotNull
  public XmlTagImpl addSubTag(@NotNull XmlTagImpl tag) {
    tag.myParent = this;
    mySubTags.add(tag);
    return this;
  }

  void setParent(@NotNull PsiElement parent) {
    myParent = parent;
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
  public String getNamespacePrefix() {
    int colon = myName.indexOf(':');
    return colon < 0 ? "" : myName.substring(0, colon);
  }

  @NotNull
  @Override
  public String getNamespace() {
    return getNamespaceByPrefix(getNamespacePrefix());
  }

  @NotNull
  @Override
  public String getNamespaceByPrefix(@NotNull String prefix) {
    String declaration = prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix;
    for (XmlTag tag = this; tag != null; tag = tag.getParentTag()) {
      String namespace = tag.getAttributeValue(declaration);
      if (namespace != null) return namespace;
    }
    return "";
  }

  @Nullable
  @Override
  public String getPrefixByNamespace(@NotNull String namespace) {
    for (XmlTag tag = this; tag != null; tag = tag.getParentTag()) {
      for (XmlAttribute attribute : tag.getAttributes()) {
        if (!namespace.equals(attribute.getValue())) continue;
        if (attribute.getName().equals("xmlns")) return "";
        if (attribute.getName().startsWith("xmlns:")) return attribute.getName().substring(6);
      }
    }
    return null;
  }

  @Nullable
  @Override
  public XmlAttribute getAttribute(@NotNull String qualifiedName) {
    for (XmlAttributeImpl attribute : myAttributes) {
      if (attribute.getName().equals(qualifiedName)) return attribute;
    }
    return null;
  }

  @NotNull
  @Override
  public XmlAttribute[] getAttributes() {
    return myAttributes.toArray(new XmlAttribute[0]);
  }

  @Nullable
  @Override
  public XmlTag getParentTag() {
    return myParent instanceof XmlTag ? (XmlTag)myParent : null;
  }

  @NotNull
  @Override
  public XmlTag[] getSubTags() {
    return mySubTags.toArray(XmlTag.EMPTY);
  }

  @NotNull
  @Override
  public XmlTagValue getValue() {
    return myValue;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> children = new ArrayList<>(myAttributes);
    children.addAll(mySubTags);
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlTag(this);
    else visitor.visitElement(this);
  }

  @Override
  public String getText() {
    return getTextRange().substring(getContainingText());
  }

  @Override
  public TextRange getTextRange() {
    return rangeOf(this);
  }

  // ---- layout

  void layout(StringBuilder text, Map<Object, TextRange> ranges) {
    int start = text.length();
    text.append('<').append(myName);
    for (XmlAttributeImpl attribute : myAttributes) {
      text.append(' ');
      attribute.layout(text, ranges);
    }
    text.append('>');
    int valueStart = text.length();
    for (XmlTagImpl tag : mySubTags) tag.layout(text, ranges);
    ranges.put(myValue, new TextRange(valueStart, text.length()));
    text.append("</").append(myName).append('>');
    ranges.put(this, new TextRange(start, text.length()));
  }

  /** The text the element's offsets count in: its file's, or its outermost tag's. */
  String getContainingText() {
    StringBuilder text = new StringBuilder();
    layoutFromTop(text);
    return text.toString();
  }

  TextRange rangeOf(Object element) {
    return layoutFromTop(new StringBuilder()).get(element);
  }

  private Map<Object, TextRange> layoutFromTop(StringBuilder text) {
    XmlTagImpl top = this;
    while (top.getParentTag() instanceof XmlTagImpl) top = (XmlTagImpl)top.getParentTag();
    Map<Object, TextRange> ranges = new IdentityHashMap<>();
    if (top.getContainingFile() instanceof XmlFileImpl) ((XmlFileImpl)top.getContainingFile()).layout(text, ranges);
    else top.layout(text, ranges);
    return ranges;
  }

  @Override
  public String toString() {
    return "XmlTag:" + myName;
  }
}
