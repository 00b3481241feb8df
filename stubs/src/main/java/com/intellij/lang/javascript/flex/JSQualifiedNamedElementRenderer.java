// Host stand-in: shows a declaration in a list: its name, and its namespace in parentheses.
package com.intellij.lang.javascript.flex;

import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSQualifiedNamedElementRenderer<T extends JSQualifiedNamedElement> extends PsiElementListCellRenderer<T> {
  @Override
  public String getElementText(T element) {
    return element.getName();
  }

  @Nullable
  @Override
  protected String getContainerText(T element, String name) {
    return getContainerText(element);
  }

  /** "(a.b)" for a declaration whose qualified name is a.b.name; null without a namespace. */
  @Nullable
  public static String getContainerText(@NotNull JSQualifiedNamedElement element) {
    String qualifiedName = element.getQualifiedName();
    int dot = qualifiedName == null ? -1 : qualifiedName.lastIndexOf('.');
    return dot <= 0 ? null : "(" + qualifiedName.substring(0, dot) + ")";
  }
}
