// Host stand-in: wraps text in a CDATA section, as a tree: <![CDATA[text]]>.
package com.intellij.psi.impl.source.xml.behavior;

import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.util.text.CharTable;
import org.jetbrains.annotations.NotNull;

public class CDATAOnAnyEncodedPolicy {
  private static final IFileElementType HOLDER = new IFileElementType("CDATA_HOLDER", null);

  @NotNull
  public static FileElement createCDATAElement(@NotNull PsiManager manager, @NotNull CharTable charTable, @NotNull String text) {
    FileElement holder = new FileElement(HOLDER, charTable);
    CompositeElement cdata = new CompositeElement(XmlElementType.XML_CDATA);
    // One leaf holds markers and text; the real policy splits start marker, data and end marker.
    cdata.rawAddChild(new LeafPsiElement(XmlElementType.XML_DATA_CHARACTERS, charTable.intern("<![CDATA[" + text + "]]>")));
    holder.rawAddChild(cdata);
    return holder;
  }
}
