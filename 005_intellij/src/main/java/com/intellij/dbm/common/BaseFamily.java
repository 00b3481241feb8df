/*
 * Keeps a family's children as an immutable list held in an AtomicReference: each read takes one
 * snapshot and scans it, and each write builds a new list and swaps it in with compareAndSet,
 * retrying if another thread swapped first. Children that implement NaturalPositioned carry a
 * 1-based position, which adding, moving and removing rewrite after a successful swap. A sync
 * cycle runs through markChildrenAsSyncPending, then renew or createOrGet (which clear the flag on
 * children seen again), then removeSyncPendingChildren, which drops the rest. Subclasses supply
 * create and the modifying guard, which move, removal, reorder and clear call first.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base implementation of the data set.
 */
abstract class BaseFamily<@NotNull C extends DbmObject> extends Family<C> {
  /**
   * Current snapshot of the children; the list itself is never changed, only replaced as a whole
   * through compareAndSet.
   */
  @NotNull
  private final AtomicReference<ImmutableList<C>> myChildren;

  @NotNull
  protected final Class<C> myChildClass;

  /**
   * Fixed at construction from the child class; when true, the move and removal paths cast every
   * child in the renumbered range to NaturalPositioned.
   */
  private final boolean myNaturalOrdered;

  BaseFamily(@NotNull final ObjectKind childKind, @NotNull final Class<C> childClass) {
    super(childKind);
    myChildClass = childClass;
    myChildren = new AtomicReference<>(ImmutableList.of());
    myNaturalOrdered = NaturalPositioned.class.isAssignableFrom(childClass);
  }

  @Override
  @NotNull
  public abstract C create(@Nullable String name);

  @Override
  @NotNull
  public C createNewOne() {
    return create(null);
  }

  @Override
  @NotNull
  public C createOrGet(@NotNull final String name) {
    // A child found by isName has its sync-pending flag cleared so that a later
    // removeSyncPendingChildren keeps it; otherwise a new child is created under that name.
    C child = get(name);
    if (child == null) {
      child = create(name);
    } else {
      child.resetSyncPending();
    }
    return child;
  }

  @Override
  @NotNull
  public C renew(final long objectId, @Nullable final String name) {
    // Works on one snapshot in three stages: match by object id, then claim an id-less child with
    // the same name, then create. Example: renew(42, "t") on children with ids 42 and 0 renames
    // the id-42 child to "t"; with objectId 0 the id loop is skipped entirely.
    final ImmutableList<C> children = myChildren.get();

    C object;

    // First of all try to find the exactly the same object among our children.
    if (objectId != 0L) {
      final int n = children.size();
      for (int i = 0; i < n; i++ ) {
        object = children.get(i);
        if (object.getObjectId() == objectId) {
          object.setName(name);
          object.resetSyncPending();
          return object;
        }
      }
    }

    // Second, try to find that among our children, the object has equivalent name with that passed one,
    // and doesn't have any object_id (means it was just created and didn't show up before in SELECT statements).
    if (name != null) {
      final int n = children.size();
      for (int i = 0; i < n; i++ ) {
        object = children.get(i);
        // Only children without an id may match by name, so a child already bound to another id is
        // never taken over.
        if (object.getObjectId() == 0L && object.isName(name)) {
          // Replace that with the new object_id and name

          object.setObjectId(objectId);
          object.setName(name);
          object.resetSyncPending();
          return object;
        }
      }
    }

    // Otherwise create the new one.
    object = create(name);
    object.setObjectId(objectId);
    return object;
  }

  /**
   * Add child object to the family without extra checks; won't set the value for 'event_id' property here.
   *
   * @param child object to be added
   */
  protected void doAddChild(@NotNull final C child) {
    // Retry loop: if another thread replaced the list between get and compareAndSet, the copy is
    // rebuilt from the newer list. The position is set only after the swap wins and equals the new
    // size, so adding to a family of 3 gives the child position 4 and the first child gets 1.
    boolean ok = false;
    while (!ok) {
      final ImmutableList<C> oldList = myChildren.get();
      final ImmutableList<C> newList = ImmutableList.<C>builder().addAll(oldList).add(child).build();
      ok = myChildren.compareAndSet(oldList, newList);
      if (ok && child instanceof NaturalPositioned) {
        ((NaturalPositioned) child).setPosition((short)newList.size());
      }
    }
  }

