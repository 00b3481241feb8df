/*
 * Stands in for the family of a child kind the owner may not hold. Its only state is the owner,
 * from which the model, the parent node and the description are derived. Reads behave like an
 * empty collection: lookups return null, size is zero, and iterators and lists are empty. Calls
 * that would add or move a child throw IllegalStateException. Removal, clearing, reordering and
 * sync-marking do nothing, since there are no children to act on.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The family of a child kind that the meta-model does not allow under the parent: always empty, nothing can be
 * created in it.
 */
final class EmptyFamily<C extends DbmObject> extends Family<C> {
  @NotNull private final DbmObject myOwner;

  EmptyFamily(@NotNull DbmObject owner, @NotNull ObjectKind childKind) {
    super(childKind);
    myOwner = owner;
  }

  private IllegalStateException cannotCreate() {
    // The message names the owner's class and the kind it may not hold, e.g. "The DbmSynonym
    // cannot have children of kind " followed by the kind.
    return new IllegalStateException("The " + myOwner.getClass().getSimpleName() + " cannot have children of kind " + myChildKind);
  }

  /**
   * False: this family can never be filled.
   */
  @Override public boolean isPopulatable() { return false; }
  @NotNull @Override public DbmModel getModel() { return myOwner.getModel(); }
  @NotNull @Override public DbmObject getOwner() { return myOwner; }
  @NotNull @Override public C create(@Nullable String name) { throw cannotCreate(); }
  @NotNull @Override public C createNewOne() { throw cannotCreate(); }
  @NotNull @Override public C createOrGet(@NotNull String name) { throw cannotCreate(); }
  @NotNull @Override public C renew(long objectId, @Nullable String name) { throw cannotCreate(); }
  /**
   * Index access throws as it would on any empty list, because the return value is declared
   * non-null.
   */
  @NotNull @Override public C get(int index) { throw new IndexOutOfBoundsException("The family is empty"); }
  @Nullable @Override public C get(String key) { return null; }
  @Nullable @Override public C get(String key, boolean qualified) { return null; }
  @Nullable @Override public C getByObjectId(long id) { return null; }
  @Nullable @Override public C getOverload(@NotNull String key, String[] arguments, boolean exact) { return null; }
  @Nullable @Override public C getByNaturalPosition(short entityNumber) { return null; }
  @Nullable @Override public C find(@NotNull Predicate<? super C> condition) { return null; }
  @Nullable @Override public C resolve(@NotNull RelativeReference reference) { return null; }
  @Nullable @Override public C resolve2(@NotNull String[] path, @Nullable String[] args) { return null; }
  @NotNull @Override public List<String> getNames() { return Collections.emptyList(); }
  /**
   * first and last are declared non-null, so they throw; firstIfExists is the form that returns
   * null.
   */
  @NotNull @Override public C first() { throw new IllegalStateException("The family is empty"); }
  @NotNull @Override public C last() { throw new IllegalStateException("The family is empty"); }
  @Nullable @Override public C firstIfExists() { return null; }
  @Override public <CC> void traverse(@NotNull Class<CC> childClass, @NotNull Consumer<? super CC> consumer) {}
  @NotNull @Override public JBIterable<C> iterable() { return JBIterable.empty(); }
  /**
   * Moving is refused with the same creation error, since no child of this kind can be here.
   */
  @Override public void move(@NotNull DbmObject child, int index) { throw cannotCreate(); }
  @NotNull @Override public ImmutableList<C> asList() { return ImmutableList.of(); }
  /**
   * Nothing to remove or maintain, so these calls are no-ops.
   */
  @Override void removeObject(DbmObject object) {}
  @Override public void markChildrenAsSyncPending() {}
  @Override public void removeSyncPendingChildren() {}
  @Override public void reorder() {}
  @Override public void remove(@NotNull Predicate<? super C> condition) {}
  @Override public void clear() {}
  @Override public int size() { return 0; }
  @Override public boolean isEmpty() { return true; }
  @Override public boolean isNotEmpty() { return false; }
  @Override public boolean hasChildren() { return false; }
  @Override public boolean contains(Object item) { return false; }
  /**
   * Per the collection rules, an empty family contains all of an empty collection and none of a
   * non-empty one.
   */
  @Override public boolean containsAll(Collection<?> c) { return c.isEmpty(); }
  @NotNull @Override public Iterator<C> iterator() { return Collections.emptyIterator(); }
  @SuppressWarnings("unchecked")
  @NotNull @Override public C[] toArray() { return (C[])new DbmObject[0]; }
  /**
   * Delegates to an empty ImmutableList, so the standard toArray rules apply: a given array of
   * length above zero gets null in its first slot.
   */
  @NotNull @Override public <T> T[] toArray(T[] a) { return ImmutableList.<T>of().toArray(a); }
  @Override public int indexOf(Object o) { return -1; }
  @Override public int indexOf(BasicElement element) { return -1; }
  @Override public int lastIndexOf(Object o) { return -1; }
  @SuppressWarnings("unchecked")
  @NotNull @Override public Class<C> getChildClass() { return (Class<C>)DbmObject.class; }
  /**
   * Joins the owner's identity and the family name with a dot, e.g. identity X and family name Y
   * give "X.Y".
   */
  @Override public String getFamilyDescription() { return myOwner.identity() + '.' + getFamilyName(); }
  /**
   * In the tree the owner is this family's parent, and the family has no child nodes.
   */
  @Nullable @Override public DbmObject getParentNode() { return myOwner; }
  @NotNull @Override public Collection<? extends DbmObject> getChildNodes() { return Collections.emptyList(); }
}
