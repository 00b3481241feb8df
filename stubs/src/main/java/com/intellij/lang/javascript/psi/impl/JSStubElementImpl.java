// Host stand-in: base of the script language's elements; marks static and read-only members on their icons.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.impl.ElementBase;
import com.intellij.util.ui.EmptyIcon;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class JSStubElementImpl extends ElementBase {
  private static final Icon STATIC_MARK = EmptyIcon.create(16);
  private static final Icon READONLY_MARK = EmptyIcon.create(16);

  /** The icon with the marks of a static and of a read-only member (blank placeholders here) after it. */
  @NotNull
  public static Icon blendFlags(@NotNull Icon icon, boolean isStatic, boolean isReadonly) {
    Icon result = icon;
    if (isStatic) result = buildRowIcon(result, STATIC_MARK);
    if (isReadonly) result = buildRowIcon(result, READONLY_MARK);
    return result;
  }
}
