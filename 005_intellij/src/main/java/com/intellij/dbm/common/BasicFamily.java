/*
 * Keeps the children of one owner object that share a single kind and class, creating each child
 * reflectively through the child class's declared (owner, String) constructor. The constructor is
 * found once, when the family is built, and reused by create. Create also adds the child to the
 * family, links the child back to it, and notifies the owner and then the model. Name lookups go
 * through getOverload, which uses the children's own isApplicableTo matching when the child class
 * implements DbmOverloadable and plain named lookup otherwise. Change notices reach the owner
 * through modifying.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.WrappedException;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BasicFamily<@NotNull C extends DbmObject> extends BaseFamily<C> {
  @NotNull private final DbmObject myOwner;
  @NotNull private final Constructor<C> myChildConstructor;
  /**
   * True when the child class implements DbmOverloadable; getOverload uses it to choose between
   * overload matching and plain name lookup.
   */
  private final boolean myOverloads;

  public BasicFamily(@NotNull final DbmObject owner, @NotNull final ObjectKind childKind, @NotNull final Class<C> childClass) {
    super(childKind, childClass);
    myOwner = owner;
    // Must run after myOwner is assigned, because the constructor search matches the first
    // parameter against myOwner's runtime class; swapping these two assignments would dereference
    // a null owner.
    myChildConstructor = obtainChildConstructor(childClass);
    myOverloads = DbmOverloadable.class.isAssignableFrom(myChildClass);
  }

  @NotNull
  @Override
  public DbmObject getOwner() {
    DbmObject myOwner = this.myOwner;
    if (myOwner == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/BasicFamily",
        "getOwner"
      ));
    }
    return myOwner;
  }

  @NotNull
  private Constructor<C> obtainChildConstructor(@NotNull final Class<C> childClass) {
    if (childClass == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "childClass",
        "com/intellij/dbm/common/BasicFamily",
        "obtainChildConstructor"
      ));
    }
    // Keeps only two-parameter constructors whose first type accepts the owner's runtime class and
    // whose second type accepts String. For example, DbmArgument's (DbmRoutine, String)
    // constructor matches when the owner is a DbmRoutine.
    final List<Constructor<?>> constructors = ContainerUtil.filter(childClass.getDeclaredConstructors(), new Condition<Constructor<?>>() {
      @Override
      public boolean value(final Constructor<?> constructor) {
        final Class<?>[] types = constructor.getParameterTypes();
        return types.length == 2 && types[0].isAssignableFrom(myOwner.getClass()) && types[1].isAssignableFrom(String.class);
      }
    });
    // Exactly one match is expected, but this is checked only with assertions enabled. With
    // assertions off, no match makes get(0) throw IndexOutOfBoundsException, and several matches
    // yield whichever one the reflection API listed first.
    assert constructors.size() == 1 : "The class " + childClass.getSimpleName() + " should have a declared constructor (" +
                                      myOwner.getClass().getSimpleName() + ", String)";
    @SuppressWarnings("unchecked")
    final Constructor<C> constructor = (Constructor<C>)constructors.get(0);
    // Lets create call constructors that are not public, such as package-private ones.
    constructor.setAccessible(true);
    if (constructor == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/BasicFamily",
        "obtainChildConstructor"
      ));
    }
    return constructor;
  }

  @NotNull
  @Override
  public C create(@Nullable final String name) {
    final Class<C> childClass = getChildClass();
    // A family of kind NONE may not create children; this is enforced only when assertions are
    // enabled.
    assert myChildKind != ObjectKind.NONE : "The " + myOwner.getClass().getSimpleName() +
                                            " cannot have children typed " + childClass.getSimpleName();
    // The owner is notified before the child list changes.
    modifying();
    final C child;
    try {
      // invoke the constructor for the class C...
      child = myChildConstructor.newInstance(myOwner, name);
      // The child is added first, then given this family as its parent, then announced to the
      // owner. An exception in any of these steps ends up in the catch blocks below, and the model
      // is not told.
      doAddChild(child);
      child.setParentFamily(this);
      myOwner.childBorn(child);
    }
    catch (InvocationTargetException ite) {
      // Unwraps the exception thrown inside the child constructor. It falls back to the cause and
      // then to the wrapper itself, so WrappedException is never given null.
      Throwable realCause = ite.getTargetException();
      if (realCause == null) realCause = ite.getCause();
      if (realCause == null) realCause = ite;
      throw new WrappedException(realCause);
    }
    catch (InstantiationException ie) {
      // Raised, for example, when the child class is abstract; placeholder texts fill the message
      // when there is no cause.
      final Throwable e = ie.getCause();
      final String message;
      final String exceptionClassName;
      if (e != null) {
        message = e.getMessage();
        exceptionClassName = e.getClass().getSimpleName();
      }
      else {
        message = "<empty-message>";
        exceptionClassName = "<unknown-exception>";
      }
      final String msg = String.format("Failed to instantiate a model object %s class %s (for parent %s): exception %s: %s",
                                       myChildKind.toString(), childClass.getSimpleName(), myOwner.toString(),
                                       exceptionClassName, message);
      throw new WrappedException(msg, ie);
    }
    catch (Exception e) {
      final String msg = String.format("Failed to instantiate a model object %s class %s (for parent %s): exception %s: %s",
                                       myChildKind.toString(), childClass.getSimpleName(), myOwner.toString(),
                                       e.getClass().getSimpleName(), e.getMessage());
      throw new WrappedException(msg, e);
    }
    // The model hears of the child only after it has been created, added and linked.
    myOwner.model.doingObjectCreate(child);
    if (child == null) {
      throw new IllegalStateException(String.format(
        "@NotNull method %s.%s must not return null",
        "com/intellij/dbm/common/BasicFamily",
        "create"
      ));
    }
    return child;
  }

  @Override
  public String getFamilyDescription() {
    // Owner identity, a dot, then the pluralized kind text; for example, identity "public" with a
    // kind printing as "table" gives "public.tables".
    return myOwner.identity() + '.' + StringUtil.pluralize(myChildKind.toString());
  }

  @Nullable
  @Override
  public C getOverload(@NotNull final String name, final String[] specItems, final boolean caseSensitively) {
    if (name == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "name",
        "com/intellij/dbm/common/BasicFamily",
        "getOverload"
      ));
    }
    // When spec items are given to a family whose children are not overloadable, the call throws
    // instead of silently ignoring them; a null or empty spec falls back to plain name lookup.
    if (myOverloads)
      return getRealOverload(name, specItems, caseSensitively);
    else if (specItems != null && specItems.length != 0)
      throw new IllegalStateException(String.format("Family of kind %s (class %s) doesn't support overloads",
                                                    myChildKind.code(), myChildClass.getSimpleName()));
    else
      return get(name, caseSensitively);
  }

  @Nullable
  private C getRealOverload(@NotNull final String name, final String[] specItems, final boolean caseSensitively) {
    if (name == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "name",
        "com/intellij/dbm/common/BasicFamily",
        "getRealOverload"
      ));
    }
    final int m = specItems == null ? 0 : specItems.length;
    // Linear scan that returns the first child whose name matches, exactly or ignoring case, and
    // which accepts the spec items; it returns null when none does.
    for (C child : asList()) {
      final String childName = child.getNameOrEmpty();
      final boolean matched = caseSensitively ? childName.equals(name) : childName.equalsIgnoreCase(name);
      if (!matched) continue;
      // This cast holds because getRealOverload is only reached when myOverloads is true.
      final DbmOverloadable ovChild = (DbmOverloadable) child;
      if (ovChild.isApplicableTo(specItems)) return child;
    }
    return null;
  }

  @Override
  protected void modifying() {
    myOwner.modifyingFamily(this);
  }

  @Nullable
  @Override
  public DbmObject getParentNode() {
    return myOwner;
  }

  @Override
  public boolean isPopulatable() {
    return true;
  }

  @Override
  public DbmModel getModel() {
    return myOwner.getModel();
  }
}
