// Host stand-in: the index of symbols (declarations) by name.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StubIndexKey;

public class JSSymbolIndex2 {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.symbol.index2");

  private JSSymbolIndex2() {
  }
}
