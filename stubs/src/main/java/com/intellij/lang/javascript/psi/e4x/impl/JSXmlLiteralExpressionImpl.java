// Host stand-in: a tag written in script code, an element of the script's tree: its name is its tag-name token,
// its attributes and sub-tags are the attribute and tag elements among its children, its content lies between the end
// of its start tag (">") and the start of its end tag ("</"). Such tags have no namespaces.
package com.intellij.lang.javascript.psi.e4x.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JSXmlLiteralExpressionImpl extends ASTWrapperPsiElement implements XmlTag, JSExpression {
  public JSXmlLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    ASTNode name = getNode().findChildByType(JSTokenTypes.XML_TAG_NAME);
    return name == null ? "" : name.getText();
  }

  @NotNull
  @Override
  public String getNamespace() {
    return "";
  }

  @NotNull
  @Override
  public String getNamespaceByPrefix(@NotNull String prefix) {
    return "";
  }

  @Nullable
  @Override
  public String getPrefixByNamespace(@NotNull String namespace) {
    return null;
  }

  @NotNull
  @Override
  public XmlAttribute[] getAttributes() {
    return findChildrenByClass(XmlAttribute.class);
  }

  @Nullable
  @Override
  public XmlTag getParentTag() {
    return PsiTreeUtil.getParentOfType(this, XmlTag.class);
  }

  @NotNull
  @Override
  public XmlTag[] getSubTags() {
    return findChildrenByClass(XmlTag.class);
  }

  @NotNull
  @Override
  public XmlTagValue getValue() {
    ASTNode startEnd = getNode().findChildByType(XmlTokenType.XML_TAG_END);
    ASTNode endStart = getNode().findChildByType(XmlTokenType.XML_END_TAG_START);
    int end = endStart != null ? endStart.getStartOffset() : getTextRange().getEndOffset();
    TextRange range = new TextRange(startEnd != null ? startEnd.getTextRange().getEndOffset() : end, end);
    return new XmlTagValue() {
      @NotNull
      @Override
      public String getText() {
        return range.shiftRight(-getTextRange().getStartOffset()).substring(JSXmlLiteralExpressionImpl.this.getText());
      }

      @NotNull
      @Override
      public TextRange getTextRange() {
        return range;
      }

      @NotNull
      @Override
      public XmlTagChild[] getChildren() {
        List<XmlTagChild> children = new ArrayList<>();
        for (XmlTagChild child : findChildrenByClass(XmlTagChild.class)) {
          if (range.contains(child.getTextRange())) children.add(child);
        }
        return children.toArray(new XmlTagChild[0]);
      }
    };
  }
}
