// Host stand-in: a namespace of the type model: a qualified name, its context and whether it was written.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSNamespaceImpl extends UserDataHolderBase implements JSNamespace {
  private final JSQualifiedName myName;
  private final JSContext myContext;
  private final boolean myExplicitlyDeclared;

  public JSNamespaceImpl(@Nullable JSQualifiedName name, @NotNull JSContext context, boolean explicitlyDeclared) {
    myName = name;
    myContext = context;
    myExplicitlyDeclared = explicitlyDeclared;
  }

  /**
   * The namespace of a documentation name path: the separator before the last name says the context ('#' instance,
   * '.' or '~' static), as does a trailing static mark.
   */
  @NotNull
  public static JSNamespace fromNamepath(@NotNull String namepath, boolean explicitlyDeclared) {
    JSContext context = JSContext.STATIC;
    if (namepath.endsWith(JSNamedType.STATIC_SUFFIX)) namepath = namepath.substring(0, namepath.length() - JSNamedType.STATIC_SUFFIX.length());
    int last = Math.max(namepath.lastIndexOf('#'), Math.max(namepath.lastIndexOf('.'), namepath.lastIndexOf('~')));
    if (last >= 0 && namepath.charAt(last) == '#') context = JSContext.INSTANCE;
    return new JSNamespaceImpl(JSQualifiedNameImpl.fromNamepath(namepath), context, explicitlyDeclared);
  }

  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }

  @Nullable
  @Override
  public JSQualifiedName getQualifiedName() {
    return myName;
  }

  @NotNull
  @Override
  public JSContext getJSContext() {
    return myContext;
  }
}
