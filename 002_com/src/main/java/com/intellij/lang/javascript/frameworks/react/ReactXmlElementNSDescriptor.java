package com.intellij.lang.javascript.frameworks.react;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The namespace of the tags inside a tag written in script code: each child tag gets a descriptor of the UI component
 * library that keeps the parent namespace and the strictness; the root tags are the parent namespace's (none in strict
 * mode).
 */
public class ReactXmlElementNSDescriptor implements XmlNSDescriptor {
  @Nullable private final XmlNSDescriptor myParent;
  @NotNull private final PsiElement myContext;
  private final boolean myStrict;

  public ReactXmlElementNSDescriptor(@Nullable XmlNSDescriptor parent, @NotNull PsiElement context, boolean strict) {
    myParent = parent;
    myContext = context;
    myStrict = strict;
  }

  @Nullable
  @Override
  public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag) {
    return new ReactXmlElementDescriptor(tag.getName(), tag, myParent, myStrict);
  }

  @NotNull
  @Override
  public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument document) {
    return myParent == null || myStrict ? XmlElementDescriptor.EMPTY_ARRAY : myParent.getRootElementsDescriptors(document);
  }
}