  @Override
  @NotNull
  public C get(final int index) {
    // An index outside the snapshot throws from the list, not null.
    return myChildren.get().get(index);
  }

  @Override
  @Nullable
  public C get(final String name) {
    if (name == null) {
      return null;
    }
    final ImmutableList<C> children = myChildren.get();
    final int n = children.size();
    for (int i = 0; i < n; i++ ) {
      final C object = children.get(i);
      // The first matching child in list order wins when names repeat.
      if (object.isName(name)) {
        return object;
      }
    }
    return null;
  }

  @Override
  @Nullable
  public C get(final String name, final boolean caseSensitively) {
    if (name == null) {
      return null;
    }
    final ImmutableList<C> children = myChildren.get();
    final int n = children.size();
    for (int i = 0; i < n; i++ ) {
      final C object = children.get(i);
      final String objectName = object.getNameOrNull();
      // Children without a name never match.
      if (objectName != null && (caseSensitively ? objectName.equals(name) : objectName.equalsIgnoreCase(name))) {
        return object;
      }
    }
    return null;
  }

  @Override
  @Nullable
  public C getByObjectId(final long objectId) {
    final ImmutableList<C> children = myChildren.get();
    final int n = children.size();
    for (int i = 0; i < n; i++ ) {
      final C object = children.get(i);
      // An objectId of 0 returns the first child that has no id yet.
      if (object.getObjectId() == objectId) {
        return object;
      }
    }
    return null;
  }

  /**
   * You may use this method only in the case when all the objects in the family implement NaturalPositioned.
   *
   * @param position position of the object
   * @return found object with the specified position
   * @throws IllegalStateException is thrown when some object is not implementing NaturalPositioned
   */
  @Override
  @Nullable
  public C getByNaturalPosition(short position) throws IllegalStateException {
    final ImmutableList<C> children = myChildren.get();
    final int n = children.size();
    for (int i = 0; i < n; i++ ) {
      final C child = children.get(i);
      // The cast failure becomes an IllegalStateException only when a non-positioned child is
      // reached before a match; an empty family simply returns null.
      try {
        final NaturalPositioned np = (NaturalPositioned) child;
        if (np.getPosition() == position) {
          return child;
        }
      } catch (ClassCastException cce) {
        throw new IllegalStateException(
          "The class " + myChildClass.getSimpleName() + " doesn't implement interface " + NaturalPositioned.class.getSimpleName(),
          cce);
      }
    }
    return null;
  }

  @Override
  @Nullable
  public C find(@NotNull Predicate<? super C> predicate) {
    final ImmutableList<C> children = myChildren.get();
    final int n = children.size();
    for (int i = 0; i < n; i++) {
      final C object = children.get(i);
      if (predicate.test(object)) {
        return object;
      }
    }
    return null;
  }

  @Nullable
  public C get(@NotNull String name, @NotNull String... args) {
    final ImmutableList<C> children = myChildren.get();

    for (final C child : children) {
      // A name match alone is not enough: only DbmOverloadable children whose isApplicableTo
      // accepts the argument list are returned.
      if (child.isName(name) && child instanceof DbmOverloadable) {
        if (((DbmOverloadable) child).isApplicableTo(args)) {
          return child;
        }
      }
    }
    return null;
  }

  @Override
  public String getFamilyDescription() {
    return null;
  }

  @Override
  @Nullable
  public C resolve(@NotNull RelativeReference p) {
    // No args means plain path resolution; args are honoured only for a single-segment path, and
    // any longer path with args resolves to null.
    if (p.args == null) {
      return resolve2(p.path, null);
    }
    else if (p.path.length == 1) {
      return get(p.path[0], p.args);
    }
    else {
      return null;
    }
  }

