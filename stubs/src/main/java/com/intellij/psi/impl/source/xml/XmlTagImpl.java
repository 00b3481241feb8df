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
import com.intellij.psi.xml.XmlTagChild;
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
  private String myText;
  private final List<XmlTagChild> myOtherChildren = new ArrayList<>();
  private com.intellij.xml.XmlElementDescriptor myDescriptor;
  private final XmlTagValue myValue = new XmlTagValue() {
    @NotNull
    @Override
    public String getText() {
      return textOf(this);
    }

    @NotNull
    @Override
    public TextRange getTextRange() {
      return rangeOf(this);
    }

    @NotNull
    @Override
    public XmlTagChild[] getChildren() {
      List<XmlTagChild> children = new ArrayList<>();
      if (myText != null) children.add(new Text());
      children.addAll(mySubTags);
      children.addAll(myOtherChildren);
      return children.toArray(new XmlTagChild[0]);
    }
  };

  /** The text content as an element. */
  private final class Text extends PsiElementBase implements com.intellij.psi.xml.XmlText {
    @Override
    public String getValue() {
      // Same as the raw text here; the real XmlText value decodes character entities, unlike its
      // text.
      return myText;
    }

    @Override
    public String getText() {
      return myText;
    }

    @Override
    public PsiElement getParent() {
      return XmlTagImpl.this;
    }

    @Override
    public void delete() {
      myText = null;
    }
  }

  public XmlTagImpl(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public XmlTagImpl addAttribute(@NotNull String name, @NotNull String value) {
    myAttributes.add(new XmlAttributeImpl(this, name, value));
    return this;
  }

  /** Text content, laid out before the sub-tags. */
  @NotNull
  public XmlTagImpl addText(@NotNull String text) {
    myText = myText == null ? text : myText + text;
    return this;
  }

  /** A child of the content built elsewhere (such as a scriptlet), laid out after the sub-tags. */
  @NotNull
  public XmlTagImpl addChild(@NotNull XmlTagChild child) {
    myOtherChildren.add(child);
    return this;
  }

  /** Takes a sub-tag or another child out of the content. */
  public void removeChild(@NotNull XmlTagChild child) {
    mySubTags.remove(child);
    myOtherChildren.remove(child);
  }

  @Override
  public XmlAttribute setAttribute(@NotNull String qualifiedName, @NotNull String value) {
    XmlAttribute attribute = getAttribute(qualifiedName);
    if (attribute != null) attribute.setValue(value);
    else addAttribute(qualifiedName, value);
    return getAttribute(qualifiedName);
  }

  /** Adds a tag built directly as the last sub-tag. */
  @Override
  public PsiElement add(@NotNull PsiElement element) throws com.intellij.util.IncorrectOperationException {
    // Accepts only a tag built directly; the real tag also adds an attribute element given to it.
    if (!(element instanceof XmlTagImpl)) throw new com.intellij.util.IncorrectOperationException("Cannot add " + element + " to " + this);
    addSubTag((XmlTagImpl)element);
    return element;
  }

  @NotNull
  public XmlTagImpl setDescriptor(@Nullable com.intellij.xml.XmlElementDescriptor descriptor) {
    myDescriptor = descriptor;
    return this;
  }

  @Nullable
  @Override
  public com.intellij.xml.XmlElementDescriptor getDescriptor() {
    // Only the descriptor set by setDescriptor, else null; the real tag looks its descriptor up
    // through its namespace.
    return myDescriptor;
  }

  @Override
  public void delete() {
    // Does nothing unless the parent is a tag built here, so a root tag stays put; the real tag
    // removes itself from any parent.
    if (myParent instanceof XmlTagImpl) ((XmlTagImpl)myParent).removeChild(this);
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
    // Attributes, sub-tags and added children only; the real tag's children also include its name,
    // bracket and text tokens.
    List<PsiElement> children = new ArrayList<>(myAttributes);
    children.addAll(mySubTags);
    children.addAll(myOtherChildren);
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlTag(this);
    else visitor.visitElement(this);
  }

  @Override
  public String getText() {
    return textOf(this);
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
    if (myText != null) text.append(myText);
    for (XmlTagImpl tag : mySubTags) tag.layout(text, ranges);
    for (XmlTagChild child : myOtherChildren) text.append(child.getText() == null ? "" : child.getText());
    ranges.put(myValue, new TextRange(valueStart, text.length()));
    // An empty tag is still written with a separate end tag, where the real text keeps the
    // source's own form, such as a self-closing tag.
    text.append("</").append(myName).append('>');
    ranges.put(this, new TextRange(start, text.length()));
  }

  /** The element's text, cut from the text its offsets count in: its file's, or its outermost tag's. */
  String textOf(Object element) {
    StringBuilder text = new StringBuilder();
    return layoutFromTop(text).get(element).substring(text.toString());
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
