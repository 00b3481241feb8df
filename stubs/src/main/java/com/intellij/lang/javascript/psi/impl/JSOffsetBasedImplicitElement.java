// Host stand-in: an implicit element found at an offset of a file (such as a tag that declares an object).
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSOffsetBasedImplicitElement extends JSImplicitElementImpl {
  private final PsiFile myFile;
  private final int myOffset;

  public JSOffsetBasedImplicitElement(@NotNull JSImplicitElementImpl.Builder builder, @NotNull PsiFile file, int offset) {
    super(builder);
    myFile = file;
    myOffset = offset;
  }

  /** The element at the offset. */
  @Nullable
  public PsiElement getElementAtOffset() {
    return myFile.findElementAt(myOffset);
  }
}