  @Override
  @Nullable
  public C resolve2(@NotNull String[] path, @Nullable String[] args) {
    if (path.length != 1) return null;
    String identity = path[0];

    // A lookup by name is tried before the slower identity scan over the same family.
    C child = get(identity);
    if (child != null) return child;

    for (C c : myChildren.get()) {
      if (c.isIdentity(identity)) {
        return c;
      }
    }
    return null;
  }

  @Override
  @NotNull
  public List<String> getNames() {
    final ImmutableList<C> children = myChildren.get();
    final int n = children.size();
    final ArrayList<String> names = new ArrayList<String>(n);
    for (int i = 0; i < n; i++ ) {
      names.add(children.get(i).getName());
    }
    return names;
  }

  @Override
  @NotNull
  public C first() {
    final C theFirst = firstIfExists();
    if (theFirst == null) {
      throw new IllegalStateException("Failed to get the first child because of no children.");
    }
    return theFirst;
  }

  @Override
  @Nullable
  public C firstIfExists() {
    final ImmutableList<C> children = myChildren.get();
    if (children.isEmpty()) {
      return null;
    }
    // Same element as get(0); the empty case was handled above.
    return children.listIterator().next();
  }

  @Override
  @NotNull
  public C last() {
    final ImmutableList<C> cs = myChildren.get();
    if(cs.isEmpty()) {
      throw new IllegalStateException("Failed to get the last child because of no children.");
    }
    return cs.get(cs.size() - 1);
  }

  @Override
  public boolean hasChildren() {
    return !myChildren.get().isEmpty();
  }

  @Override
  public int indexOf(BasicElement element) {
    final ImmutableList<C> cs = myChildren.get();
    return cs.indexOf(element);
  }

  @Override
  public <CC> void traverse(@NotNull Class<CC> objectClass, @NotNull Consumer<? super CC> consumer) {
    for (C object : myChildren.get()) {
      // Null entries and children not assignable to objectClass are skipped silently.
      if (object != null && objectClass.isAssignableFrom(object.getClass())) {
        consumer.consume(objectClass.cast(object));
      }
    }
  }

  @Override
  @NotNull
  public JBIterable<C> iterable() {
    final ImmutableList<C> cs = myChildren.get();
    return cs.isEmpty() ? JBIterable.empty() : JBIterable.from(cs);
  }

  @Override
  public void move(@NotNull DbmObject object, int position) {
    // Throws IllegalArgumentException when the object is not a child, and returns without swapping
    // when it is already at position.
    modifying();
    boolean ok = false;
    while (!ok) {
      final ImmutableList<C> oldList = myChildren.get();

      int curr = oldList.indexOf(object);

      if (curr == -1) {
        throw new IllegalArgumentException(String.format("The family %s doesn't contain item %s", getFamilyDescription(), object.toString()));
      }

      if (curr == position) {
        break;
      }

      final ImmutableList<C> newList;

      // Forward move: for [a,b,c,d,e] with curr 1 and position 3 the parts are [a], [c], b, [d,e],
      // giving [a,c,b,d,e], so b ends at index 2. A position up to size is accepted here, since
      // the last subList is then empty.
      if (curr < position) {
        // cX.. положение  cY - новое положение
        //      X   Y
        // .. c .. .. ..
        // .. .. .. c ..

        //      X       Y
        // .. c .. .. .. ..
        // .. .. .. Y c .. ..

        newList =
          ImmutableList.<C>builder()
            .addAll(oldList.subList(0, curr))       // до X исключительно окрестность X
            .addAll(oldList.subList(curr + 1, position)) // между X и Y окрестность X Y
            .add(oldList.get(curr))                 // X
            .addAll(oldList.subList(position, oldList.size())) // окрестность Y
            .build();
      } else {
        //          Y      X
        // .. .. .. c  .. ...
        // .. c .. .. .. ...

        //          Y      X
        // .. c .. .. .. ...
        // .. .. .. X Y .. ...

        newList =
          ImmutableList.<C>builder()
            .addAll(oldList.subList(0, position))       // окрестность Y
            .add(oldList.get(curr))                     // X
            .addAll(oldList.subList(position, curr))    // между Y и X, окрестность X
            .addAll(oldList.subList(curr + 1, oldList.size())) // после X окрестность Y
            .build();
      }
      ok = myChildren.compareAndSet(oldList, newList);

      // in case of NaturalPositioned children we must update the position values for objects
      if (ok && myNaturalOrdered) {
        // Only indexes between the old and new index can shift, so only that inclusive range is
        // renumbered; in the forward example above indexes 1 to 3 receive positions 2 to 4.
        final int p1, p9;
        if (curr < position) {
          p1 = curr;
          p9 = position;
        }
        else {
          p1 = position;
          p9 = curr;
        }
        // Positions are 1-based, hence i + 1.
        for (int i = p9; i >= p1; i-- ) {
          final NaturalPositioned element = (NaturalPositioned)newList.get(i);
          element.setPosition((short)(i + 1));
        }
      }
    }
  }

