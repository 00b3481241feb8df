/*
 * Abstract top of a model's object tree. It is built with DasUtil.NO_NAME as its name, and its
 * kind is always ROOT. It has no database parent, so walks up the parents end here. Subclasses
 * supply the namespaces, the list of all schemas, lookup of a schema by name, and the current
 * namespace and schema. The setter accepts any DbmNamespace or null, while the getter returns N.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.util.DasUtil;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmRoot<N extends DbmNamespace> extends DbmObject implements DbmNamespaceOwner, BasicModRoot {

  protected DbmRoot(@NotNull DbmModel model) {
    super(model, DasUtil.NO_NAME);
  }

  @NotNull
  @Override
  public final ObjectKind getKind() {
    ObjectKind kind = ObjectKind.ROOT;
    return kind;
  }

  @Nullable
  @Override
  @Contract(pure = true, value = "-> null")
  public final DbmObject getDbParent() {
    return null;
  }

  @NotNull
  @Override
  public abstract Family<@NotNull ? extends N> getNamespaces();

  @NotNull
  @Override
  public abstract Iterable<? extends DbmSchema> getAllSchemas();

  @Nullable
  public abstract DbmSchema findSchema(@NotNull String name);

  @Nullable
  public abstract N getCurrentNamespace();

  public abstract void setCurrentNamespace(@Nullable DbmNamespace namespace);

  @Nullable
  public abstract DbmSchema getCurrentSchema();

}
