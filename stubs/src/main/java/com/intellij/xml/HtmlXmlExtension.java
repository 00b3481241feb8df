// Host stand-in: the markup extension of page files (.htm, .html).
package com.intellij.xml;

import com.intellij.psi.PsiFile;

public class HtmlXmlExtension extends XmlExtension {
  @Override
  public boolean isAvailable(PsiFile file) {
    String name = file == null ? null : file.getName();
    return name != null && (name.endsWith(".html") || name.endsWith(".htm"));
  }
}
