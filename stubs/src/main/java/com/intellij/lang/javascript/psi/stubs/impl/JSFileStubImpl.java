// Host stand-in: the index stub of a file of the script language, with the file's cached data.
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.stubs.PsiFileStubImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFileStubImpl extends PsiFileStubImpl<JSFile> {
  private JSFileCachedData myCachedData;

  public JSFileStubImpl(@NotNull JSFile file) {
    super(file);
  }

  @Nullable
  public JSFileCachedData getCachedData() {
    return myCachedData;
  }

  public void setCachedData(@Nullable JSFileCachedData cachedData) {
    myCachedData = cachedData;
  }
}
