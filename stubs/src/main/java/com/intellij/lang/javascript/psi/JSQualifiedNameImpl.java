// Host stand-in: a dotted name (a.b.c), built name by name or from its text.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public class JSQualifiedNameImpl implements JSQualifiedName {
  private final String myName;
  private final JSQualifiedName myParent;

  protected JSQualifiedNameImpl(@NotNull String name, @Nullable JSQualifiedName parent) {
    myName = name;
    myParent = parent;
  }

  @NotNull
  public static JSQualifiedNameImpl create(@NotNull String name, @Nullable JSQualifiedName parent) {
    return new JSQualifiedNameImpl(name, parent);
  }

  /** The name of a dotted text (a.b.c); null for null or empty text. */
  @Contract("null -> null")
  @Nullable
  public static JSQualifiedNameImpl fromQualifiedName(@Nullable String qualifiedName) {
    if (qualifiedName == null || qualifiedName.isEmpty()) return null;
    JSQualifiedNameImpl result = null;
    for (String name : qualifiedName.split("\\.", -1)) result = create(name, result);
    return result;
  }

  /** The name of a documentation name path (a.b#c, a.b~c): '#' and '~' separate names like '.'. */
  @Contract("null -> null")
  @Nullable
  public static JSQualifiedNameImpl fromNamepath(@Nullable String namepath) {
    return namepath == null ? null : fromQualifiedName(namepath.replace('#', '.').replace('~', '.'));
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Nullable
  @Override
  public JSQualifiedName getParent() {
    return myParent;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JSQualifiedName && getQualifiedName().equals(((JSQualifiedName)o).getQualifiedName());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getQualifiedName());
  }

  @Override
  public String toString() {
    return getQualifiedName();
  }
}
