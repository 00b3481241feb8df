/*
 * Keeps a tree of model elements grouped into families of children, with reads and changes guarded
 * by one read/write lock. A change runs inside modify: it clears the created, modified and removed
 * sets, runs the modifier under the write lock, and then reports the three sets to the listeners.
 * Elements report their own changes to the model: family operations call the owner's modifying()
 * and the model's doingObjectCreate, and drops call doingObjectRemove. Family subclasses add
 * lookup by position, name or object id over the same list, which stays null while the family has
 * no members.
 */
package com.intellij.database.model.impl;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.ModelReader;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModIdentifyingFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("Duplicates")
public abstract class BaseModel implements BasicModModel {
  /**
   * Filled while a modifier runs and cleared at the start of the next modify; an element added
   * twice is kept once because these are sets.
   */
  private final THashSet<BaseElement> myLastCreatedElements = new THashSet<>();
  private final THashSet<BaseElement> myLastModifiedElements = new THashSet<>();
  private final THashSet<BaseElement> myLastRemovedElements = new THashSet<>();

  /**
   * Readers share the read lock, and modify takes the write lock, so a reader never sees a change
   * half done.
   */
  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  /**
   * Held from the start of a modify call until its listeners are notified, so the change sets of
   * one call are not cleared by the next call while they are being reported.
   */
  private final ReentrantLock myModifyLock = new ReentrantLock();
  /**
   * Holds the id of the thread running a modifier, and Long.MIN_VALUE while no modifier is
   * running.
   */
  private volatile long myModificationThreadId = Long.MIN_VALUE;
  /**
   * Iteration works on a snapshot, so a listener that adds or removes listeners while being
   * notified does not disturb the loop in progress.
   */
  private final CopyOnWriteArrayList<BasicModelListener> myListeners = new CopyOnWriteArrayList<>();

  @NotNull
  public abstract BasicRoot getRoot();

  /**
   * Several readers may run at once, but a reader waits while a modify holds the write lock; the
   * lock is released even if the reader throws.
   */
  @Override
  public <V> V read(@NotNull ModelReader<? super BasicModel, V> reader) {
    ReentrantReadWriteLock.ReadLock lock = myLock.readLock();
    lock.lock();
    try {
      return reader.perform(this);
    }
    finally {
      lock.unlock();
    }
  }

  /**
   * Modifies the whole model, using the root from getRoot() as the element to change.
   */
  @Override
  public <R extends BasicModRoot> void modify(@NotNull Class<R> rootClass, @NotNull ModelModifier<? super R> modifier) {
    modify(getRoot(), rootClass, modifier);
  }

  /**
   * Checks that the element belongs to this model and is an instance of clazz before running the
   * modifier, so the modifier never receives an element of the wrong type.
   */
  @Override
  public <E extends BasicElement, M extends E> void modify(@NotNull E element,
                                                           @NotNull Class<M> clazz,
                                                           @NotNull ModelModifier<? super M> modifier) {
    if (element.getModel() == null) {
      throw new IllegalArgumentException("Orphan element (the element doesn't belong to any model)");
    }
    if (element.getModel() != this) {
      throw new IllegalArgumentException("Alien element (the element belong to another model)");
    }

    Class<? extends BasicElement> elementClass = element.getClass();
    if (!clazz.isAssignableFrom(elementClass)) {
      throw new IllegalArgumentException("Attempt to modify element of " + elementClass.getSimpleName() + " as an instance of " + clazz.getSimpleName());
    }

    M modElement = clazz.cast(element);// the same object as element
    modify(modElement, modifier);
  }

  /**
   * The modify lock is taken before the write lock and released only after listeners are notified.
   * The write lock is released first, so listeners may call read() on the model during
   * notification.
   */
  private <E extends BasicElement> void modify(@NotNull E element, @NotNull ModelModifier<? super E> modifier) {
    ReentrantReadWriteLock.WriteLock lock = myLock.writeLock();
    myModifyLock.lock();
    lock.lock();
    try {
      // Clearing here rather than after notification keeps the sets reported by the previous call
      // intact until this call begins.
      clearModifications();
      myModificationThreadId = Thread.currentThread().getId();

      modifier.perform(element);
    }
    finally {
      // Listeners are notified even when the modifier throws, so changes made before the failure
      // are still reported.
      lock.unlock();
      myModificationThreadId = Long.MIN_VALUE;

      try {
        notifyListeners();
      }
      finally {
        myModifyLock.unlock();
      }
    }
  }

  /**
   * Called by families after a new element has been appended to their list.
   */
  void doingObjectCreate(@NotNull BaseElement element) {
    doingAnyModification();
    myLastCreatedElements.add(element);
  }

