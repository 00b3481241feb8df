// Host stand-in: how an element is shown: its name, its type's name and its icon.
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ElementPresentation {
  @Nullable
  String getElementName();

  String getTypeName();

  @Nullable
  Icon getIcon();
}
