/*
 * Models a union of JavaScript types, printed with "|" between members, and provides static
 * helpers that simplify or merge such unions. optimizeTypeIfComposite drops empty members,
 * collapses members whose (optionally evaluated) forms are equivalent, and unwraps a single
 * survivor. getCommonType flattens two types into one union, letting an any type absorb everything
 * and skipping null types and duplicates. substitute optimizes first and then, when members
 * resolve to record types, keeps only the members common to every record, merging property types
 * that differ. A union built by optimization with resolution allowed is flagged, so optimizing it
 * again returns it unchanged.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCompositeTypeImpl extends JSCompositeTypeBaseImpl implements JSUnionOrIntersectionType {
  /**
   * Set only by the private constructor, to the allowResolve flag that optimizeTypeIfComposite
   * used when building this instance; when true, later optimization returns this instance as is.
   */
  private boolean myIsOptimized = false;

  @Contract("!null -> !null")
  public static JSType optimizeTypeIfComposite(@Nullable JSType currentType) {
    // Resolution is allowed by default, so evaluable members are replaced by their evaluated
    // types.
    return optimizeTypeIfComposite(currentType, true);
  }

  @Contract("!null,_ -> !null")
  public static JSType optimizeTypeIfComposite(@Nullable JSType currentType, boolean allowResolve) {
    // Null and non-union types pass through unchanged, which is what the contract promises.
    if (!(currentType instanceof JSCompositeTypeImpl)) return currentType;
    JSCompositeTypeImpl compositeType = (JSCompositeTypeImpl)currentType;
    if (compositeType.isOptimized()) return compositeType;
    List<JSType> types = compositeType.getTypes();
    List<JSType> typesWithoutEmpty = ContainerUtil.newArrayList();
    JSType emptyType = null;
    // Empty members are removed; if every member was empty, the last one seen is returned, so [e1,
    // e2] yields e2 rather than an empty union.
    for(JSType type: types) {
      if (isEmptyType(type)) {
        emptyType = type;
      }
      else {
        typesWithoutEmpty.add(type);
      }
    }
    if (typesWithoutEmpty.size() == 0 && emptyType != null) {
      return emptyType;
    }

    types = typesWithoutEmpty;

    List<JSType> filteredEqualsTypes = ContainerUtil.newArrayList(types);
    Set<JSType> removedTypes = ContainerUtil.newHashSet();

    // A single remaining member is returned as is, without being evaluated.
    if (types.size() == 1) return ContainerUtil.getFirstItem(types);
    // The outer loop walks the empty-free list, and the inner loop removes from the copy every
    // other member whose form is equivalent to the outer one's. For [A, B, A2] with A2 equivalent
    // to A, the pass over A removes A2, B removes nothing, and A2 is skipped, leaving [A, B].
    for(JSType type:types) {
      // since equality is transitive relation we could consider unequal types only
      if (removedTypes.contains(type)) continue;

      JSType fromCompare = getTypeOfType(type, allowResolve);
      for (final Iterator<JSType> iterator = filteredEqualsTypes.iterator(); iterator.hasNext(); ) {
        JSType next = iterator.next();
        JSType toCompare = getTypeOfType(next, allowResolve);

        // The reference check keeps the outer member itself in the copy.
        if(type!=next && fromCompare.isEquivalentTo(toCompare, null, allowResolve)) {
          iterator.remove();
          removedTypes.add(next);
        }
      }
    }

    int filteredSize = filteredEqualsTypes.size();
    // A lone survivor is returned in its evaluated form when resolution is allowed.
    if(filteredSize == 1) {
      JSType resultType = filteredEqualsTypes.get(0);
      return getTypeOfType(resultType, allowResolve);
    }

    // The count is compared with the original member list, empty members included, so dropping
    // empty members alone still produces a new union.
    if (filteredSize == compositeType.getTypes().size() && !allowResolve) {
      return currentType;
    }

    // The new union is marked optimized only when resolution was allowed, and its members are
    // replaced by their evaluated forms.
    return new JSCompositeTypeImpl(compositeType.getSource(), allowResolve, mapTypes(filteredEqualsTypes, allowResolve));
  }

  @NotNull
  public static JSType getCommonType(@NotNull JSType type1, @NotNull JSType type2, @Nullable JSTypeSource source, boolean allowResolve) {
    // Quick results: the same instance, an any type on either side, or an empty side, which yields
    // the other argument.
    if (type1 == type2) return type1;

    if (type1 instanceof JSAnyType) return type1;
    if (type2 instanceof JSAnyType) return type2;

    if (isEmptyType(type1)) return type2;
    if (isEmptyType(type2)) return type1;

    // Union arguments are flattened one level. The source falls back to the first union's source,
    // then to type1's source.
    List<JSType> allCommonTypes = ContainerUtil.newArrayList();
    if (type1 instanceof JSCompositeTypeImpl) {
      allCommonTypes.addAll(((JSCompositeTypeImpl)type1).getTypes());
      if (source == null) source = type1.getSource();
    } else {
      allCommonTypes.add(type1);
    }

    if (type2 instanceof JSCompositeTypeImpl) {
      allCommonTypes.addAll(((JSCompositeTypeImpl)type2).getTypes());
      if (source == null) source = type2.getSource();
    } else {
      allCommonTypes.add(type2);
    }

    if (source == null) {
      source = type1.getSource();
    }

    List<JSType> result = ContainerUtil.newArrayList();

    for (final JSType currentType : allCommonTypes) {
      // Any member of type any makes the whole result that member, and null types are left out.
      if (currentType instanceof JSAnyType) return currentType;
      if (currentType instanceof JSNullType) continue;

      boolean add = true;
      for (final JSType resultedType : result) {
        // When resolution is off and both arguments are named types with equal text, the second is
        // treated as a duplicate of the first.
        if (currentType.isEquivalentTo(resultedType, null, allowResolve) ||
            (!allowResolve && type1 instanceof JSNamedType && type2 instanceof JSNamedType &&
             type1.getTypeText().equals(type2.getTypeText()) )) {
          add = false;
          break;
        }
      }

      if (add) {
        result.add(currentType);
      }
    }

    // A single survivor is unwrapped. If every member was a null type, an empty union is built.
    if(result.size() == 1) return ObjectUtils.assertNotNull(ContainerUtil.getFirstItem(result));

    return new JSCompositeTypeImpl(source, result);
  }

  @NotNull
  private static JSType getTypeOfType(final JSType type, final boolean allowResolve) {
    if (!allowResolve) return type;

    final JSType type1 = type instanceof JSEvaluableType ? ((JSEvaluableType)type).evaluateType() : type;
    return ObjectUtils.assertNotNull(type1);
  }

  private static List<JSType> mapTypes(final List<JSType> filteredEqualsTypes, boolean allowResolve) {
    List<JSType> result = ContainerUtil.newArrayListWithCapacity(filteredEqualsTypes.size());
    for(JSType type: filteredEqualsTypes) {
      final JSType typeOfType = getTypeOfType(type, allowResolve);
      result.add(typeOfType);
    }
    return result;
  }

  private JSCompositeTypeImpl(final JSTypeSource source, boolean isOptimized, final List<JSType> _types) {
    super(source, _types);
    myIsOptimized = isOptimized;
  }

  public JSCompositeTypeImpl(final JSTypeSource source, final JSType... _types) {
    super(source, _types);
  }

  public JSCompositeTypeImpl(final JSTypeSource source, final List<JSType> _types) {
    super(source, _types);
  }

  @Override
  protected String getTypeSeparator() {
    return "|";
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @Nullable ProcessingContext processingContext) {
    // Assignable if equivalent. In TypeScript, a union element goes through the composite cast
    // check. Otherwise it is enough that any member accepts the element, and the base class is the
    // final fallback.
    if (isEquivalentTo(elementType, processingContext)) return true;

    if (elementType instanceof JSCompositeTypeImpl && isTypeScript()) {
      return JSTypeCastUtil.checkAssignableComposite(this, (JSCompositeTypeImpl)elementType, processingContext, true);
    }

    for (JSType t : getTypes()) {
      if (t.isDirectlyAssignableType(elementType,processingContext)) return true;
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  private boolean isOptimized() {
    return myIsOptimized;
  }

  @Override
  protected JSCompositeTypeImpl createType(@NotNull List<JSType> transformedTypes, @NotNull JSTypeSource newSource) {
    return new JSCompositeTypeImpl(newSource, transformedTypes);
  }

  @Override
  @NotNull
  public JSType substitute() {
    // A non-null shortcut result from the base class ends substitution early.
    JSType result = getSimpleCompositeTypeResult();
    if (result != null) return result;

    JSType rawTypeToProcess = optimizeTypeIfComposite(this);

    // Optimization may collapse the union to a single non-union type, which is returned directly.
    if (!(rawTypeToProcess instanceof JSCompositeTypeImpl)) return ObjectUtils.assertNotNull(rawTypeToProcess);

    JSCompositeTypeImpl typeToProcess = (JSCompositeTypeImpl)rawTypeToProcess;

    // anonymous types intersection
    // {p1, p2, p3}  |  {p1, p4, p3}   =   {p1, p3}

    Collection<JSRecordType> resolvedTypes = typeToProcess.getNestedTypesAsRecordType();

    // With no record-shaped members, the result is an any type that carries over this union's
    // explicitness.
    if (resolvedTypes.isEmpty()) {
      final JSAnyType type = JSAnyType.get(getSource().getSourceElement(), isExplicitlyDeclared());
      return ObjectUtils.assertNotNull(type);
    }

    // The first record serves as the reference and is removed from the collection, so it is not
    // compared against itself.
    JSRecordType item = ContainerUtil.getFirstItem(resolvedTypes);
    resolvedTypes.remove(item);
    assert item != null;

    final PsiElement sourceElement = getSource().getSourceElement();
    List<JSRecordType.TypeMember> resultMembers = ContainerUtil.newArrayList();
    outer:
    for(JSRecordType.TypeMember member:item.getTypeMembers()) {
      JSType commonType = null;
      JSRecordType.PropertySignature memberProperty = null;
      for (final JSRecordType resolvedType : resolvedTypes) {
        boolean hasCurrent = false;
        for (final JSRecordType.TypeMember typeMember : resolvedType.getTypeMembers()) {
          if (member.isEquivalentTo(typeMember, true)) {
            hasCurrent = true;
          }
          else if (member instanceof JSRecordType.PropertySignature &&
                   typeMember instanceof JSRecordType.PropertySignature) {
            memberProperty = (JSRecordType.PropertySignature)member;
            JSRecordType.PropertySignature typeMemberProperty = (JSRecordType.PropertySignature)typeMember;
            // Same-named properties are merged only when this union has a source element, since
            // the dialect for getCommonType comes from it.
            if (sourceElement != null && StringUtil.equals(memberProperty.getMemberName(), typeMemberProperty.getMemberName())) {
              // property with modified type
              final JSType type1 = memberProperty.getType();
              final JSType type2 = typeMemberProperty.getType();
              if (type1 != null && type2 != null) {
                commonType = JSTypeUtils.getCommonType(commonType == null ? type1 : commonType,
                                                       type2,
                                                       DialectDetector.dialectOfElement(sourceElement), true);
                hasCurrent = true;
              }
            }
          }
        }

        if (!hasCurrent) continue outer;
      }

      if (commonType != null) {
        // The merged property keeps the reference member's name and optionality.
        resultMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(memberProperty.getMemberName(), commonType, memberProperty.isOptional()));
      } else {
        resultMembers.add(member);
      }
    }

    JSRecordTypeImpl impl = new JSRecordTypeImpl(getSource(), resultMembers);
    return ObjectUtils.assertNotNull(impl);
  }

  public static final int TYPES_NUMBER_LIMIT = 5;
  /**
   * Orders generic parameters after all other types. Any two non-generic types, or any two generic
   * ones, compare equal, so a stable sort keeps their relative order.
   */
  public static final Comparator<JSType> GENERIC_PARAMETER_LAST = (o1, o2) -> {
    if (o1 instanceof JSGenericParameterImpl) return o2 instanceof JSGenericParameterImpl ? 0 : 1;
    if (o2 instanceof JSGenericParameterImpl) return -1;

    return 0;
  };
}
