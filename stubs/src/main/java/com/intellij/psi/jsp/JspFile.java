// Host stand-in: a server page file with its Java view (the page's synthetic class).
package com.intellij.psi.jsp;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.Nullable;

public interface JspFile extends BaseJspFile {
  @Nullable
  PsiClass getJavaClass();

  /** The page's directives of the kind, those of the pages it includes too. */
  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.xml.XmlTag[] getDirectiveTagsInContext(@org.jetbrains.annotations.NotNull JspDirectiveKind kind) {
    return getDirectiveTags(kind, true);
  }

  /** Whether the page is a tag file (.tag, .tagx). */
  default boolean isTagPage() {
    String name = getName();
    return name != null && (name.endsWith(".tag") || name.endsWith(".tagx"));
  }

  /** A new directive of the kind, not yet in the page (the context is the tag it will go in, when known). */
  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.xml.XmlTag createDirective(@Nullable com.intellij.psi.xml.XmlTag context, @org.jetbrains.annotations.NotNull JspDirectiveKind kind) {
    return new com.intellij.psi.impl.source.xml.XmlTagImpl("jsp:directive." + kind.name().toLowerCase(java.util.Locale.ROOT));
  }
}