  @Override
  @NotNull
  public ImmutableList<C> asList() {
    return myChildren.get();
  }

  @Override
  @NotNull
  public Collection<? extends DbmObject> getChildNodes() {
    return asList();
  }

  /**
   * Methods invocation supports multithreading.
   * Though consistency of the object structure is not provided actually.
   * Only the 'modifying' method family can be run in different threads concurrently.
   *
   * @param object object to be removed
   */
  @Override
  void removeObject(@NotNull final DbmObject object) {
    // Unlike move, an object that is not a child is ignored without an error.
    modifying();
    boolean ok = false;
    while (!ok) {
      final ImmutableList<C> oldList = myChildren.get();

      int curr = oldList.indexOf(object);
      if (curr == -1) {
        return;
      }

      final ImmutableList<C> newList =
        ImmutableList.<C>builder()
          .addAll(oldList.subList(0, curr))     // c..
          .addAll(oldList.subList(curr + 1, oldList.size())) // ..
          .build();

      ok = myChildren.compareAndSet(oldList, newList);
      // Only children after the removed index shift left by one, so renumbering starts at curr;
      // for [a,b,c] removing b leaves c at index 1 with position 2.
      if (ok && myNaturalOrdered) {
        final int n = newList.size();
        for (int i = curr; i < n; i++ ) {
          final NaturalPositioned element = (NaturalPositioned)newList.get(i);
          element.setPosition((short)(i + 1));
        }
      }
    }
  }

  /**
   * Method is guaranteed to finish when it was called in a single thread environment.
   * Otherwise may hang some of the threads (including the calling one).
   */
  @Override
  public void reorder() {
    // Positioned children sort with the natural comparator, all others with the general one.
    final Comparator<? super C> comparator =
      myNaturalOrdered
        ? FamilyUtil.NATURAL_COMPARATOR
        : FamilyUtil.GENERAL_COMPARATOR;
    modifying();
    boolean ok = false;
    while (!ok) {
      final ImmutableList<C> oldList = myChildren.get();
      // With zero or one child there is nothing to sort.
      if (oldList.size() <= 1) {
        return;
      }
      // The snapshot is immutable, so sorting happens on a mutable copy that is then frozen.
      final ArrayList<C> al = new ArrayList<>(oldList);
      Collections.sort(al, comparator);
      final ImmutableList<C> newList = ImmutableList.copyOf(al);
      // Positions are not renumbered after sorting.
      ok = myChildren.compareAndSet(oldList, newList);
    }
  }

  @Override
  public void markChildrenAsSyncPending() {
    final ImmutableList<C> children = myChildren.get();
    for (C child : children) {
      // Flags every child in the current snapshot; children surviving until
      // removeSyncPendingChildren must have the flag cleared again, as renew and createOrGet do.
      child.markSyncPending();
    }
  }

