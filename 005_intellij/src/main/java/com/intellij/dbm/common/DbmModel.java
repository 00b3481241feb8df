/*
 * Holds a tree of database objects under a root that the subclass builds, and guards it with a
 * read-write lock. `read` runs a reader under the read lock, and each `modify` overload runs a
 * modifier between `startModifications` and `finishModifications` under the write lock. During a
 * write, calls to `doingObjectCreate`, `doingObjectModify` and `doingObjectRemove` record the
 * objects touched. When the outermost write on a thread finishes, these records become created,
 * modified and removed snapshots, and listeners get them after the lock is released.
 * `DEFAULT_META_MODEL` maps each parent kind to the child kinds it may hold and their classes.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.ModelReader;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Trinity;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import gnu.trove.THashSet;

import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

/**
 * `R` is the root type that `createRoot` returns, and `N` is the namespace type kept in that
 * root's namespace family.
 */
public abstract class DbmModel<@NotNull R extends DbmRoot<N>, @NotNull N extends DbmNamespace> implements BasicModModel {
  protected static Logger LOG = Logger.getInstance(DbmModel.class);

  // the default meta-model, you'll need to override it if you add any kinds, or change associations of the existing ones
  public static final MetaModel<DbmObject> DEFAULT_META_MODEL =
    MetaModel.<DbmObject>builder()
      .put(ObjectKind.ROOT, ObjectKind.DATABASE, DbmDatabase.class)
      .put(ObjectKind.DATABASE, ObjectKind.SCHEMA, DbmSchema.class)

