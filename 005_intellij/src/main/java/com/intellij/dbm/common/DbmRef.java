/*
 * Reference from one model object to another, in one of three forms chosen by the static
 * factories. A resolved reference holds its source and target and, when built, registers itself on
 * both sides. An unresolved one keeps only a relative path. The empty one is a single shared
 * instance. Only the resolved form drops anything: it detaches both ends and notifies its optional
 * holder.
 */
package com.intellij.dbm.common;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmRef<T extends DbmObject> {

  @Nullable
  public abstract T getResolvedObject();

  @Nullable
  public abstract RelativeReference getRelativeReference();

  public abstract boolean needsResolving();

  public abstract boolean isEmpty();

  public abstract void drop();

  /**
   * Raw type, so this one instance serves every call to empty() whatever T the caller asks for.
   */
  private static final EmptyRef EMPTY_REF = new EmptyRef();

  /**
   * The source is taken from the holder's owner, and the holder is told when this reference is
   * dropped.
   */
  public static <R extends DbmObject, T extends DbmObject> DbmRef<T> ref(@NotNull ReferenceHolder<R> referenceHolder, @NotNull T target) {
    return new ResolvedRef<R, T>(referenceHolder, referenceHolder.getOwner(), target);
  }

  /**
   * No holder is given, so dropping this reference notifies nobody beyond the two objects.
   */
  public static <R extends DbmObject, T extends DbmObject> DbmRef<T> ref(@NotNull R refer, @NotNull T target) {
    return new ResolvedRef<R, T>(null, refer, target);
  }

  /**
   * The arguments may be null and are passed on unchanged into the relative reference.
   */
  public static <R extends DbmObject, T extends DbmObject> DbmRef<T> unresolved(@NotNull R source, @NotNull String[] path, @Nullable String[] arguments) {
    return unresolved(source, RelativeReference.of(path, arguments));
  }

  public static <R extends DbmObject, T extends DbmObject> DbmRef<T> unresolved(@NotNull R source, @NotNull RelativeReference p) {
    return new UnresolvedRef<T>(p);
  }

  public static <R extends DbmObject, T extends DbmObject> DbmRef<T> empty() {
    return EMPTY_REF;
  }

  public static final class ResolvedRef<R extends DbmObject, T extends DbmObject> extends DbmRef<T> {
    @Nullable public final ReferenceHolder referenceHolder;
    @NotNull public final R source;
    @NotNull public final T target;

    /**
     * Attaching to both ends here means that building the reference is enough to link source and
     * target. The model check runs only when assertions are enabled.
     */
    private ResolvedRef(@Nullable ReferenceHolder referenceHolder, @NotNull R source, @NotNull T target) {
      assert source.model == target.model : "An object of a model must not reference an object of another model";
      this.referenceHolder = referenceHolder;
      this.source = source;
      this.target = target;
      source.attachForwardReference(this);
      target.attachBackwardReference(this);
    }

    @Nullable
    @Override
    public T getResolvedObject() {
      return target;
    }

    @NotNull
    @Override
    public RelativeReference getRelativeReference() {
      // Picks the shortest path the source can use, from the closest common ancestor. For example,
      // if both share a parent, the path is just the target's identity and there is no origin.
      final String[] path;
      final RelativeReference.ExplicitOrigin origin;
      if (source.getDbParent() == target.getDbParent()) {
        origin = RelativeReference.ExplicitOrigin.NONE;
        path = new String[] {target.identity(true)};
      } else if (source.getSchema() == target.getSchema()) {
        origin = RelativeReference.ExplicitOrigin.SCHEMA;
        final String[] branch = DbmUtil.branch(target.getSchema(), target, true);
        final int branchLen = branch.length;
        path = branchLen == 1 ? branch : Arrays.copyOfRange(branch, 1, branchLen);
      } else if (source.getSchema().getDbParent() == target.getSchema().getDbParent()) {
        origin = RelativeReference.ExplicitOrigin.DATABASE;
        path = DbmUtil.branch(target.getSchema(), target, true);
      } else {
        // No shared schema parent, so the target's full path is spelled out.
        origin = RelativeReference.ExplicitOrigin.NONE;
        path = DbmUtil.fullPath(target, true);
      }
      // Only overloadable targets carry spec items as arguments; for any other target the
      // arguments are null.
      final String[] arguments = target instanceof DbmOverloadable ? ((DbmOverloadable) target).getSpecItems() : null;
      final RelativeReference reference = RelativeReference.of(origin, path, arguments);
      return reference;
    }

    @Override
    public boolean needsResolving() {
      return false;
    }

    @Override
    public boolean isEmpty() {
      return false;
    }

    @Override
    public void drop() {
      // Undoes both attachments made in the constructor before the holder hears of the drop.
      target.detachBackwardReference(this);
      source.detachForwardReference(this);
      if (referenceHolder != null) {
        referenceHolder.referenceDropped(this);
      }
    }
  }

  public static final class UnresolvedRef<T extends DbmObject> extends DbmRef<T> {
    /**
     * Kept exactly as given; nothing is attached, so drop has nothing to undo.
     */
    @NotNull public final RelativeReference myRelativeReference;

    private UnresolvedRef(@NotNull RelativeReference relativeReference) {
      myRelativeReference = relativeReference;
    }

    @Nullable
    @Override
    public T getResolvedObject() {
      return null;
    }

    @NotNull
    @Override
    public RelativeReference getRelativeReference() {
      return myRelativeReference;
    }

    @Override
    public boolean needsResolving() {
      return true;
    }

    @Override
    public boolean isEmpty() {
      return false;
    }

    @Override
    public void drop() {
    }
  }

  /**
   * Raw DbmRef whose methods all report absence: no object, no reference, nothing to resolve, and
   * isEmpty true.
   */
  public static final class EmptyRef extends DbmRef {

    @Override
    @Nullable
    public DbmObject getResolvedObject() {
      return null;
    }

    @Override
    @Nullable
    public RelativeReference getRelativeReference() {
      return null;
    }

    @Override
    public boolean needsResolving() {
      return false;
    }

    @Override
    public boolean isEmpty() {
      return true;
    }

    @Override
    public void drop() {
    }
  }
}
