// Host stand-in: the index of namespace members by the namespace's qualified name ("" for the global namespace).
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StubIndexKey;

public class JSNamespaceMembersIndex {
  public static final StubIndexKey<String, JSElement> KEY = StubIndexKey.createIndexKey("js.namespace.members");

  private JSNamespaceMembersIndex() {
  }
}
