// Host stand-in: the namespace a type or a member belongs to: a qualified name and whether it is of instances or of
// the class itself.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSNamespace extends UserDataHolder {
  Key<JSTypeSubstitutor> GENERIC_ARGUMENTS_KEY = Key.create("js.namespace.generic.arguments");

  @Nullable
  JSQualifiedName getQualifiedName();

  @NotNull
  JSContext getJSContext();
}
