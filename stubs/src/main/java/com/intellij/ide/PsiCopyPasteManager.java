// Host stand-in: the PSI elements copied or cut to the host's clipboard.
package com.intellij.ide;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiCopyPasteManager {
  private static final PsiCopyPasteManager ourInstance = new PsiCopyPasteManager();
  private PsiElement[] myElements;
  private boolean myCopied;

  @NotNull
  public static PsiCopyPasteManager getInstance() {
    return ourInstance;
  }

  public synchronized void setElements(@Nullable PsiElement[] elements, boolean copied) {
    myElements = elements;
    myCopied = copied;
  }

  /** The elements on the clipboard, or null; {@code copied[0]} tells whether they were copied rather than cut. */
  @Nullable
  public synchronized PsiElement[] getElements(@Nullable boolean[] copied) {
    if (copied != null && copied.length > 0) copied[0] = myCopied;
    return myElements;
  }
}
