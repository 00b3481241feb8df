// Host stand-in: HTML helpers.
package com.intellij.xml.util;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public class HtmlUtil {
  /** Whether the tag is in an HTML5 document: here, in a file of the HTML type (HTML without another doctype). */
  public static boolean isHtml5Context(@Nullable XmlTag tag) {
    PsiFile file = tag == null ? null : tag.getContainingFile();
    return file != null && file.getFileType() == HtmlFileType.INSTANCE;
  }
}
