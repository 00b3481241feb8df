/*
 * Identifies a database object by its kind plus the list of names from its outermost non-root
 * parent down to itself, and converts that identity to and from a "kindcode/escaped.names" string.
 * Instances are built from a live model object through of(), or read back through deserialize(),
 * which resolves the kind code against a MetaModel. equals and hashCode compare kind and the whole
 * name list, so two paths match only when every segment agrees in order.
 */
package com.intellij.database.vfs;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectPath {
  public final @NotNull ObjectKind kind;
  public final @NotNull List<String> path;

  public ObjectPath(@NotNull ObjectKind kind, @NotNull List<String> path) {
    this.kind = kind;
    // The names are copied into a new array, so later edits to the caller's list do not show
    // through, and the stored list has a fixed size.
    this.path = Arrays.asList(ArrayUtil.toStringArray(path));
  }

  public @NotNull String getDisplayName() {
    // Segments rejected by QNameUtil.NOT_EMPTY are skipped, so a path of "", "public", "t"
    // displays as "public.t".
    return StringUtil.join(JBIterable.from(path)
                             .filter(QNameUtil.NOT_EMPTY), ".");
  }

  public @NotNull String getName() {
    // An empty path yields an empty name rather than throwing.
    return path.isEmpty() ? "" : path.get(path.size() - 1);
  }

  @Contract("!null->!null")
  public static ObjectPath of(@Nullable DasObject o) {
    if (o == null) return null;
    // names from the outermost non-root parent down to the object itself
    List<DasObject> parents = ContainerUtil.reverse(DasUtil.dasParents(o)
                                                      .filter(parent -> parent.getKind() != ObjectKind.ROOT)
                                                      .toList());
    return new ObjectPath(o.getKind(), JBIterable.from(parents).transform(DasUtil.TO_NAME).toList());
  }

  @Contract("!null->!null")
  public static String serialize(@Nullable ObjectPath o) {
    // Each segment is escaped with the virtual-file escaper before joining with dots, so a name
    // containing a dot stays one segment when decodeQName reads it back.
    return o == null ? null : o.kind.code() + "/" + StringUtil.join(o.path, DatabaseElementVirtualFileImpl.ESCAPER, ".");
  }

  public static @Nullable ObjectPath deserialize(@Nullable String o, @NotNull MetaModel<?> metaModel) {
    if (o == null) {
      return null;
    }
    // Only the first slash separates the kind code, so everything after it, slashes included,
    // belongs to the name part.
    int idx = o.indexOf("/");
    if (idx < 0) {
      // A string with no slash is taken as a single name of kind NONE.
      return new ObjectPath(ObjectKind.NONE, Collections.singletonList(o));
    }
    ObjectKind kind = metaModel.findKind(o.substring(0, idx));
    // A kind code the meta model does not know falls back to NONE instead of failing.
    return new ObjectPath(kind == null ? ObjectKind.NONE : kind,
                          Arrays.asList(DatabaseElementVirtualFileImpl.decodeQName(o.substring(idx + 1))));
  }

  @Override
  public String toString() {
    return kind + ":" + path;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ObjectPath path1 = (ObjectPath) o;

    if (!kind.equals(path1.kind)) return false;
    if (!path.equals(path1.path)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = kind.hashCode();
    result = 31 * result + path.hashCode();
    return result;
  }
}
