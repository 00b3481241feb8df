package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of a database model: a schema, a table, a column, a routine, ...
 */
public interface DasObject {
  @NotNull
  String getName();

  @Nullable
  String getComment();

  @NotNull
  ObjectKind getKind();

  @Nullable
  DasObject getDbParent();

  /**
   * The children of the given kind (of every kind for {@link ObjectKind#NONE}) that are instances of
   * the given class.
   */
  @NotNull
  <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind);

  /**
   * An object with no comment, no parent and no children; subclasses give the rest.
   */
  abstract class Adapter implements DasObject {
    @Nullable
    @Override
    public String getComment() {
      return null;
    }

    @Nullable
    @Override
    public DasObject getDbParent() {
      return null;
    }

    @NotNull
    @Override
    public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
      return JBIterable.empty();
    }
  }
}
