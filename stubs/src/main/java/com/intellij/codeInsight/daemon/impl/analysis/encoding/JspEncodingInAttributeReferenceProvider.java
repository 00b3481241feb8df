// Host stand-in: the charset references of page directive attributes: pageEncoding names a charset, contentType may
// name one after "charset=".
package com.intellij.codeInsight.daemon.impl.analysis.encoding;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;

public class JspEncodingInAttributeReferenceProvider {
  @NotNull
  public static PsiReference[] getReferencesByElement(@NotNull PsiElement element) {
    if (!(element instanceof XmlAttributeValue) || !(element.getParent() instanceof XmlAttribute)) return PsiReference.EMPTY_ARRAY;
    XmlAttributeValue value = (XmlAttributeValue)element;
    String name = ((XmlAttribute)element.getParent()).getName();
    String text = value.getValue();
    if (name.equals("pageEncoding") || name.equals("encoding")) {
      return new PsiReference[]{new XmlEncodingReference(value, text.trim(), new TextRange(1, 1 + text.length()), 2)};
    }
    int charset = text.toLowerCase().indexOf("charset=");
    if (name.equals("contentType") && charset >= 0) {
      String charsetName = text.substring(charset + "charset=".length()).split(";")[0].trim();
      int start = 1 + charset + "charset=".length();
      return new PsiReference[]{new XmlEncodingReference(value, charsetName, new TextRange(start, start + charsetName.length()), 1)};
    }
    return PsiReference.EMPTY_ARRAY;
  }
}