  @Override
  public void removeSyncPendingChildren() {
    if (isEmpty()) {
      return;
    }
    Collection<C> droppingObjects = null;
    boolean ok = false;
    while (!ok) {
      final ImmutableList<C> oldList = myChildren.get();
      final ImmutableList.Builder<C> b = ImmutableList.builder();
      // Reset on every retry so that a lost race does not carry drop candidates from an older
      // list.
      droppingObjects = null;
      boolean wasFilteredOnes = false;
      for (C c : oldList) {
        if (c.isSyncPending()) {
          if (droppingObjects == null) {
            droppingObjects = new LinkedList<>();
          }
          droppingObjects.add(c);
          wasFilteredOnes = true;
        }
        else {
          b.add(c);
        }
      }
      // Leaves before modifying when nothing is flagged, so a sync with no removals is not
      // reported as a write.
      if (!wasFilteredOnes) {
        break;
      }

      // === it is here when we need to save new list in order to keep the dropping objects
      //     or return back in case we deleted nothing
      modifying();
      final ImmutableList<C> newList = b.build();
      ok = myChildren.compareAndSet(oldList, newList);
      // Objects are dropped only after this thread's swap wins, and then every remaining child is
      // renumbered from 1, as gaps can be anywhere.
      if (ok && droppingObjects != null) {
        for ( C droppingObject : droppingObjects) {
          droppingObject.drop();
        }
        if (myNaturalOrdered) {
          final int n = newList.size();
          for (int i = 0; i < n; i++ ) {
            final NaturalPositioned element = (NaturalPositioned)newList.get(i);
            element.setPosition((short)(i + 1));
          }
        }
      }
    }
  }

  @Override
  public void remove(@NotNull Predicate<? super C> condition) {
    final ImmutableList<C> children = myChildren.get();
    if (children.isEmpty()) {
      return;
    }
    modifying();
    // Does not rebuild myChildren itself; it calls drop on each matching child of the snapshot
    // taken at entry, walking from the end.
    for (int i = children.size() - 1; i >= 0; i-- ) {
      final C child = children.get(i);
      if (condition.test(child)) {
        child.drop();
      }
    }
  }

  @Override
  public void clear() {
    final ImmutableList<C> children = myChildren.get();
    if (children.isEmpty()) {
      return;
    }
    modifying();
    // Like remove, only drop is called on each child of the entry snapshot, from last to first;
    // the list is not swapped here.
    for (int i = children.size() - 1; i >= 0; i-- ) {
      children.get(i).drop();
    }
  }

  /**
   * Guard method for write operations.
   */
  protected abstract void modifying();

  @Override
  public String toString() {
    final ImmutableList<C> children = myChildren.get();
    final int n = children.size();
    // Children are joined with ", ", so two children named a and b give "a, b" and an empty family
    // gives an empty string.
    switch (n) {
    case 0:
      return "";
    case 1:
      return children.get(0).toString();
    default: {
      final StringBuilder b = new StringBuilder();
      b.append(children.get(0).toString());
      for (int i = 1; i < n; i++ ) {
        b.append(',').append(' ').append(children.get(i).toString());
      }
      return b.toString();
    }
    }
  }

  @Override
  public int size() {
    return myChildren.get().size();
  }

  @Override
  public boolean isEmpty() {
    return myChildren.get().isEmpty();
  }

  @Override
  public boolean isNotEmpty() {
    return !myChildren.get().isEmpty();
  }

  @Override
  public boolean contains(Object o) {
    return myChildren.get().contains(o);
  }

  @Override
  public boolean containsAll(Collection<?> collection) {
    return myChildren.get().containsAll(collection);
  }

  @Override
  @NotNull
  public Iterator<C> iterator() {
    return myChildren.get().iterator();
  }

  @Override
  @NotNull
  public C[] toArray() {
    final ImmutableList<C> objects = myChildren.get();
    final int n = objects.size();
    // The array is created with the runtime child class so the result really is a C[], not an
    // Object[] behind the cast.
    @SuppressWarnings("unchecked")
    final C[] array = (C[])Array.newInstance(myChildClass, n);
    return objects.toArray(array);
  }

  @Override
  @NotNull
  public <T> T[] toArray(T[] a) {
    return myChildren.get().toArray(a);
  }

  @Override
  public int indexOf(Object o) {
    return myChildren.get().indexOf(o);
  }

  @Override
  public int lastIndexOf(Object o) {
    return myChildren.get().lastIndexOf(o);
  }

  @Override
  @NotNull
  public Class<C> getChildClass() {
    return myChildClass;
  }


}
