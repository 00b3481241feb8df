// Host stand-in: helpers of the script language's completion variants.
package com.intellij.lang.javascript.completion;

import com.intellij.util.ui.EmptyIcon;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class JSLookupUtilImpl {
  private static final Icon EMPTY_ICON = EmptyIcon.create(16);

  private JSLookupUtilImpl() {
  }

  /** The blank icon that holds the place of a missing visibility icon. */
  @NotNull
  public static Icon getEmptyIcon() {
    return EMPTY_ICON;
  }
}
