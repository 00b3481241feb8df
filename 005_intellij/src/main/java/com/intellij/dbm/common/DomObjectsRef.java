package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

/**
 * An ordered sequence of references to objects, resolved or kept by name.
 * 
 *
 * @param <T> the type of objects of the similar type.
 */
@SuppressWarnings("StringEquality")
public abstract class DomObjectsRef<T extends DbmNamedObject> implements PropertyHolder, MultiRef<T> {
  /**
   * A reference to {@code DbmObject}. It holds either a name {@code myName}
   * or an object {@code myObject}.
   * 
   *
   * @param <T> the type of objects
   */
  static final class Ref<T extends DbmNamedObject> implements DbmObjectListener {
    /**
     * A Ref holds either an object or a name. While an object is attached, the name is read from
     * the object, so renames are followed.
     */
    @Nullable private volatile T myObject;
    @Nullable private volatile String myName;

    Ref(@NotNull T object) {
      myObject = object;
      ((DbmObject)myObject).registerListener(this);
    }

    Ref(@NotNull String name) {
      myName = name;
    }

    private void attachObject(@NotNull T object) {
      // Re-attaching the same object would register its listener a second time.
      if (myObject == object) return;
      // The previous object's listener is removed before the new object is attached.
      if (myObject != null) detachObject();
      myObject = object;
      ((DbmObject)object).registerListener(this);
      myName = null;
    }

    private void detachObject() {
      final T object = myObject;
      if (object != null) {
        // The last known name is kept, so the reference falls back to a by-name reference.
        myName = object.getNameOrNull();
        ((DbmObject)object).deregisterListener(this);
        myObject = null;
      }
    }

    void resolved(@NotNull T object) {
      attachObject(object);
    }

    @Override
    public void objectIsDropped(final DbmObject object) {
      // A notice from an object this Ref no longer holds only unsubscribes.
      if (myObject == object) detachObject();
      else object.deregisterListener(this);
    }

    public void drop() {
      if (myObject != null) detachObject();
    }

    @Nullable
    public T getObject() {
      return myObject;
    }

    @Nullable
    public String getName() {
      final T object = myObject;
      return object != null ? object.getNameOrNull() : myName;
    }

    boolean isResolved() {
      return myObject != null;
    }

    @Override
    public String toString() {
      final T object = myObject;
      return object != null ?
             "+ " + object.getNameOrNull() :
             "- " + myName;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Ref that = (Ref) o;
      // Objects are compared by identity. `hashCode` uses the effective name, which equal refs
      // share.
      return myObject == that.myObject && Strings.eq(myName, that.myName);
    }

    @Override
    public int hashCode() {
      final String name = getName();
      return name != null ? name.hashCode() : 0;
    }
  }

  /**
   * Copy-on-write lists are iterated over a snapshot, so loops here tolerate concurrent changes to
   * the list.
   */
  private final CopyOnWriteArrayList<Ref<T>> myRefs;
  @NotNull protected final DbmObject myOwner; 
  @NotNull protected final Resolver<? extends T> myResolver;

  DomObjectsRef(@NotNull DbmObject owner, @NotNull Resolver<? extends T> resolver) {
    myRefs = new CopyOnWriteArrayList<Ref<T>>();
    myOwner = owner;
    myResolver = resolver;
  }

  private void addObject(@NotNull T object) {
    final Ref<T> newRef = new Ref<T>(object);
    myRefs.add(newRef);
  }

  protected void addName(@NotNull String deduplicatedName) {
    final Ref<T> newRef = new Ref<T>(deduplicatedName);
    myRefs.add(newRef);
  }

  /**
   * Add a reference to the object.
   * 
   * @param object a similar object
   */
  public void add(@NotNull T object) {
    // The owner is told about the change before the list is altered.
    myOwner.modifying();
    addObject(object);
  }

  /**
   * Add a reference by name, resolving it to an object when possible.
   *
   * @param name a similar object name
   */
  public void add(@NotNull String name) {
    myOwner.modifying();
    T resolvedObject = myResolver.resolve(name);
    if (resolvedObject != null) {
      addObject(resolvedObject);
    } else {
      // an unresolved name is interned to share equal strings
      String deduplicatedName = DbUtil.intern(name);
      addName(deduplicatedName);
    }
  }

  /**
   * Set objects of the list.
   *
   * @param objects a list of objects
   */
  public void setObjects(T... objects) {
    // Old refs are dropped, which removes their listeners, before the new objects are added.
    invalidateAndClearState();
    for (T object : objects) addObject(object);
  }

  public void setObjects(@NotNull Collection<T> objects) {
    invalidateAndClearState();
    for (T object : objects) addObject(object);
  }

  /**
   * Set names of the list, null names are replaced with question marks.
   *
   * @param names a list of names
   */
  public void setNames(String... names) {
    invalidateAndClearState();
    // Each name goes through add(String), so it is resolved against the resolver when possible.
    for (String name : names) add(StringUtil.notNullize(name, "?"));
  }

  public void setNames(@NotNull Collection<String> names) {
    invalidateAndClearState();
    for (String name : names) add(name);
  }

  /**
   * Try to resolve all names.
   */
  public void resolveAll() {
    for (Ref<T> ref : myRefs) {
      if (!ref.isResolved()) {
        final String name = ref.getName();
        if (name == null) continue;
        final T resolvedObject = myResolver.resolve(name);
        if (resolvedObject != null) ref.resolved(resolvedObject);
      }
    }
  }

