// Host stand-in: the directives of a kind that a page holds.
package com.intellij.jsp.index;

import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

public class JspDirectiveCollector {
  @NotNull
  public static List<XmlTag> collectDirectives(@NotNull BaseJspFile file, @NotNull JspDirectiveKind kind) {
    return Arrays.asList(file.getDirectiveTags(kind, false));
  }
}
