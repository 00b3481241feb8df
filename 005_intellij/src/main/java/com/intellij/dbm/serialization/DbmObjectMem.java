/*
 * Holds one model object in flat form: an id, an optional parent id, a kind, an optional name and
 * a list of string properties. toString prints a header line followed by one line per property.
 */
package com.intellij.dbm.serialization;

import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbmObjectMem {
  @NotNull final Integer id;
  @Nullable final Integer parentId;
  @NotNull final String kind;
  @Nullable final String name;
  @NotNull final List<NameAndValue<String>> properties;

  public DbmObjectMem(@NotNull Integer id, @Nullable Integer parentId, @NotNull String kind, @Nullable String name, @NotNull List<NameAndValue<String>> properties) {
    this.id = id;
    this.parentId = parentId;
    this.kind = kind;
    // nullize turns an empty name into null, so toString leaves out the ':' part for it.
    this.name = StringUtil.nullize(name);
    this.properties = properties;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append(kind);
    b.append('(').append(id);
    if (this.name != null) b.append(':').append(this.name);
    b.append(')');
    // A null parentId marks a root. For example, kind table, id 5, name t and parent 2 print as
    // "table(5:t) in 2".
    if (parentId == null) b.append(" is root"); else b.append(" in ").append(parentId);
    b.append('\n');
    for (NameAndValue<String> property : properties) {
      b.append(property).append('\n');
    }
    return b.toString();
  }
}
