// Host stand-in: helpers of the index stub tree.
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;

public class StubTreeUtil {
  private StubTreeUtil() {
  }

  /** A stub right under a file's stub: in the global namespace. */
  public static boolean isFromGlobalNamespace(@NotNull StubElement<?> stub) {
    return stub.getParentStub() instanceof PsiFileStubImpl;
  }
}
