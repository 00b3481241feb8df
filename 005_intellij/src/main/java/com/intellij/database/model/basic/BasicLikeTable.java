package com.intellij.database.model.basic;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasColumn.Attribute;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.DasUtil;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicLikeTable extends BasicElement, DasTable {
  @NotNull NamingFamily<? extends BasicColumn> getColumns();

  @NotNull default Family<? extends BasicIndex> getIndices() { return EmptyFamily.by(this); }

  @NotNull default Family<? extends BasicKey> getKeys() { return EmptyFamily.by(this); }

  @NotNull default Family<? extends BasicForeignKey> getForeignKeys() { return EmptyFamily.by(this); }

  @NotNull default Family<? extends BasicCheck> getChecks() { return EmptyFamily.by(this); }

  /**
   * Searches every kind in CONSTRAINT_KINDS for a child with this name, returned as a
   * BasicConstraint.
   */
  default @Nullable BasicConstraint findConstraint(@NotNull String name) {
    return findChild(ModelConsts.CONSTRAINT_KINDS, name, BasicConstraint.class);
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  default @Nullable BasicKey getPrimaryKey() {
    return null;
  }

  @Override
  default @NotNull Set<Attribute> getColumnAttrs(@Nullable DasColumn column) {
    // A null column gets the shared DasUtil.NO_ATTRS set instead of a new empty set.
    if (column == null) return DasUtil.NO_ATTRS;
    String name = column.getName();
    // Example: a column with a sequence identity that is in the primary key and in one index, but
    // in no foreign key, gives {AUTO_GENERATED, PRIMARY_KEY, INDEX}.
    EnumSet<Attribute> attrs = EnumSet.noneOf(Attribute.class);
    if (column instanceof BasicColumn && ((BasicColumn)column).getSequenceIdentity() != null) {
      attrs.add(Attribute.AUTO_GENERATED);
    }
    @Nullable BasicKey pk = getPrimaryKey();
    // Membership is tested by column name. With no primary key, PRIMARY_KEY is never set.
    if (pk != null && pk.dependsOnColumn(name)) {
      attrs.add(Attribute.PRIMARY_KEY);
    }
    for (BasicForeignKey fk : getForeignKeys()) {
      if (fk.dependsOnColumn(name)) {
        attrs.add(Attribute.FOREIGN_KEY);
        // One matching foreign key is enough for the flag, so the scan stops there. The index loop
        // below stops the same way.
        break;
      }
    }
    for (BasicIndex index : getIndices()) {
      if (index.dependsOnColumn(name)) {
        attrs.add(Attribute.INDEX);
        break;
      }
    }
    return attrs;
  }
}
