/*
 * Defines the abstract collection of child objects of one kind under a parent model object,
 * exposed as a read-only Java Collection, a naming family and a resolver. The static factory asks
 * the parent's meta model for the class of that child kind and returns either a populated or an
 * empty implementation. Subclasses supply lookup by index, name, object id, overload and natural
 * position, and also creation, reordering, moving and sync-pending cleanup. The inherited
 * Collection mutators add, addAll, remove, removeAll and retainAll all throw
 * IllegalStateException, so changes must go through the family's own methods.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Family<@NotNull C extends DbmObject> implements ModNamingFamily<C>, Collection<C>, Resolver<C>, DbmNode {
  /**
   * Looks up the Java class for childKind under the parent's kind in the model's meta model. A
   * null class means this parent kind has no such children, so an EmptyFamily is returned instead
   * of a BasicFamily. CC is chosen by the caller, and the cast below does not check it.
   */
  public static <CC extends DbmObject> Family<CC> of(@NotNull DbmObject parent, @NotNull ObjectKind childKind) {
    @SuppressWarnings("cast")
    ObjectKind parentKind = parent.getKind();
    @SuppressWarnings("cast")
    Class<? extends DbmObject> childClass = parent.model.metaModel.getObjectClass(parentKind, childKind);
    if (childClass != null) {
      @SuppressWarnings({"unchecked"}) Class<CC> typedChildClass = (Class<CC>)childClass;
      return new BasicFamily<CC>(parent, childKind, typedChildClass);
    }
    else {
      return new EmptyFamily<CC>(parent, childKind);
    }
  }

  @Override
  public abstract boolean isPopulatable();

  /**
   * The child kind is fixed for the life of the family, because the field is final and set only
   * here.
   */
  protected Family(@NotNull ObjectKind childKind) {
    myChildKind = childKind;
  }

  @NotNull
  public ObjectKind getChildKind() {
    @SuppressWarnings("UnnecessaryLocalVariable") ObjectKind myChildKind = this.myChildKind;
    return myChildKind;
  }

  @Override
  public abstract @NotNull DbmModel getModel();

  public abstract @NotNull C create(@Nullable String name);

  @Override
  public abstract @NotNull C createOrGet(@NotNull String name);

  /** @deprecated use {@link #createOrGet(String)} instead */
  @Deprecated
  public @NotNull C getOrCreate(@NotNull String name) {
    // Gives the same result as createOrGet(name), cast to the child type.
    @SuppressWarnings("deprecation") DbmObject object = createOrGet(name);
    assert object != null;
    return (C)object;
  }

  public abstract @NotNull C renew(long objectId, @Nullable String name);

  @Override
  public abstract @NotNull C get(int index);

  @Override
  public abstract @Nullable C get(String key);

  @Override
  public abstract @Nullable C get(String key, boolean qualified);

  public abstract @Nullable C getByObjectId(long id);

  public abstract @Nullable C getOverload(@NotNull String key, String[] arguments, boolean exact);

  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  public abstract @Nullable C getByNaturalPosition(short entityNumber) throws IllegalStateException;

  /**
   * Delegates to resolve2 with the whole qualification path and a null second argument, then casts
   * the result to the child type.
   */
  @Override
  public @Nullable C resolve(@NotNull String... qualification) {
    return (C)resolve2(qualification, null);
  }

  public abstract @NotNull List<String> getNames();

  @Override
  public abstract @NotNull C first();

  public abstract @Nullable C firstIfExists();

  public abstract <CC> void traverse(@NotNull Class<CC> childClass, @NotNull Consumer<? super CC> consumer);
  public abstract @NotNull JBIterable<C> iterable();

  public abstract void move(@NotNull DbmObject child, int index);

  public abstract @NotNull ImmutableList<C> asList();

  /**
   * Pluralizes the child kind's string form, so a kind printing as "table" gives "tables".
   */
  public String getFamilyName() {
    return StringUtil.pluralize(myChildKind.toString());
  }

  /**
   * Package-private removal path, which is the one named by the message that remove(Object)
   * throws.
   */
  abstract void removeObject(DbmObject object);

  @Override
  public abstract void markChildrenAsSyncPending();

  @Override
  public abstract void removeSyncPendingChildren();

  public abstract void reorder();

  @Override
  public abstract void remove(@NotNull Predicate<? super C> condition);

  // MUTATIONS

  @Override
  public abstract void clear();

  // NON MUTATIONS

  @Override
  public abstract int size();

  @Override
  public abstract boolean isEmpty();

  public abstract boolean isNotEmpty();

  @Override
  public abstract boolean contains(Object item);

  @Override
  public abstract boolean containsAll(Collection<?> c);

  @Override
  public abstract @NotNull Iterator<C> iterator();

  @Override
  public abstract @NotNull C[] toArray();

  @Override
  public abstract <T> @NotNull T[] toArray(T a[]);

  public abstract int indexOf(Object o);

  public abstract int lastIndexOf(Object o);

  public abstract @NotNull Class<C> getChildClass();

  public abstract String getFamilyDescription();

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append(getFamilyDescription()).append('(');
    // Wording depends on the size: 0 prints "empty", 1 prints "1 child", and 3 prints "3
    // children", giving for example "columns(3 children)" when the description is "columns".
    int n = size();
    switch (n) {
      case 0:
        b.append("empty");
        break;
      case 1:
        b.append("1 child");
        break;
      default:
        b.append(n).append(" children");
        break;
    }
    b.append(")");
    return b.toString();
  }

  /**
   * Kind shared by every child of this family, read by getChildKind and getFamilyName.
   */
  protected final @NotNull ObjectKind myChildKind;

  // Altering methods
  @Override public boolean add(C object) throws IllegalStateException {
    throw cannotModifyInnerListDirectly();
  }
  @Override public boolean addAll(Collection<? extends C> objects) throws IllegalStateException {
    throw cannotModifyInnerListDirectly();
  }
  @Override public boolean remove(Object object) throws IllegalStateException {
    // Unlike the other mutators, this one names removeObject, which is package-private, so code
    // outside this package has no removal path through the Collection interface.
    throw new IllegalStateException("Don't use method Family.remove(), use Family.removeObject() instead.");
  }
  @Override public boolean removeAll(Collection<?> objects) throws IllegalStateException {
    throw cannotModifyInnerListDirectly();
  }
  @Override public boolean retainAll(Collection<?> objects) throws IllegalStateException {
    throw cannotModifyInnerListDirectly();
  }
  /**
   * Returns the exception instead of throwing it, so each caller writes "throw" and the compiler
   * knows the method ends there.
   */
  private static IllegalStateException cannotModifyInnerListDirectly() throws IllegalStateException {
    return new IllegalStateException("Cannot modify the inner list of Family directly");
  }

  @Override
  public abstract @Nullable DbmObject getParentNode();

  @Override
  public abstract @NotNull Collection<? extends DbmObject> getChildNodes();
}
