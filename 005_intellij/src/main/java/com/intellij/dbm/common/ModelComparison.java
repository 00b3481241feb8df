/*
 * Computes the structural difference between two model objects of the same kind. compare diffs
 * their state maps into DeltaItems, then pairs their families by child kind and pairs the children
 * in each family by identity. It recurses into each matched pair and records unmatched children as
 * one-sided deltas with empty item and child lists. Matched children that turn out equal are left
 * out, so the result holds only what differs.
 */
package com.intellij.dbm.common;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Couple;
import com.intellij.util.CollectionUtils;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ModelComparison {
  public static <T extends DbmObject> DeltaObject compare(@NotNull T objectA, @NotNull T objectB) {
    // Objects of different kinds are rejected before any state or children are read.
    if (objectA.getKind() != objectB.getKind()) {
      throw new IllegalArgumentException("Cannot compare objects of different kinds: " + objectA.getKind() + " and " + objectB.getKind());
    }
    ImmutableList<DeltaItem> comparedItems = compareItems(objectA, objectB);
    ImmutableList<DeltaObject> comparedChildren = compareChildren(objectA, objectB);
    return new DeltaObject(objectA, objectB, comparedItems, comparedChildren);
  }

  static @NotNull ImmutableList<DeltaItem> compareItems(@NotNull DbmObject objectA, @NotNull DbmObject objectB) {
    ImmutableMap<String, Object> stateA = objectA.getState(false);
    ImmutableMap<String, Object> stateB = objectB.getState(false);
    // Items are ordered as names only in A (new value null), then shared names with unequal
    // values, then names only in B (old value null). Example: A {x:1, y:2} and B {y:3, z:4} give
    // (x,1,null), (y,2,3), (z,null,4).
    ImmutableList.Builder<DeltaItem> result = ImmutableList.builder();
    for (Map.Entry<String, Object> entry : stateA.entrySet()) {
      String name = entry.getKey();
      if (!stateB.containsKey(name)) {
        result.add(new DeltaItem(name, entry.getValue(), null));
      }
    }
    for (Map.Entry<String, Object> entry : stateA.entrySet()) {
      String name = entry.getKey();
      if (stateB.containsKey(name)) {
        Object valueA = entry.getValue();
        Object valueB = stateB.get(name);
        if (!eq(valueA, valueB)) {
          result.add(new DeltaItem(name, valueA, valueB));
        }
      }
    }
    for (Map.Entry<String, Object> entry : stateB.entrySet()) {
      String name = entry.getKey();
      if (!stateA.containsKey(name)) {
        result.add(new DeltaItem(name, null, entry.getValue()));
      }
    }
    ImmutableList<DeltaItem> list = result.build();
    assert list != null;
    return list;
  }

  static ImmutableList<DeltaObject> compareChildren(@NotNull final DbmObject objectA, @NotNull DbmObject objectB) {
    // Orders families by the position of their child kind among the families of the owner
    final class FamilySortKey implements Comparable<FamilySortKey> {
      private final ObjectKind kind;
      private final DbmObject owner;

      FamilySortKey(ObjectKind kind, DbmObject owner) {
        this.kind = kind;
        this.owner = owner;
      }

      /**
       * Gives the index of this kind among the owner's families, or Integer.MAX_VALUE if the owner
       * has no such family. Ties are broken by the kind's string form.
       */
      private int position() {
        int index = 0;
        for (Family<?> family : owner.getFamilies()) {
          if (family.getChildKind() == kind) return index;
          index++;
        }
        return Integer.MAX_VALUE;
      }

      @Override
      public int compareTo(FamilySortKey other) {
        int result = Integer.compare(position(), other.position());
        return result != 0 ? result : kind.toString().compareTo(other.kind.toString());
      }
    }

    ImmutableSortedMap<Comparable, Couple<Family<?>>> families = CollectionUtils.sortingMerge(
      objectA.getFamilies(), objectB.getFamilies(),
      new Function<Family<?>, Comparable>() {
        @Override
        public Comparable<FamilySortKey> apply(Family<?> family) {
          // The owner is always objectA, so B's families are ordered by their position in A. Kinds
          // that A lacks sort last, ordered by name.
          return new FamilySortKey(family.getChildKind(), objectA);
        }
      }
    );
    ImmutableList.Builder<DeltaObject> result = ImmutableList.builder();
    for (Couple<Family<?>> f : families.values()) {
      // Each Couple's first is read as A's family and its second as B's family.
      ImmutableList<DbmObject> childrenA = ((Family)f.first).asList();
      ImmutableList<DbmObject> childrenB = ((Family)f.second).asList();
      ImmutableSortedMap<Comparable, Couple<DbmObject>> children = CollectionUtils.sortingMerge(
        childrenA, childrenB,
        new Function<DbmObject, Comparable>() {
          @Override
          public String apply(DbmObject object) {
            return object.identity();
          }
        }
      );
      // A matched pair recurses through compare and is kept only when not equal. When one side is
      // null, the delta records the present side with no item or child differences.
      for (Couple<DbmObject> twins : children.values()) {
        DbmObject twinA = twins.first;
        DbmObject twinB = twins.second;
        DeltaObject innerDelta;
        if (twinA != null && twinB != null) {
          innerDelta = compare(twinA, twinB);
          if (!innerDelta.areEqual()) {
            result.add(innerDelta);
          }
        }
        else {
          innerDelta = new DeltaObject(twinA, twinB, NO_ITEMS_DIFFERENCE, NO_CHILDREN_DIFFERENCE);
          result.add(innerDelta);
        }
      }
    }
    return result.build();
  }

  /**
   * Null-safe equality, where two nulls count as equal and a single null never does.
   */
  private static boolean eq(@Nullable Object objectA, @Nullable Object objectB) {
    if (objectA == objectB) return true;
    return objectA != null && objectB != null && objectA.equals(objectB);
  }

  /**
   * Shared empty lists used for one-sided deltas, where there is no counterpart to compare
   * against.
   */
  private static final ImmutableList<DeltaItem> NO_ITEMS_DIFFERENCE = ImmutableList.of();
  private static final ImmutableList<DeltaObject> NO_CHILDREN_DIFFERENCE = ImmutableList.of();
}