  /**
   * Called through BaseElement.modifying(), which families call on their owner before adding or
   * removing children.
   */
  void doingObjectModify(@NotNull BaseElement element) {
    doingAnyModification();
    myLastModifiedElements.add(element);
  }

  void doingObjectRemove(@NotNull BaseElement element) {
    doingAnyModification();
    myLastRemovedElements.add(element);
  }

  private void doingAnyModification() {
  }

  /**
   * Duplicates are not filtered, so a listener added twice is notified twice.
   */
  @Override
  public void addListener(BasicModelListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeListener(BasicModelListener listener) {
    myListeners.remove(listener);
  }

  /**
   * Reduces the sets so that each element is reported at most once. For example, if A is created
   * and then dropped in one modify, created={A} and removed={A} become created={} and removed={A}.
   * If B is created and then modified, B is reported only as created.
   */
  private void notifyListeners() {
    myLastCreatedElements.removeAll(myLastRemovedElements);
    myLastModifiedElements.removeAll(myLastRemovedElements);
    myLastModifiedElements.removeAll(myLastCreatedElements);

    if (myLastCreatedElements.isEmpty() &&
        myLastModifiedElements.isEmpty() &&
        myLastRemovedElements.isEmpty()
       ) {
      return;
    }

    // These are read-only views of the live sets, not copies, so a listener that keeps them will
    // see them cleared by the next modify.
    Set<BasicElement>
      lastCreatedElements = Collections.unmodifiableSet(myLastCreatedElements),
      lastModifiedElements = Collections.unmodifiableSet(myLastModifiedElements),
      lastRemovedElements = Collections.unmodifiableSet(myLastRemovedElements);

    for (BasicModelListener listener : myListeners) {
      listener.modified(lastCreatedElements, lastModifiedElements, lastRemovedElements);
    }
  }

  private void clearModifications() {
    myLastCreatedElements.clear();
    myLastModifiedElements.clear();
    myLastRemovedElements.clear();
  }

  /**
   * The inner class ties each element to the model instance that created it, which is how
   * getModel() and the ownership checks in modify work.
   */
  public abstract class BaseElement implements BasicModElement {
    @NotNull
    @Override
    public BasicModModel getModel() {
      return BaseModel.this;
    }

    /**
     * Families call this on their owner whenever the owner's children change, so the owner is
     * reported as modified.
     */
    protected void modifying() {
      doingObjectModify(this);
    }

    /**
     * Passes true so the element also takes itself out of its parent family.
     */
    @Override
    public void drop() {
      internalDrop(true);
    }

    abstract void internalDrop(boolean removeFromParent);
  }

  /**
   * The root cannot be dropped and is never sync pending; setSyncPending(false) does nothing, and
   * true throws.
   */
  public abstract class BaseRoot extends BaseElement implements BasicModRoot {
    @Override
    public void setSyncPending(boolean syncPending) {
      if (syncPending) throw new IllegalStateException("Cannot set the root element as sync pending");
    }

    @Override
    public boolean isSyncPending() {
      return false;
    }

    @Override
    public final void internalDrop(boolean removeFromParent) {
      throw new IllegalStateException("Cannot drop a root element");
    }

    @Override
    public boolean isDropped() {
      return false;
    }

    @NotNull
    @Override
    public String calculateDisplayOrder() {
      return "ROOT";
    }
  }

  /**
   * Adds a cached display order and the dropped and sync-pending flags to elements that live
   * inside a parent family.
   */
  public abstract class BaseRegularElement extends BaseElement {
    @NotNull
    protected final BaseFamily<?> myParentFamily;

    /**
     * Null means the cache is stale; modifying() resets it to null.
     */
    @Nullable
    private transient String myDisplayOrder = null;
    private transient boolean myDropped = false;
    private transient boolean mySyncPending = false;

    public BaseRegularElement(@NotNull BaseFamily<?> parentFamily) {
      super();
      myParentFamily = parentFamily;
    }

    /**
     * A change to this element clears the cached display order, so the next getDisplayOrder()
     * recalculates it.
     */
    @Override
    protected void modifying() {
      super.modifying();
      myDisplayOrder = null;
    }

    @NotNull
    @Override
    public final String getDisplayOrder() {
      // Reads the field once into a local variable, so the returned value is never null even if
      // modifying() clears the field concurrently.
      String o = myDisplayOrder;

      if (o == null) {
        myDisplayOrder = o = calculateDisplayOrder();
      }

      return o;
    }

    @Override
    public void setSyncPending(boolean syncPending) {
      mySyncPending = syncPending;
    }

    @Override
    public boolean isSyncPending() {
      return mySyncPending;
    }

    /**
     * Records the removal before calling dropChildren. Families pass false because they take the
     * element out of their own list themselves.
     */
    @Override
    public final void internalDrop(boolean removeFromParent) {
      doingObjectRemove(this);
      dropChildren();

      if (removeFromParent) {
        // The family matches by identity, so only this exact object is removed, and the family
        // also marks its owner as modified.
        myParentFamily.remove(e -> e == this);
      }

      myDropped = true;
    }

    @Override
    public boolean isDropped() {
      return myDropped;
    }
  }

  /**
   * myElements is null whenever the family has no members; an empty list is never kept, which is
   * why hasChildren only tests for null.
   */
  public static abstract class BaseFamily<E extends BaseElement> implements ModFamily<E> {
    @Nullable
    protected volatile List<E> myElements;
    @NotNull
    protected final BaseElement owner;

    public BaseFamily(@NotNull BaseElement owner) {
      myElements = null;
      this.owner = owner;
    }

    @NotNull
    protected abstract E instantiate();

    @NotNull
    @Override
    public E createNewOne() {
      BaseModel model = (BaseModel)owner.getModel();
      owner.modifying();
      E newOne = instantiate();
      if (myElements == null) myElements = new ArrayList<>();
      myElements.add(newOne);
      model.doingObjectCreate(newOne);
      return newOne;
    }

    @NotNull
    @Override
    public BasicModModel getModel() {
      return owner.getModel();
    }

    @NotNull
    @Override
    public BaseElement getOwner() {
      return owner;
    }

    /**
     * Throws IllegalStateException if the family is empty; an index out of range in a non-empty
     * family makes the list throw instead.
     */
    @NotNull
    @Override
    public E get(int index) {
      List<E> elements = myElements;
      if (elements == null) throw new IllegalStateException("The family is empty");
      return elements.get(index);
    }

    @NotNull
    @Override
    public E first() {
      List<E> elements = myElements;
      if (elements == null) throw new IllegalStateException("Family is empty");
      return elements.get(0);
    }

    @NotNull
    @Override
    public E last() {
      List<E> elements = myElements;
      if (elements == null) throw new IllegalStateException("Family is empty");
      return elements.get(elements.size() - 1);
    }

    @Override
    public int indexOf(@Nullable BasicElement element) {
      if (element == null) return -1;
      List<E> elements = myElements;
      if (elements == null) return -1;
      return elements.indexOf(element);
    }

    @Override
    public boolean hasChildren() {
      List<E> elements = myElements;
      return elements != null;
    }

    @Override
    @Nullable
    public E find(@NotNull Predicate<? super E> predicate) {
      List<E> elements = myElements;
      if (elements == null) return null;

      for (E e : elements) {
        if (predicate.test(e)) return e;
      }

      return null;
    }

    /**
     * An empty family returns an empty iterator instead of null.
     */
    @Override
    public Iterator<E> iterator() {
      List<E> elements = myElements;
      return elements != null ? elements.iterator() : Collections.emptyListIterator();
    }

    /**
     * Walks from the end, so removing index i does not shift elements that are still to be tested.
     * The owner is marked modified only on the first match, and not at all if nothing matches. The
     * list is set back to null once it is empty.
     */
    @Override
    public void remove(@NotNull Predicate<? super E> condition) {
      List<E> elements = myElements;
      if (elements == null) {
        return;
      }

      int n = elements.size();
      boolean modificationSent = false;
      for (int i = n - 1; i >= 0; i--) {
        E e = elements.get(i);
        if (condition.test(e)) {
          if (!modificationSent) {
            modificationSent = true;
            owner.modifying();
          }
          e.internalDrop(false);
          elements.remove(i);
        }
      }

      if (elements.isEmpty()) myElements = null;
    }

    /**
     * The family is emptied before its members are dropped, in reverse order; they are dropped
     * with false so they do not call back into this family's list.
     */
    @Override
    public void clear() {
      List<E> elements = myElements;
      if (elements == null) {
        return;
      }

      owner.modifying();
      myElements = null;

      for (int i = elements.size() - 1; i >= 0; i--) {
        E e = elements.get(i);
        e.internalDrop(false);
      }
    }
  }

  /**
   * Holds at most one element, the first entry in the list.
   */
  public static abstract class BaseSingletonFamily<E extends BaseElement> extends BaseFamily<E> implements ModSingletonFamily<E> {
    public BaseSingletonFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    @Nullable
    @Override
    public E get() {
      List<E> elements = myElements;
      return elements != null ? elements.get(0) : null;
    }

    @NotNull
    @Override
    public E createNewOne() {
      owner.modifying();
      assert myElements == null;
      E newOne = instantiate();
      // The element is stored in a single-element list.
      myElements = new ArrayList<>(Collections.singletonList(newOne));
      ((BaseModel)owner.getModel()).doingObjectCreate(newOne);
      return newOne;
    }

    @NotNull
    @Override
    @SuppressWarnings("ConstantConditions")
    public E createOrGet() {
      return get() != null ? get() : createNewOne();
    }
  }

  public static abstract class BasePositioningFamily<E extends BaseElement & BasicModArrangedElement>
    extends BaseFamily<E> implements ModPositioningFamily<E> {
    public BasePositioningFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * Keeps the list sorted by position. If an element already has the position, that element is
     * returned. For example, with positions [1,3,5] and position 4, the scan stops at 5 with
     * index=2. The new element is appended at index 3, removed from there and inserted at index 2,
     * giving [1,3,4,5]. With position 6 no element is larger, so index stays 3 and the element
     * ends up at the end.
     */
    @Override
    public E createOrGetAt(short position) {
      List<E> elements = myElements;
      if (elements == null) {
        // createNewOne already added the element to a new list; this then replaces that list with
        // another one that holds only the same element.
        E element = createNewOne();
        element.setPosition(position);
        myElements = new ArrayList<>();
        myElements.add(element);
        return element;
      }

      int n = elements.size();
      int index = n;

      for (int i = 0; i < n; i++) {
        E element = elements.get(i);
        short p = element.getPosition();
        if (p == position) return element;
        if (p > position) {
          index = i;
          break;
        }
      }

      E element = createNewOne();
      element.setPosition(position);

      // createNewOne() appended the element; move it to its sorted place
      myElements.remove(n);
      myElements.add(index, element);
      return element;
    }

    @Override
    @Nullable
    public E getByNaturalPosition(short position) {
      List<E> elements = myElements;
      if (elements == null) return null;

      int n = elements.size();
      for (int i = 0; i < n; i++) {
        E element = elements.get(i);
        if (element.getPosition() == position) return element;
      }

      return null;
    }
  }

  public static abstract class BaseNamingFamily<E extends BaseElement & BasicModNamedElement> extends BaseFamily<E> implements ModNamingFamily<E> {
    public BaseNamingFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * The lookup is case-sensitive, so with "Abc" already present, createOrGet("abc") creates a
     * second element.
     */
    @Override
    public E createOrGet(@NotNull String name) {
      E element = get(name);

      if (element == null) {
        element = createNewOne();
        element.setName(name);
      }

      return element;
    }

    @Nullable
    @Override
    public E get(@NotNull String name) {
      return get(name, true);
    }

    /**
     * Linear scan in list order, so when names repeat, the earliest element wins.
     */
    @Nullable
    @Override
    public E get(@NotNull String name, boolean caseSensitive) {
      List<E> elements = myElements;
      if (elements == null) return null;

      int n = elements.size();
      for (int i = 0; i < n; i++) {
        E element = elements.get(i);
        boolean matched = caseSensitive ? element.getName().equals(name) : element.getName().equalsIgnoreCase(name);
        if (matched) return element;
      }

      return null;
    }
  }

  public static abstract class BaseIdentifyingFamily<E extends BaseElement & BasicModIdentifiedElement>
    extends BaseFamily<E> implements ModIdentifyingFamily<E> {
    public BaseIdentifyingFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * Returns the first element whose id matches; otherwise it appends a new element with that id.
     */
    @NotNull
    @Override
    public E createOrGet(long objectId) {
      E element = getByObjectId(objectId);

      if (element == null) {
        element = createNewOne();
        element.setObjectId(objectId);
      }

      return element;
    }

    @Nullable
    @Override
    public E getByObjectId(long objectId) {
      List<E> elements = myElements;
      if (elements == null) return null;

      int n = elements.size();
      for (int i = 0; i < n; i++) {
        E element = elements.get(i);
        if (element.getObjectId() == objectId) {
          return element;
        }
      }

      return null;
    }
  }

  public static abstract class BasePositioningNamingFamily
    <E extends BaseElement & BasicModArrangedElement & BasicModNamedElement>
    extends BaseNamingFamily<E> implements ModPositioningNamingFamily<E> {
    public BasePositioningNamingFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * Tries three matches in order: same position and name; same position with the NO_NAME
     * constant (compared by reference); then position 0 with the same name. For example, with [(2,
     * NO_NAME), (0, "id")], renewAt(2,"id") renames the first element, while renewAt(3,"id") moves
     * the second one to position 3. If the family is empty, findFirst returns null at each step,
     * so a new element is created. New elements are appended, not placed by position.
     */
    @Override
    public E renewAt(short position, @NotNull String name) {
      List<E> elements = myElements;

      // exact match
      E e = BaseModel.findFirst(elements, (x) -> x.getPosition() == position && x.getName().equals(name));
      if (e != null) return e;

      // else reuse empty with said position
      e = BaseModel.findFirst(elements, (x) -> x.getPosition() == position && x.getName() == ModelConsts.NO_NAME);
      if (e != null) {
        e.setName(name);
        return e;
      }

      // else reuse one with the same name and no position
      e = BaseModel.findFirst(elements, (x) -> x.getPosition() == 0 && x.getName().equals(name));
      if (e != null) {
        e.setPosition(position);
        return e;
      }

      e = createNewOne();
      e.setPosition(position);
      e.setName(name);
      return e;
    }


    /**
     * Same sorted insertion as BasePositioningFamily.createOrGetAt, repeated here because this
     * class extends the naming family.
     */
    @Override
    public E createOrGetAt(short position) {
      List<E> elements = myElements;
      if (elements == null) {
        E element = createNewOne();
        element.setPosition(position);
        myElements = new ArrayList<>();
        myElements.add(element);
        return element;
      }

      int n = elements.size();
      int index = n;

      for (int i = 0; i < n; i++) {
        E element = elements.get(i);
        short p = element.getPosition();
        if (p == position) return element;
        if (p > position) {
          index = i;
          break;
        }
      }

      E element = createNewOne();
      element.setPosition(position);

      // createNewOne() appended the element; move it to its sorted place
      myElements.remove(n);
      myElements.add(index, element);
      return element;
    }

    @Override
    @Nullable
    public E getByNaturalPosition(short position) {
      List<E> elements = myElements;
      return BaseModel.findFirst(elements, (e) -> e.getPosition() == position);
    }
  }

  public static abstract class BaseNamingIdentifyingFamily
    <E extends BaseElement & BasicModNamedElement & BasicModIdentifiedElement>
    extends BaseNamingFamily<E> implements ModNamingIdentifyingFamily<E> {
    public BaseNamingIdentifyingFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * Long.MIN_VALUE means no id is given: the id lookup is skipped, and the name lookup only
     * takes elements whose id is also Long.MIN_VALUE. For example, renew(7,"t") first renames an
     * element with id 7. Otherwise it gives id 7 to an element named "t" that has no id. Otherwise
     * it creates a new element. A name that is the NO_NAME constant never matches by name.
     */
    @Override
    public E renew(long objectId, @NotNull String name) {
      List<E> elements = myElements;
      if (elements != null) {
        int n = elements.size();
        if (objectId != Long.MIN_VALUE) {
          for (int i = 0; i < n; i++) {
            E e = elements.get(i);
            if (e.getObjectId() == objectId) {
              e.setName(name);
              return e;
            }
          }
        }

        if (name != ModelConsts.NO_NAME) {
          for (int i = 0; i < n; i++) {
            E e = elements.get(i);
            if (e.getObjectId() == Long.MIN_VALUE && e.getName().equals(name)) {
              e.setObjectId(objectId);
              return e;
            }
          }
        }
      }

      // otherwise, creating a brand new element
      E e = createNewOne();
      e.setObjectId(objectId);
      e.setName(name);

      return e;
    }

    @NotNull
    @Override
    public E createOrGet(long objectId) {
      E element = getByObjectId(objectId);

      if (element == null) {
        element = createNewOne();
        element.setObjectId(objectId);
      }

      return element;
    }

    @Nullable
    @Override
    public E getByObjectId(long objectId) {
      List<E> elements = myElements;
      if (elements == null) return null;

      int n = elements.size();
      for (int i = 0; i < n; i++) {
        E element = elements.get(i);
        if (element.getObjectId() == objectId) {
          return element;
        }
      }

      return null;
    }
  }

  /**
   * Returns the first item that passes the predicate, or null when items is null or nothing
   * matches.
   */
  @Nullable
  @Contract(value = "null,_ -> null", pure = true)
  protected static <X> X findFirst(@Nullable Iterable<X> items, @NotNull Predicate<X> predicate) {
    if (items == null) return null;
    for (X item : items) {
      if (predicate.test(item)) return item;
    }

    return null;
  }

  /**
   * Null-safe equality: true when both values are the same reference or both null, false when only
   * one is null, and otherwise the result of equals.
   */
  protected static boolean eq(@Nullable Object value1, @Nullable Object value2) {
    return value1 == value2 ? true : value1 == null || value2 == null ? false : value1.equals(value2);
  }
}
