// Host stand-in: the root stub of a file.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class PsiFileStubImpl<T extends PsiFile> extends StubBase<T> {
  private final T myFile;

  public PsiFileStubImpl(@NotNull T file) {
    super(null, null);
    myFile = file;
  }

  @Override
  public T getPsi() {
    return myFile;
  }
}
