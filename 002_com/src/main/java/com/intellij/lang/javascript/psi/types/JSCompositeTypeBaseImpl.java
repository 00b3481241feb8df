/*
 * Shared base for types built from an ordered, unmodifiable list of member types, whose subclasses
 * supply the separator text and a factory. Text is the non-null members joined by that separator,
 * with nested function types and composites of another class put in parentheses. Equivalence needs
 * the same concrete class and matches members pair by pair in order. Hierarchy copies transform
 * each member and call createType only when some member comes back as a different instance.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSCompositeTypeBaseImpl extends JSTypeBaseImpl implements JSType.CompositeStructure {
  /**
   * Only undefined and null count as empty types here.
   */
  public static boolean isEmptyType(@NotNull JSType type) {
    return type instanceof JSUndefinedType || type instanceof JSNullType;
  }

  private final List<JSType> myTypes;

  /**
   * The array is copied into a new list, so later writes to the caller's array do not reach
   * myTypes.
   */
  public JSCompositeTypeBaseImpl(JSTypeSource source, JSType... _types) {
    super(source);
    List<JSType> types = new ArrayList<JSType>(_types.length);
    Collections.addAll(types, _types);
    myTypes = Collections.unmodifiableList(types);
  }

  /**
   * The collection is copied too, so the stored list does not follow later changes to the caller's
   * collection.
   */
  public JSCompositeTypeBaseImpl(final JSTypeSource source, final Collection<JSType> _types) {
    super(source);
    List<JSType> types = new ArrayList<JSType>(_types);
    myTypes = Collections.unmodifiableList(types);
  }

  @NotNull
  @Override
  public String getTypeText(final TypeTextFormat format) {
    // Outside TypeScript, CODE format collapses the whole composite to "*" and ignores its
    // members.
    if (format == TypeTextFormat.CODE && !isTypeScript()) return "*";
    StringBuilder b = new StringBuilder();
    for (JSType t : myTypes) {
      // Null members are skipped, and the separator goes only between members that are printed.
      if (t == null) {
        continue;
      }

      if (b.length() != 0) b.append(getTypeSeparator());
      // With members X and a function type F, the text is X's text, the separator, then "(" F's
      // text ")"; a member of this same class is not wrapped.
      boolean shouldWrap = t instanceof JSUnionOrIntersectionType && getClass() != t.getClass() ||
                           t instanceof JSFunctionTypeImpl;
      if (shouldWrap) b.append("(");
      b.append(getNestedTypePresentation(format, t));
      if (shouldWrap) b.append(")");
    }
    return b.toString();
  }

  protected String getNestedTypePresentation(TypeTextFormat format, JSType t) {
    return t.getTypeText(format);
  }

  @Override
  public boolean isEquivalentToImpl(final @NotNull JSType type, ProcessingContext processingContext, boolean allowResolve) {
    // Member order matters, so the same members in another order are not equivalent.
    if (!(type instanceof JSCompositeTypeBaseImpl) || type.getClass() != getClass()) return false;
    Iterator<JSType> iterator = ((JSCompositeTypeBaseImpl)type).getTypes().iterator();
    for (JSType jsType : getTypes()) {
      if (!iterator.hasNext() || !jsType.isEquivalentTo(iterator.next(), processingContext, allowResolve)) return false;
    }
    // If the other type still has members left, it is longer than this one, so the result is
    // false.
    return !iterator.hasNext();
  }

  @NotNull
  public List<JSType> getTypes() {
    return myTypes;
  }

  @Override
  public void accept(final JSRecursiveTypeVisitor visitor) {
    visitor.visitJSCompositeBaseType(this);
  }

  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    for (JSType type : myTypes) {
      type.accept(visitor);
    }
  }

  protected abstract String getTypeSeparator();

  @Override
  @NotNull
  protected final JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    List<JSType> newTypes = ContainerUtil.newArrayList();
    List<JSType> oldTypes = getTypes();
    for (JSType jsType : oldTypes) {
      newTypes.add(JSTypeUtils.transformTypeHierarchySafe(jsType, childTransform));
    }
    // Identity comparison: when every transformed member is the same instance, this object is
    // returned unchanged.
    if (ContainerUtil.equalsIdentity(newTypes, oldTypes)) return this;
    return createType(newTypes, getSource());
  }

  protected abstract JSCompositeTypeBaseImpl createType(@NotNull List<JSType> newTypes, @NotNull JSTypeSource source);

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the same members and only swaps the source.
    return createType(getTypes(), source);
  }

  @Nullable
  protected JSType getSimpleCompositeTypeResult() {
    List<JSType> elementTypes = getTypes();
    // One member simplifies to that member itself; an empty list becomes an any type; a null
    // result means no simplification applies.
    if (elementTypes.size() == 1) {
      return elementTypes.iterator().next();
    } else if (elementTypes.isEmpty()) {
      return JSAnyType.get(getSource().getSourceElement(), isExplicitlyDeclared());
    }
    return null;
  }

  protected Collection<JSRecordType> getNestedTypesAsRecordType() {
    // Maps each member through asRecordType, keeping the members' order.
    return ContainerUtil.map(getTypes(), type -> type.asRecordType());
  }
}
