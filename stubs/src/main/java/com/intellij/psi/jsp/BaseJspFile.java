// Host stand-in: a server page file (either syntax), seen as an XML file.
package com.intellij.psi.jsp;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;

public interface BaseJspFile extends XmlFile {
  BaseJspFile[] EMPTY_ARRAY = new BaseJspFile[0];

  @NotNull
  FileViewProvider getViewProvider();

  /** The page's directives of the kind, jsp:directive.&lt;kind&gt; tags (the stand-in does not look in included pages). */
  @NotNull
  default com.intellij.psi.xml.XmlTag[] getDirectiveTags(@NotNull JspDirectiveKind kind, boolean searchInIncludes) {
    java.util.List<com.intellij.psi.xml.XmlTag> result = new java.util.ArrayList<>();
    java.util.Deque<com.intellij.psi.xml.XmlTag> queue = new java.util.ArrayDeque<>();
    if (getRootTag() != null) queue.add(getRootTag());
    while (!queue.isEmpty()) {
      com.intellij.psi.xml.XmlTag tag = queue.poll();
      if (BaseJspUtil.getDirectiveKindByTag(tag) == kind) result.add(tag);
      queue.addAll(java.util.Arrays.asList(tag.getSubTags()));
    }
    return result.toArray(com.intellij.psi.xml.XmlTag.EMPTY);
  }
}
