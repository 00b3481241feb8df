// Host stand-in: the structure of the database view's tree; a group node gathers the children of one kind of an
// element (the tables of a schema, its views, ...).
package com.intellij.database.view;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public final class DatabaseStructure {
  private DatabaseStructure() {
  }

  public static final class GroupElement {
    private final Object myParent;
    private final ObjectKind myKind;

    public GroupElement(@NotNull Object parent, @NotNull ObjectKind kind) {
      myParent = parent;
      myKind = kind;
    }

    @NotNull
    public Object getParent() {
      return myParent;
    }

    @NotNull
    public ObjectKind getKind() {
      return myKind;
    }
  }
}
