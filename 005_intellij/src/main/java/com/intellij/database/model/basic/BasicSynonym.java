/*
 * Resolves what a synonym points at. The target schema comes from an optional schema name, taken
 * relative to the synonym's own schema. The target object is then looked up in that schema by kind
 * and name. getOrigin follows chains of synonyms, and getTargetPath turns the resolved target into
 * the names below the root.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.ObjectKind;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSynonym extends BasicMajorObject, DasSynonym {
  default @Nullable String getTargetSchemaName() { return null; }

  default @Nullable BasicSchema getTargetSchema() {
    BasicSchema mySchema = getSchema();
    String refSchemaName = getTargetSchemaName();
    // A null schema name means the target is in the synonym's own schema, which mirrors
    // BasicForeignKey.getRefSchema.
    if (refSchemaName == null) return mySchema;
    return mySchema != null ? mySchema.getSibling(refSchemaName) : null;
  }

  default @NotNull ObjectKind getTargetObjectKind() { return ObjectKind.NONE; }

  default @Nullable String getTargetObjectName() {
    return null;
  }

  default @Nullable BasicMajorObject getTargetObject() {
    // A NONE kind, a null or empty name, or an unresolved schema each end the lookup with null.
    ObjectKind kind = getTargetObjectKind();
    if (kind == ObjectKind.NONE) return null;
    String name = getTargetObjectName();
    if (name == null || name.isEmpty()) return null;
    BasicSchema targetSchema = getTargetSchema();
    if (targetSchema == null) return null;
    return targetSchema.findChild(kind, name, BasicMajorObject.class);
  }

  /**
   * Follows synonyms of synonyms until it reaches a non-synonym object or a target that does not
   * resolve. A cycle of synonyms gives null.
   */
  default @Nullable BasicMajorObject getOrigin() {
    // The starting synonym is added to visited so that a loop back to it is caught. For A to B to
    // A: visited is {A}, B is added, then adding A fails, so the result is null.
    Set<BasicSynonym> visited = new HashSet<>();
    visited.add(this);
    BasicMajorObject obj = getTargetObject();
    while (obj instanceof BasicSynonym) {
      if (!visited.add((BasicSynonym)obj)) return null;
      obj = ((BasicSynonym)obj).getTargetObject();
    }
    return obj;
  }

  @Override
  @Deprecated
  default @Nullable DasObject resolveTarget() {
    return getTargetObject();
  }

  @Override
  default @NotNull Iterable<String> getTargetPath() {
    // Walks up from the target and prepends each name, stopping before the root. For a target t
    // whose parent is s and whose grandparent is the root, the path is [s, t]. An unresolved
    // target gives an empty path.
    BasicElement e = getTargetObject();
    LinkedList<String> path = new LinkedList<>();
    while (e != null && !(e instanceof BasicRoot)) {
      path.addFirst(e.getName());
      e = e.getDbParent();
    }
    return path;
  }
}