  /**
   * Forget references resolved to this object.
   *
   * @param object a dropped object
   */
  public void remove(@NotNull T object) {
    if (myRefs.isEmpty()) return;
    myOwner.modifying();
    // Iterating backwards keeps the not-yet-visited indices valid after each removal.
    for (int i = myRefs.size() - 1; i >= 0; --i) {
      Ref<T> ref = myRefs.get(i);
      if (ref.getObject() == object) { myRefs.remove(i); ref.drop(); }
    }
  }

  /**
   * Forget references with this name, resolved or not.
   * 
   * @param name an original name
   */
  public void remove(@NotNull String name) {
    if (myRefs.isEmpty()) return;
    myOwner.modifying();
    for (int i = myRefs.size() - 1; i >= 0; --i) {
      Ref<T> ref = myRefs.get(i);
      // Names are compared by reference, so only the same String instance matches.
      if (ref.getName() == name) { myRefs.remove(i); ref.drop(); }
    }
  }

  protected void invalidateAndClearState() {
    // The owner is notified even when the list is already empty; `clearState` skips that case.
    myOwner.modifying();
    if (myRefs.isEmpty()) return;
    // The refs are snapshotted and the list cleared before dropping them, so no dropped Ref stays
    // listed.
    @SuppressWarnings("unchecked") final Ref<T>[] refs = myRefs.toArray(new Ref[0]);
    myRefs.clear();
    for (Ref<T> ref : refs) ref.drop();
  }

  /**
   * Drop all references, if there are any.
   *
   */
  @Override
  public void clearState() {
    if (myRefs.isEmpty()) return;
    invalidateAndClearState();
  }

  /**
   * Collect the names of all references, resolved or not.
   *
   */
  protected void retrieveNamesAsIs(@NotNull Collection<String> names) {
    for (Ref<T> ref : myRefs) {
      final String name = ref.getName();
      if (name != null) {
        names.add(name);
      }
    }
  }

  protected void retrieveResolvedObjectsAsIs(@NotNull Collection<T> objects) {
    for (Ref<T> ref : myRefs) {
      final T object = ref.getObject();
      if (object != null) {
        objects.add(object);
      }
    }
  }

  /**
   * Names of the referenced objects.
   *
   */
  @Override
  public abstract Collection<String> names();

  public abstract List<String> namesOrdered();

  /**
   * Resolved referenced objects.
   *
   */
  @Override
  public abstract List<T> resolveObjects();

  public boolean contains(String name) {
    for (Ref<T> ref : myRefs) {
      if (Strings.eq(ref.getName(), name)) return true;
    }
    return false;
  }

  /**
   * Get the name at the index of the list.
   *
   * @param index the index to get the name
   * @return the name
   */
  @Nullable
  public String getName(int index) {
    final List<String> names = namesOrdered();
    // An index past the end yields null; a negative index throws.
    return index < names.size() ? names.get(index) : null;
  }


  /**
   * Return the name of the first reference, or null if there are none.
   *
   */
  @Nullable
  public String firstName() {
    for (Ref<T> ref : myRefs) {
      // Returns on the first element; insertion order applies here, not the sorted or family
      // order.
      return ref.getName();
    }
    return null;
  }

  public boolean isNotEmpty() {
    return !myRefs.isEmpty();
  }

  public boolean isEmpty() {
    return myRefs.isEmpty();
  }

  @Override
  public int size() {
    return myRefs.size();
  }

  @Override
  public MultiRef.It<T> iterate() {
    // Iterates over a copy from `names()`. `remove()` edits only that copy, and every `resolve()`
    // call asks the resolver again.
    final Collection<String> names = names();
    if (names == null || names.isEmpty()) {
      return DasUtil.emptyMultiRefIterator();
    } else {
      return new MultiRef.It<T>() {
        final Iterator<String> it = names.iterator();
        String cur;

        @Nullable
        @Override
        public T resolve() {
          return myResolver.resolve(cur);
        }

        @Override
        public boolean hasNext() {
          return it.hasNext();
        }

        @Override
        public String next() {
          return cur = it.next();
        }

        @Override
        public void remove() {
          it.remove();
        }
      };
    }
  }

  /**
   * Get the name or names as a string representation.
   * For a single name returns the name itself, for multiple names returns names joined with a comma.
   *
   * @return string that represents names
   */
  @Override
  public String toString() {
    final List<String> names = namesOrdered();
    final int n = names.size();
    switch (n) {
      case 0: return "";
      case 1: return names.get(0);
      default: {
        final StringBuilder b = new StringBuilder();
        b.append(names.get(0));
        // For example, names a, b, c give "a,b,c".
        for (int i = 1; i < n; ++i) b.append(',').append(names.get(i));
        return b.toString();
      }
    }
  }

  /**
   * Format the names as text, separating them by line breaks
   * @return names as a multi-line string
   */
  @Override
  public String exportState() {
    // One name per line; `importState` reads the same format back.
    return StringUtil.join(namesOrdered(), "\n");
  }

  /**
   * Unformat the names from a string, splitting the text into separated names by line breaks
   */
  @Override
  public void importState(@NotNull String text) {
    // Replaces all existing refs with the imported names.
    setNames(StringUtil.splitByLines(text));
  }

  interface Modifier<T extends DbmNamedObject> {
    @Nullable
    ImmutableList<Ref<T>> modify(@NotNull ImmutableList<Ref<T>> refs);
  }

  /**
   * Counts over a snapshot, so the result can be stale under concurrent changes.
   */
  int countResolvedRefs() {
    int counter = 0;
    for (Ref<T> ref : myRefs) {
      if (ref.isResolved()) counter++;
    }
    return counter;
  }

  int countUnresolvedRefs() {
    int counter = 0;
    for (Ref<T> ref : myRefs) {
      if (!ref.isResolved()) counter++;
    }
    return counter;
  }
}
