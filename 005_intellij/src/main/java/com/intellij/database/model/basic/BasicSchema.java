package com.intellij.database.model.basic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;

public interface BasicSchema extends BasicNamespace {
  /** When the schema was last read from the database, or null. */
  @Nullable Date getIntrospectionTimestamp();

  /** The schema of the given name beside this one (in the same database or root). */
  @Nullable
  default BasicSchema getSibling(@NotNull String name) {
    Family<? extends BasicElement> family = getParentFamily();
    Object sibling = family instanceof NamingFamily ? ((NamingFamily<?>)family).get(name) : null;
    return sibling instanceof BasicSchema ? (BasicSchema)sibling : null;
  }

  /** The table, view or materialized view of the given name. */
  @Nullable
  default BasicLikeTable getLikeTable(@NotNull String name) {
    return findChild(ModelConsts.LIKE_TABLE_KINDS, name, BasicLikeTable.class);
  }
}
