// Host stand-in: adds tag names to completion (extension point xml.tagNameProvider).
package com.intellij.xml;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface XmlTagNameProvider {
  void addTagNameVariants(List<LookupElement> elements, @NotNull XmlTag tag, String prefix);
}
