package com.intellij.dbm.serialization;

import com.intellij.database.model.ObjectKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.util.Version;

final class DbmConverters {

  /**
   * Models at or above CURRENT_VERSION are returned unchanged. Those below 2.7 are rebuilt and keep
   * their version, which tells the importer the upgrades still to make. Any other version is
   * returned as is.
   */
  DbmModelMem convertMem(@NotNull DbmModelMem modelMem) {
    final Version ver = modelMem.version;
    if (ver.isOrGreater(DbmVersions.CURRENT_VERSION)) return modelMem;
    DbmModelMem mm = modelMem;
    if (ver.less(2, 7)) {
      mm = new Converter_2_7().convert(modelMem);
    }
    return mm;
  }

  interface Converter {
    @NotNull
    DbmModelMem convert(@NotNull DbmModelMem mm);
  }

  /*
    Converts models older than 2.7:
    1. Ensures a 'root' node exists and makes it the parent of all top-level nodes
    2. For Postgres, turns 'trigger' nodes whose sub-kind starts with 'R' into 'rule' nodes without sub-kind
  */
  static class Converter_2_7 implements Converter {

    @NotNull
    @Override
    public DbmModelMem convert(@NotNull DbmModelMem mm) {
      // An existing root node is reused. Otherwise a root with id -1 and no parent is created.
      DbmObjectMem root = findFirst(mm, m -> m.kind.equals(ObjectKind.ROOT.code()));
      if (root == null) {
        root = new DbmObjectMem(-1, null, ObjectKind.ROOT.code(), null, Collections.emptyList());
      }

      final List<DbmObjectMem> nodes = mm.nodes;
      final int n = nodes.size();
      final ArrayList<DbmObjectMem> newNodes = new ArrayList<>(n + 1);
      newNodes.add(root);

      for (DbmObjectMem node : nodes) {
        // The root was already put first, so it is skipped by identity to keep it in the list only
        // once.
        if (node == root) continue;
        if (node.parentId == null) {
          //noinspection AssignmentToForLoopParameter
          node = new DbmObjectMem(node.id, root.id, node.kind, node.name, node.properties);
        }
        else if (node.kind.equals("trigger") && mm.rdbms == Postgres.RDBMS) {
          // Postgres rules were stored as triggers with a sub-kind starting with 'R'
          final DbmObjectMemBuilder builder = new DbmObjectMemBuilder(node);
          // The sub-kind is removed from every Postgres trigger with a parent, even those that
          // stay triggers.
          final String subKind = builder.excludeProperty("sub-kind");
          if (subKind != null) {
            if (subKind.startsWith("R")) {
              builder.kind = "rule";
            }
          }
          node = builder.build();
        }
        newNodes.add(node);
      }
      final DbmModelMem newModelMem = new DbmModelMem(mm.rdbms, newNodes, mm.properties, mm.version);
      return newModelMem;
    }
  }

  /**
   * Searches in node order and returns the first match, or null if nothing matches.
   */
  @Nullable
  static DbmObjectMem findFirst(@NotNull DbmModelMem mm, @NotNull Predicate<DbmObjectMem> predicate) {
    for (DbmObjectMem node : mm.nodes) {
      if (predicate.test(node)) return node;
    }
    return null;
  }

  /**
   * Only an exact, case-sensitive name match counts. Returns null when the property is absent.
   */
  @Nullable
  static String getProperty(@NotNull DbmObjectMem node, @NotNull String propertyName) {
    for (NameAndValue<String> p : node.properties) {
      if (p.name.equals(propertyName)) return p.value;
    }
    return null;
  }

}
