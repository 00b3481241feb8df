// Host stand-in: HTML helpers.
package com.intellij.xml.util;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public class HtmlUtil {
  /** Whether the element's file can hold HTML tags: an HTML or XHTML file, or a server page. */
  public static boolean isHtmlTagContainingFile(@Nullable com.intellij.psi.PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    if (file == null) return false;
    file = file.getOriginalFile();
    return file instanceof com.intellij.psi.jsp.BaseJspFile || file.getFileType() == HtmlFileType.INSTANCE ||
           file.getFileType() == com.intellij.ide.highlighter.XHtmlFileType.INSTANCE;
  }

  /** Whether the tag is in an HTML5 document: here, in a file of the HTML type (HTML without another doctype). */
  public static boolean isHtml5Context(@Nullable XmlTag tag) {
    PsiFile file = tag == null ? null : tag.getContainingFile();
    return file != null && file.getFileType() == HtmlFileType.INSTANCE;
  }
}
