// Host stand-in: meta data that shows with an icon and a type name.
package com.intellij.psi.meta;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface PsiPresentableMetaData {
  @Nullable
  String getTypeName();

  @Nullable
  Icon getIcon();
}
