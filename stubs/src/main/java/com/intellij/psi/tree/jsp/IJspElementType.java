// Host stand-in: an element type of the server page language.
package com.intellij.psi.tree.jsp;

import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class IJspElementType extends IElementType {
  public IJspElementType(@NotNull @NonNls String debugName) {
    super(debugName, NewJspLanguage.INSTANCE);
  }
}
