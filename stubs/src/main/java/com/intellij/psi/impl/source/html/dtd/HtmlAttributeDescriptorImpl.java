// Host stand-in: an attribute descriptor of a page tag, wrapping another descriptor (the name compared with or without
// case).
package com.intellij.psi.impl.source.html.dtd;

import com.intellij.xml.XmlAttributeDescriptor;
import org.jetbrains.annotations.NotNull;

public class HtmlAttributeDescriptorImpl implements XmlAttributeDescriptor {
  private final XmlAttributeDescriptor myDelegate;
  private final boolean myCaseSensitive;

  public HtmlAttributeDescriptorImpl(@NotNull XmlAttributeDescriptor delegate, boolean caseSensitive) {
    myDelegate = delegate;
    myCaseSensitive = caseSensitive;
  }

  @NotNull
  public XmlAttributeDescriptor getDelegate() {
    return myDelegate;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }

  @NotNull
  @Override
  public String getName() {
    return myDelegate.getName();
  }
}
