// Host stand-in: a JSON string of a tree; its references come from the registered reference contributors.
package com.intellij.json.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import org.jetbrains.annotations.NotNull;

public class JsonStringLiteralImpl extends ASTWrapperPsiElement implements JsonStringLiteral {
  public JsonStringLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getValue() {
    String text = getText();
    if (text.length() < 2) return "";
    int end = text.charAt(text.length() - 1) == text.charAt(0) ? text.length() - 1 : text.length();
    StringBuilder value = new StringBuilder();
    for (int i = 1; i < end; i++) {
      char c = text.charAt(i);
      if (c != '\\' || i + 1 >= end) {
        value.append(c);
        continue;
      }
      char next = text.charAt(++i);
      switch (next) {
        case 'n' -> value.append('\n');
        case 't' -> value.append('\t');
        case 'r' -> value.append('\r');
        case 'b' -> value.append('\b');
        case 'f' -> value.append('\f');
        case 'u' -> {
          if (i + 4 < end) {
            value.append((char)Integer.parseInt(text.substring(i + 1, i + 5), 16));
            i += 4;
          }
        }
        default -> value.append(next);
      }
    }
    return value.toString();
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }
}
