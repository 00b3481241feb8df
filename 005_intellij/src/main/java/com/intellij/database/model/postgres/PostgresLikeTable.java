/*
 * Table-like Postgres object extended by PostgresTable, PostgresView and PostgresMatView. It
 * narrows getSchema to a PostgresSchema that may be null and adds a never-null
 * NamingIdentifyingFamily of its PostgresTrigger objects.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.NamingIdentifyingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresLikeTable extends BasicLikeTable, BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @Nullable
  PostgresSchema getSchema();

  @NotNull
  NamingIdentifyingFamily<? extends PostgresTrigger> getTriggers();
}
