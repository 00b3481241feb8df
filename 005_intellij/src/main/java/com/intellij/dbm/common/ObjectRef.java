package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference of an owner object to one other object. It keeps the target while it is resolved; otherwise the
 * relative path to it, which the resolver turns into the target on demand. When the target is dropped, the
 * reference falls back to the path.
 */
public final class ObjectRef<S extends DbmObject, T extends DbmObject> implements ReferenceHolder<S>, PropertyHolder {
  @NotNull private final S myOwner;
  @NotNull private final Resolver<? extends T> myResolver;
  @NotNull private volatile DbmRef<? extends T> myRef = DbmRef.empty();

  public ObjectRef(@NotNull S owner, @NotNull Resolver<? extends T> resolver) {
    myOwner = owner;
    myResolver = resolver;
  }

  @NotNull
  @Override
  public S getOwner() {
    return myOwner;
  }

  /**
   * @return the target, resolving the path first when needed; null when there is none.
   */
  @Nullable
  public T resolveObject() {
    DbmRef<? extends T> ref = myRef;
    if (ref.needsResolving()) {
      RelativeReference p = ref.getRelativeReference();
      assert p != null;
      T target = myResolver.resolve2(p.path, p.args);
      if (target == null) return null;
      myRef = DbmRef.ref(this, target);
      return target;
    }
    return ref.getResolvedObject();
  }

  /** Null clears the reference. */
  public void set(@Nullable T target) {
    if (target == null) {
      clearState();
      return;
    }
    myOwner.modifying();
    dropRef();
    myRef = DbmRef.ref(this, target);
  }

  /** The target when resolved, without resolving. */
  @Nullable
  public T getObject() {
    return myRef.getResolvedObject();
  }

  /** Whether there is a reference, resolved or not. */
  public boolean exists() {
    return !myRef.isEmpty();
  }

  public void set(@NotNull String... path) {
    set(path, null);
  }

  public void set(@NotNull String[] path, @Nullable String[] args) {
    myOwner.modifying();
    dropRef();
    myRef = DbmRef.unresolved(myOwner, path, args);
  }

  @Nullable
  public String[] getPath() {
    RelativeReference p = myRef.getRelativeReference();
    return p != null ? p.path : null;
  }

  @Nullable
  public String[] getArguments() {
    RelativeReference p = myRef.getRelativeReference();
    return p != null ? p.args : null;
  }

  @Nullable
  public String getPathString() {
    RelativeReference p = myRef.getRelativeReference();
    return p != null ? p.toString() : null;
  }

  @Override
  public void referenceDropped(@NotNull DbmRef.ResolvedRef<? extends DbmObject, ? extends DbmObject> ref) {
    if (myRef == ref) {
      myRef = DbmRef.unresolved(myOwner, ref.getRelativeReference());
    }
  }

  private void dropRef() {
    DbmRef<? extends T> ref = myRef;
    myRef = DbmRef.empty();
    ref.drop();
  }

  @Nullable
  @Override
  public String exportState() {
    return getPathString();
  }

  @Override
  public void importState(@Nullable String text) {
    if (text == null || text.trim().isEmpty()) {
      clearState();
      return;
    }
    myOwner.modifying();
    dropRef();
    myRef = DbmRef.unresolved(myOwner, RelativeReference.of(text));
  }

  @Override
  public void clearState() {
    if (myRef.isEmpty()) return;
    myOwner.modifying();
    dropRef();
  }

  @Override
  public String toString() {
    String s = getPathString();
    return s != null ? s : "";
  }
}
