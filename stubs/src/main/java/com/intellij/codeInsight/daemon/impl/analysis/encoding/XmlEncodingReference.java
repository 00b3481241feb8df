// Host stand-in: a reference from a charset name in XML or a page to the charset; a known charset resolves to the
// name's element. References compare by priority (a page's pageEncoding over its content type's charset).
package com.intellij.codeInsight.daemon.impl.analysis.encoding;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlEncodingReference extends PsiReferenceBase<XmlAttributeValue> implements Comparable<XmlEncodingReference> {
  private final String myCharsetName;
  private final int myPriority;

  public XmlEncodingReference(@NotNull XmlAttributeValue value, @NotNull String charsetName, @NotNull TextRange range, int priority) {
    super(value, range, true);
    myCharsetName = charsetName;
    myPriority = priority;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return CharsetToolkit.forName(myCharsetName) == null ? null : getElement();
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myCharsetName;
  }

  @Override
  public int compareTo(@NotNull XmlEncodingReference other) {
    return Integer.compare(myPriority, other.myPriority);
  }
}
