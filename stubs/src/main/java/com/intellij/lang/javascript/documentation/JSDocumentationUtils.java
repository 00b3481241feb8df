// Host stand-in: documentation comment helpers of the script language: the comment before an element and the tags
// it has.
package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSDocumentationUtils {
  private JSDocumentationUtils() {
  }

  /** The name with the prefix, unless it has it already (or is null). */
  @Nullable
  public static String appendPrefixToName(@Nullable String name, @NotNull String prefix) {
    return name == null || name.startsWith(prefix) ? name : prefix + name;
  }

  /** The documentation comment right before the element (or before its var statement). */
  @Nullable
  public static JSDocComment findDocComment(@NotNull PsiElement element) {
    PsiElement anchor = element.getParent() instanceof JSVarStatement && element.getPrevSibling() == null ? element.getParent() : element;
    PsiElement previous = anchor.getPrevSibling();
    while (previous instanceof PsiWhiteSpace) previous = previous.getPrevSibling();
    return previous instanceof JSDocComment ? (JSDocComment)previous : null;
  }

  /** Whether the element's documentation calls it a class (@class, @constructor) or an interface. */
  @NotNull
  public static JSElementBase.ClassOrInterface isClassOrInterface(@NotNull PsiElement element) {
    JSDocComment comment = findDocComment(element);
    String text = comment == null ? "" : comment.getText();
    if (text.contains("@interface")) return JSElementBase.ClassOrInterface.INTERFACE;
    if (text.contains("@class") || text.contains("@constructor")) return JSElementBase.ClassOrInterface.CLASS;
    return JSElementBase.ClassOrInterface.NONE;
  }

  /** Puts the comment before the target and takes it from where it was. */
  public static void moveJSDoc(@Nullable PsiComment comment, @NotNull JSElement target) {
    if (comment == null || target.getParent() == null) return;
    target.getParent().addBefore(comment, target);
    comment.delete();
  }

  /** The name the first of the tags (@class a.B) gives in the anchor's documentation. */
  @Nullable
  public static String findDocForAnchor(@Nullable PsiElement anchor, @NotNull JSDocumentationProcessor.MetaDocType... types) {
    JSDocComment comment = anchor == null ? null : findDocComment(anchor);
    if (comment == null) return null;
    for (JSDocumentationProcessor.MetaDocType type : types) {
      Matcher matcher = Pattern.compile("@" + type.name().toLowerCase().replace("_", "") + "\\s+([^\\s*]+)").matcher(comment.getText());
      if (matcher.find()) return matcher.group(1);
    }
    return null;
  }
}
