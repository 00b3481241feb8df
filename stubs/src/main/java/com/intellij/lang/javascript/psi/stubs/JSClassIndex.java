// Host stand-in: the index of classes by name.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StubIndexKey;

public class JSClassIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("JS.class.shortName");

  private JSClassIndex() {
  }
}