      .put(ObjectKind.SCHEMA, ObjectKind.TABLE, DbmTable.class)
      .put(ObjectKind.SCHEMA, ObjectKind.VIEW, DbmView.class)
      .put(ObjectKind.SCHEMA, ObjectKind.SEQUENCE, DbmSequence.class)
      .put(ObjectKind.SCHEMA, ObjectKind.MAT_VIEW, DbmMatView.class)
      .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE, DbmSingleRoutine.class)
      .put(ObjectKind.SCHEMA, ObjectKind.SYNONYM, DbmSynonym.class)
      .put(ObjectKind.SCHEMA, ObjectKind.PACKAGE, DbmComplex.class)

      .put(ObjectKind.TABLE, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.TABLE, ObjectKind.INDEX, DbmIndex.class)
      .put(ObjectKind.TABLE, ObjectKind.KEY, DbmKey.class)
      .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DbmForeignKey.class)
      .put(ObjectKind.TABLE, ObjectKind.CHECK, DbmCheck.class)
      .put(ObjectKind.TABLE, ObjectKind.TRIGGER, DbmTrigger.class)

      .put(ObjectKind.VIEW, ObjectKind.COLUMN, DbmColumn.class)

      .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT, DbmArgument.class)

      .build();

  /**
   * Set from the constructor argument; the no-argument constructor passes `DEFAULT_META_MODEL`.
   */
  @NotNull
  public final MetaModel<DbmObject> metaModel;

  @NotNull
  private final R myRoot;

  /**
   * These concurrent set-valued maps, keyed by object, are package-visible, so other classes of
   * this package can share them without the model lock.
   */
  final MultiMap<DbmObject, DbmRef.ResolvedRef<?, ?>> forwardRefs = MultiMap.createConcurrentSet();
  final MultiMap<DbmObject, DbmRef.ResolvedRef<?, ?>> backwardRefs = MultiMap.createConcurrentSet();
  final ConcurrentMap<ObjectsRef<?, ?>, ConcurrentMap<DbmRef<?>, DbmRef<?>>> objectsRefs = ContainerUtil.newConcurrentMap();

  // track created or modified objects for notifications
  private final THashSet<DbmObject> myLastCreatedObjects = new THashSet<>();
  /**
   * `THashSet` is not synchronized; these sets are cleared and read only while the write lock is
   * held.
   */
  private final THashSet<DbmObject> myLastModifiedObjects = new THashSet<>();
  private final THashSet<DbmObject> myLastRemovedObjects = new THashSet<>();

  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  /**
   * `Long.MIN_VALUE` means that no thread is inside a modification; the field is `volatile` so
   * `isInModifyingTransaction` sees updates from other threads.
   */
  private volatile long myModificationThreadId = Long.MIN_VALUE;

  // collect objects and send them to the listeners on transactions finish (for nested modifications it fires on the outermost transaction)
  private final CopyOnWriteArrayList<BasicModelListener> myListeners = new CopyOnWriteArrayList<>();


  protected DbmModel() {
    this(DEFAULT_META_MODEL);
  }

  protected DbmModel(@NotNull MetaModel<DbmObject> meta) {
    metaModel = meta;
    // `metaModel` is assigned first so `createRoot` can use it; `createRoot` runs before any
    // subclass field initializer.
    myRoot = createRoot();
  }

  protected abstract R createRoot();

  @Override
  public <V> V read(ModelReader<? super BasicModel, V> reader) {
    // The lock is released in `finally` even if the reader throws. A thread that holds this read
    // lock and then calls `modify` blocks forever, because a `ReentrantReadWriteLock` cannot
    // upgrade a read lock to a write lock.
    startConsistentRead();
    try {
      return reader.perform(this);
    } finally {
      finishConsistentRead();
    }
  }

  public void modify(@NotNull ModelModifier<? super DbmRoot> modifier) {
    // The `DbmRoot.class` check always passes, because `R` extends `DbmRoot`.
    modify(DbmRoot.class, modifier);
  }

  @Override
  public <R2 extends BasicModRoot> void modify(@NotNull Class<R2> rootClass, @NotNull ModelModifier<? super R2> modifier) {
    // The check uses the runtime class of the root; asking for a more specific root type than the
    // model built fails here, before any lock is taken.
    if (!rootClass.isAssignableFrom(myRoot.getClass()))
      throw new IllegalArgumentException("Cannot cast " + myRoot.getClass().getSimpleName() + " to " + rootClass.getSimpleName());

    @SuppressWarnings("unchecked")
    R2 root = (R2)myRoot;
    startModifications();
    try {
      modifier.perform(root);
    } finally {
      finishModifications();
    }
  }

  @Override
  public <E extends BasicElement, M extends E> void modify(@NotNull E element, @NotNull Class<M> clazz, @NotNull ModelModifier<? super M> modifier) {
    if (element.getModel() == null)
      throw new IllegalArgumentException("Orphan element (the element doesn't belong to any model)");
    // Compared by identity, so an element of another model instance is rejected even if its
    // content is equal.
    if (element.getModel() != this)
      throw new IllegalArgumentException("Alien element (the element belong to another model)");

    Class<? extends BasicElement> elementClass = element.getClass();
    // The cast below is checked here, so `modifier` never receives an element of the wrong class.
    if (!clazz.isAssignableFrom(elementClass))
      throw new IllegalArgumentException("Attempt to modify element of " + elementClass.getSimpleName() + " as an instance of " + clazz.getSimpleName());

    @SuppressWarnings("unchecked")
    M modElement = (M)element;
    startModifications();
    try {
      modifier.perform(modElement);
    } finally {
      finishModifications();
    }
  }

  public void startConsistentRead() {
    myLock.readLock().lock();
  }

  public void finishConsistentRead() {
    myLock.readLock().unlock();
  }

  /**
   * Objects are collected in a set, so creating the same object twice in one transaction reports
   * it once.
   */
  void doingObjectCreate(@NotNull DbmObject object) {
    doingAnyModification();
    myLastCreatedObjects.add(object);
  }

  void doingObjectModify(@NotNull DbmObject object) {
    doingAnyModification();
    myLastModifiedObjects.add(object);
  }

  void doingRootsModify() {
    doingAnyModification();
  }

  void doingObjectRemove(@NotNull DbmObject object) {
    doingAnyModification();
    myLastRemovedObjects.add(object);
  }

  /**
   * Empty; the four `doing*` methods share this one entry point.
   */
  private void doingAnyModification() {
    // no-op
  }

  public void startModifications() {
    myLock.writeLock().lock(); // multiple modifications can be nested (in this class)
    if (myLock.writeLock().getHoldCount() == 1)
      clearModifications();      // empty the list of modifications if it's not a nested call (i.e. on the very first call when write lock goes from zero to one)
    // Set on every entry, including nested ones, so the flag stays on until the outermost finish
    // resets it.
    myModificationThreadId = Thread.currentThread().getId();
  }

  public void finishModifications() {
    // This is reset only when the outermost modification of this thread finishes.
    if (myLock.writeLock().getHoldCount() == 1) myModificationThreadId = Long.MIN_VALUE;
    ReentrantReadWriteLock.WriteLock writeLock = myLock.writeLock();
    // Finishing without holding the lock throws here, before any notification state is touched.
    if (!writeLock.isHeldByCurrentThread()) {
      throw new IllegalStateException("The model is locked by another thread");
    }
    // Only the outermost finish builds the snapshot, clears and shrinks the sets, unlocks, and
    // then notifies. Listeners run outside the lock, so they can read the model or start a new
    // modification. Nested finishes only drop one hold, and the records keep accumulating.
    if (writeLock.getHoldCount() == 1) {
      Trinity<Set<BasicElement>, Set<BasicElement>, Set<BasicElement>> data = prepareNotifications();
      clearModifications();
      compactModifications();
      writeLock.unlock();
      processNotifications(data);
    } else {
      writeLock.unlock();
    }
  }

  @Nullable
  private Trinity<Set<BasicElement>, Set<BasicElement>, Set<BasicElement>> prepareNotifications() {
    // Removal outranks creation and modification, and creation outranks modification. For example,
    // an object created, then modified, then removed in one transaction is reported only as
    // removed; one created and then modified is reported only as created.
    myLastCreatedObjects.removeAll(myLastRemovedObjects);
    myLastModifiedObjects.removeAll(myLastRemovedObjects);
    myLastModifiedObjects.removeAll(myLastCreatedObjects);
    // `null` means there is nothing to report, so `processNotifications` calls no listener.
    if (myLastCreatedObjects.isEmpty() && myLastModifiedObjects.isEmpty() && myLastRemovedObjects.isEmpty())
      return null;
    // The sets are copied because `finishModifications` clears the originals right after this
    // call.
    return Trinity.create(ContainerUtil.newHashSet(myLastCreatedObjects), ContainerUtil.newHashSet(myLastModifiedObjects), ContainerUtil.newHashSet(myLastRemovedObjects));
  }


  private void processNotifications(@Nullable Trinity<Set<BasicElement>, Set<BasicElement>, Set<BasicElement>> data) {
    if (data == null) return;
    for (BasicModelListener listener : myListeners) {
      // Listeners are called in registration order; an exception from one is logged, and the
      // remaining listeners are still called.
      try {
        listener.modified(data.first, data.second, data.third);
      } catch (Exception e) {
        LOG.warn(e);
      }
    }
  }

  private void clearModifications() {
    myLastCreatedObjects.clear();
    myLastModifiedObjects.clear();
    myLastRemovedObjects.clear();
  }

  private void compactModifications() {
    myLastCreatedObjects.compact();
    myLastModifiedObjects.compact();
    myLastRemovedObjects.compact();
  }

  @Override
  public void addListener(@NotNull BasicModelListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeListener(@NotNull BasicModelListener listener) {
    myListeners.remove(listener);
  }

  /**
   * This reports whether any thread is modifying, not only the calling thread.
   */
  public boolean isInModifyingTransaction() {
    return myModificationThreadId != Long.MIN_VALUE;
  }

  @Override
  public @NotNull Rdbms getRdbms() {
    return UnknownDatabase.RDBMS;
  }

  @Override
  public @NotNull R getRoot() {
    return myRoot;
  }

  public final @NotNull Family<? extends N> getRootNamespaces() {
    return myRoot.getNamespaces();
  }

  @Override
  public @Nullable N getCurrentRootNamespace() {
    return myRoot.getCurrentNamespace();
  }

  public void setCurrentRootNamespace(@Nullable DbmNamespace namespace) {
    myRoot.setCurrentNamespace(namespace);
  }

  public @Nullable DbmSchema getCurrentSchema() {
    return myRoot.getCurrentSchema();
  }

  @Override
  public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    DbmObject object = DbmUtil.getModelObjectOf(context);
    // A context that does not resolve to a model object gets `UNKNOWN_CASING`; otherwise the
    // object's namespace decides.
    return object == null ? BasicNamespace.UNKNOWN_CASING : object.getNamespace().getCasing(kind, context);
  }

  @Override
  public void clearModel() {
    // An empty root returns without taking the write lock, so no listener is notified.
    if (myRoot.getNamespaces().isEmpty()) {
      return;
    }
    startModifications();
    try {
      // The current namespace is reset first, so it never points at a namespace that the next line
      // removes.
      myRoot.setCurrentNamespace(null);
      myRoot.getNamespaces().clear();
    } finally {
      finishModifications();
    }
  }

  @Override
  @Deprecated
  public @NotNull JBIterable<N> getModelRoots() {
    return JBIterable.from(getRoot().getNamespaces());
  }

  @Override
  @Deprecated
  public @NotNull JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
    if (!(table instanceof DbmTable)) return JBIterable.empty();
    // Walks the table and all its descendants, collects the source of every foreign key that
    // references any of them, and keeps only `DasConstraint` results.
    return ((JBTreeTraverser) DbmUtil.dbmTraverser().withRoot((DbmTable)table))
      .traverse().flatten(new Function<DbmObject, Iterable<Object>>() {
        @Override
        public Iterable<Object> fun(DbmObject o) {
          return o.backwardReferences(DbmForeignKey.class).transform(DbmUtil.REF_SOURCE);
        }
      }).filter(DasConstraint.class);
  }

  @Override
  public @NotNull JBTreeTraverser<DasObject> traverser() {
    // Every namespace of the root is a traversal root.
    return (JBTreeTraverser)DasUtil.dasTraverser().withRoots(getRoot().getNamespaces());
  }
}
