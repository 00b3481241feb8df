/*
 * Holds static helpers over the JavaScript, TypeScript and ActionScript type model (JSType). They
 * parse type strings, strip decorations, typedefs and typeof wrappers to reach a usable type, and
 * pull element, iterator, function and return types out of arrays, generics, records and unions.
 * Call compatibility is decided by areArgumentsAssignable, which both tryGetReturnType and
 * canBeCalledWithArguments use on each call signature. Generic substitution and other rewrites go
 * through transformTypeHierarchy with a mapping function. Recursive walks over unions, typedefs
 * and substituted types pass along a lazily created set of resolved type texts, which stops them
 * when a type repeats. The class keeps no state.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNewExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGlobalTypeImpl;
import com.intellij.lang.javascript.psi.types.JSIntersectionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTupleTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.TypeScriptGenericThisTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.types.TypeScriptTypePredicateTypeImpl;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveArrayType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUintType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holder of static helpers only; the private constructor below keeps it from being instantiated.
 */
public class JSTypeUtils {

    /**
     * Maps an element that may belong to a completion copy of a file back to the original tree.
     * Implicit variables are returned unchanged. Otherwise the completion link to the original
     * element is tried first. The last fallback is the element at the same start offset in the
     * original file, which can be a leaf token rather than an element of the same kind, or null
     * when nothing is found at that offset.
     */
    @Nullable
    public static PsiElement getScopeInOriginalTree(@NotNull final PsiElement scope) {
        if (scope instanceof ImplicitJSVariableImpl) return scope;

        final PsiElement originalElement = CompletionUtilCoreImpl.getOriginalElement(scope);
        if (originalElement != null) return originalElement;

        // The offset fallback relies on the copy and the original having the same text before this
        // element.
        final PsiElement someElementAtOriginalTree = scope.getContainingFile()
          .getOriginalFile().findElementAt(scope.getTextRange().getStartOffset());
        return someElementAtOriginalTree;
    }

    private JSTypeUtils() {
    }

    /**
     * Maps the ActionScript numeric names "int" and "uint" to "Number". Any other string,
     * including null, is returned unchanged; for example "String" stays "String".
     */
    public static String transformActionScriptSpecificTypesIntoEcma(String type) {
        if ("int".equals(type) || "uint".equals(type)) {
            type = "Number";
        }
        return type;
    }

    /**
     * Decides whether new properties may be added to values of this type. The type is first
     * reduced by getValuableType, so typedefs and decorations do not hide the real kind. Null,
     * any, Object, the primitive Array and Function types and function types all allow it. Any
     * other type allows it only if it is not a named instance type and its source is not
     * explicitly declared. For example, an inferred record type allows it, while an explicitly
     * declared record type or any named instance type does not.
     */
    public static boolean isNewPropertiesDefinitionAllowed(@Nullable JSType type) {
        type = getValuableType(type);

        return type == null ||
               type instanceof JSAnyType ||
               type instanceof JSObjectType ||
               type instanceof JSPrimitiveArrayType ||
               type instanceof JSPrimitiveFunctionType ||
               type instanceof JSFunctionTypeImpl ||
               (!((type instanceof JSNamedType) && ((JSNamedType) type).isStaticOrInstance() == JSContext.INSTANCE) &&
                !type.getSource().isExplicitlyDeclared());
    }

    /**
     * Strict means restrictive and explicitly declared. isRestrictiveType returns false for null,
     * so getSource is reached only for a non-null type.
     */
    public static boolean isStrictType(@Nullable JSType type) {
        return isRestrictiveType(type) && type.getSource().isExplicitlyDeclared();
    }

    /**
     * A type is restrictive when it is present and is neither any nor Object, the two types that
     * accept every value.
     */
    @Contract("null -> false")
    public static boolean isRestrictiveType(@Nullable JSType type) {
        return type != null &&
               !(type instanceof JSAnyType) &&
               !(type instanceof JSObjectType);
    }

    /**
     * Parses without allowing trailing text after the type.
     */
    @Nullable
    public static JSType createType(@Nullable final String typeString, @NotNull final JSTypeSource source) {
        return createType(typeString, source, false);
    }

    /* allowCommentAfterType is true in case we want somehow to parser a jsdoc comment, like
      @type {{propName: propValue}} text
     */
    @Nullable
    public static JSType createType(@Nullable final String typeString, @NotNull final JSTypeSource source, boolean allowCommentAfterType) {
        // StringUtil.isEmpty treats null and "" alike, so both give null without creating a
        // parser.
        if (StringUtil.isEmpty(typeString)) {
            return null;
        }

        // A new parser is created on each call; the source is attached to the parsed type.
        JSTypeParser parser = new JSTypeParser(typeString, source);
        return parser.parse(allowCommentAfterType);
    }

    @Nullable
    public static JSParameterTypeDecorator createParameterType(@Nullable String typeString, @NotNull final JSTypeSource source) {
        return createParameterType(typeString, source, false);
    }

    @Nullable
    public static JSParameterTypeDecorator createParameterType(@Nullable String typeString, @NotNull final JSTypeSource source, boolean allowCommentAfterType) {
        // Null or empty input gives null before a parser is created.
        if (StringUtil.isEmpty(typeString)) {
            return null;
        }

        JSTypeParser parser = new JSTypeParser(typeString, source);
        return parser.parseParameterType(allowCommentAfterType);
    }

    /**
     * True exactly when getComponentType finds an element type. That covers more than arrays:
     * tuples, the primitive Array type, generics named Vector, Array, Object, Iterable, Iterator,
     * IterableIterator, Set or WeakSet, and record types with an index signature. For example,
     * Set<string> and {[k: string]: number} both count.
     */
    public static boolean isArrayType(@NotNull final JSType type) {
        return getComponentType(type) != null;
    }

    /**
     * A map type here is a generic with exactly two arguments over a named base whose simple text
     * is Array, Object, Map or WeakMap. Map<string, number> qualifies; Map<string> fails the
     * argument count, and a generic over a non-named base fails straight away.
     */
    public static boolean isMapType(@NotNull JSType type) {
        if (!(type instanceof JSGenericTypeImpl) || ((JSGenericTypeImpl)type).getArguments().size() != 2) return false;
        final JSType baseType = ((JSGenericTypeImpl)type).getType();
        if (!(baseType instanceof JSNamedType)) return false;
        String typeText = baseType.getTypeText(JSType.TypeTextFormat.SIMPLE);
        return "Array".equals(typeText) || "Object".equals(typeText) || "Map".equals(typeText) || "WeakMap".equals(typeText);
    }

    /**
     * Returns the first argument of any generic type, whatever its base name is. Promise<number>
     * gives number, and Map<K, V> would give K. Non-generic types and generics without arguments
     * are returned unchanged rather than as null.
     */
    @Nullable
    public static JSType getPromiseComponentType(@NotNull final JSType type) {
        if (type instanceof JSGenericTypeImpl) {
            List<JSType> arguments = ((JSGenericTypeImpl)type).getArguments();
            if (arguments.size() >= 1) {
                return ContainerUtil.getFirstItem(arguments);
            }
        }
        return type;
    }

    /**
     * Finds the element type of array-like types and returns null for every other kind. Each
     * supported kind is handled by its own branch below, and the first one that matches decides
     * the result.
     */
    @Nullable
    public static JSType getComponentType(@NotNull final JSType type) {
        if (type instanceof JSArrayTypeImpl) {
            return ((JSArrayTypeImpl)type).getType();
        }

        if (type instanceof JSTupleTypeImpl) {
            // A tuple is turned into an array type (the toArrayType(true) form) and the lookup
            // runs again on that array.
            return getComponentType(((JSTupleTypeImpl)type).toArrayType(true));
        }

        if (type instanceof JSPrimitiveArrayType) {
            // The untyped primitive Array has elements of type any, created in the scope of the
            // array type's source.
            return JSAnyType.get(type.getSource().getScope(), false);
        }

        if (type instanceof JSGenericTypeImpl) {
            final JSGenericTypeImpl generic = (JSGenericTypeImpl)type;
            final JSType baseType = generic.getType();
            List<JSType> genericArguments = generic.getArguments();
            if (baseType instanceof JSNamedType && !genericArguments.isEmpty()) {
                String s = baseType.getTypeText(JSType.TypeTextFormat.SIMPLE);
                if (s.equals("Vector") || s.equals("Array") || s.equals("Object") || s.equals("Iterable") || s.equals("Iterator")
                    || s.equals("IterableIterator") || s.equals("Set") || s.equals("WeakSet")) {
                    // The last argument is taken, so a two-argument Object<K, V> yields its value
                    // type V, and single-argument forms such as Array<T> or Set<T> yield T.
                    return genericArguments.get(genericArguments.size() - 1);
                }
            }
        } else if (type instanceof JSRecordType) {
            // Only the first index signature counts. Property and call members are skipped, and a
            // record without an index signature falls through to null.
            for (JSRecordType.TypeMember typeMember : ((JSRecordType)type).getTypeMembers()) {
                if (typeMember instanceof JSRecordType.IndexSignature) {
                    return ((JSRecordType.IndexSignature)typeMember).getMemberType();
                }
            }
        }

        return null;
    }

    /**
     * Works out the element type that iteration over a value of this type produces. any and null
     * types are returned as they are. Other types are reduced with getValuableType and then tried
     * with getComponentType. When that finds nothing, the record view of the type is scanned for a
     * property named "Symbol.iterator". For example, a record whose "Symbol.iterator" member
     * returns Iterator<string> yields string.
     */
    @Nullable
    public static JSType getIterableComponentType(@NotNull final JSType type) {
        if (type instanceof JSAnyType || type instanceof JSNullType) {
            return type;
        }
        JSType realType = getValuableType(type);
        JSType componentType = getComponentType(realType);

        if (componentType == null) {
            // asRecordType gives the member view, so class-like and named types can be searched
            // for the iterator property as well.
            JSRecordType recordType = realType.asRecordType();
            for (JSRecordType.TypeMember member : recordType.getTypeMembers()) {
                if (member instanceof JSRecordType.PropertySignature) {
                    JSRecordType.PropertySignature propertySignature = (JSRecordType.PropertySignature)member;
                    // The first property that produces a result wins; properties with other names
                    // give null and the scan continues.
                    JSType genericType = getIteratorComponentType(propertySignature.getMemberName(), propertySignature.getType());
                    if (genericType != null) {
                        return genericType;
                    }
                }
            }
        }
        return componentType;
    }

    @Nullable
    private static JSType getIteratorComponentType(String name, JSType iteratorType) {
        if ("Symbol.iterator".equals(name)) {
            if (iteratorType instanceof JSFunctionTypeImpl) {
                iteratorType = ((JSFunctionTypeImpl)iteratorType).getReturnType();
            }
            if (iteratorType instanceof JSGenericTypeImpl) {
                JSGenericTypeImpl genericType = (JSGenericTypeImpl)iteratorType;
                if ("Iterator".equals(genericType.getType().getTypeText(JSType.TypeTextFormat.SIMPLE))) {
                    return ContainerUtil.getFirstItem(genericType.getArguments());
                }
            }
        }
        return null;
    }

    /**
     * Decides by type kind whether the right operand fits the left without conversion. Number
     * accepts Number, int and uint. int and uint accept only int and uint, so int from Number is
     * false. Object accepts anything, including a null right operand. The special named,
     * undefined, null and void types require equivalence. A composite left type accepts when any
     * of its parts does.
     */
    public static boolean typeCanBeAssignedWithoutCoercion(@NotNull JSType lOpType, @Nullable JSType rOpType) {
        if (lOpType instanceof JSNumberType) {
            return (rOpType instanceof JSIntType ||
                    rOpType instanceof JSNumberType ||
                    rOpType instanceof JSUintType
            );
        } else if (lOpType instanceof JSIntType || lOpType instanceof JSUintType) {
            return (rOpType instanceof JSIntType || rOpType instanceof JSUintType);
        } else if (lOpType instanceof JSObjectType) {
            return true; // any object can be assigned to any ecma reference
        } else if (lOpType instanceof JSSpecialNamedTypeImpl ||
                   lOpType instanceof JSUndefinedType ||
                   lOpType instanceof JSNullType ||
                   lOpType instanceof JSVoidType) {
            // Equivalence is checked with a null processing context, so no state is shared with
            // other checks.
            return lOpType.isEquivalentTo(rOpType, null);
        }
        else if (lOpType instanceof JSCompositeTypeImpl) {
            boolean anyTypeCanBeAssignedWithoutCoercion = false;
            // Every part is evaluated before the result is returned; the outcome equals an OR over
            // the parts.
            for(JSType lOpTypePart: ((JSCompositeTypeImpl) lOpType).getTypes()) {
                anyTypeCanBeAssignedWithoutCoercion |= typeCanBeAssignedWithoutCoercion(lOpTypePart, rOpType);
            }
            return anyTypeCanBeAssignedWithoutCoercion;
        }

        // For all remaining left types the answer depends only on the right operand. Any non-null
        // right type other than any, Object, undefined, null or void passes, so a String left and
        // a Boolean right gives true.
        final boolean isRestrictiveType = rOpType != null &&
                                          !(rOpType instanceof JSAnyType) &&
                                          !(rOpType instanceof JSObjectType) &&
                                          !(rOpType instanceof JSUndefinedType) &&
                                          !(rOpType instanceof JSNullType) &&
                                          !(rOpType instanceof JSVoidType);

        return isRestrictiveType;
    }

    @NotNull
    public static String getTypeMatchingNamespace(@NotNull String type) {
        final JSType jsType = createType(type, JSTypeSource.EMPTY_TS);
        if (jsType == null) return type;
        final String qName = getQualifiedNameMatchingType(jsType, false);
        return qName != null ? qName : type;
    }

    @Nullable
    public static String getQualifiedNameMatchingType(@NotNull JSType type, boolean resolved) {
        type = unwrapDecorations(type);

        if (type instanceof JSGenericTypeImpl) {
            return getQualifiedNameMatchingType(((JSGenericTypeImpl)type).getType(), resolved);
        } else if (type instanceof JSArrayTypeImpl) {
            return "Array";
        } else if (type instanceof JSNullType || type instanceof JSUndefinedType) {
            return null;
        } else if (type instanceof JSStringType) {
            return "String";
        } else if (type instanceof JSNumberType) {
            return "Number";
        } else if (type instanceof JSBooleanType || type instanceof TypeScriptTypePredicateTypeImpl) {
            return "Boolean";
        } else if (type instanceof JSGenericParameterImpl) {
            final JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();
            // A generic parameter without a constraint has no matching name.
            if (constraintType == null) return null;
            return getQualifiedNameMatchingType(constraintType, resolved);
        } else if (type instanceof JSFunctionTypeImpl) {
            return "Function";
        }
        else if (type instanceof JSTupleTypeImpl) {
            return "Array";
        } else if (type instanceof JSNamedType) {
            // Named types use either the resolved or the simple text. Every "prototype." is
            // removed, so "Foo.prototype.bar" becomes "Foo.bar".
            final String text = type.getTypeText(resolved ? JSType.TypeTextFormat.RESOLVED : JSType.TypeTextFormat.SIMPLE);

            return StringUtil.replace(text, "prototype.", "");
        } else if (type instanceof JSGlobalTypeImpl) {
            // The global type maps to the empty string, which is distinct from null, the value
            // that means no match.
            return "";
        }
        return null;
    }

    @Nullable
    public static JSNamespace getNamespaceMatchingType(@NotNull JSType type, boolean resolved, boolean forcedExplicitlyDeclared) {
        // Decorations are removed before the source and context are read, so both come from the
        // inner type.
        type = unwrapDecorations(type);
        String qualifiedName = getQualifiedNameMatchingType(type, resolved);
        if (qualifiedName == null) return null;

        final JSContext context = type instanceof JSNamedType ? ((JSNamedType)type).isStaticOrInstance() : JSContext.UNKNOWN;
        final boolean explicitlyDeclared = forcedExplicitlyDeclared || type.getSource().isExplicitlyDeclared();
        // The name string is split as a namepath into a qualified name, for example "a.b.C".
        final JSQualifiedNameImpl name = JSQualifiedNameImpl.fromNamepath(qualifiedName);
        PsiElement sourceElement = type.getSource().getSourceElement();
        final JSNamespaceImpl namespace = new JSNamespaceImpl(name, context, explicitlyDeclared);
        if (type instanceof JSGenericTypeImpl && sourceElement != null) {
            final JSTypeSubstitutor typeSubstitutor = JSGenericTypesEvaluator.findTypeArgumentsForClassInHierarchy(type, name, sourceElement);
            if (typeSubstitutor != JSTypeSubstitutor.EMPTY) {
                namespace.putUserData(JSNamespace.GENERIC_ARGUMENTS_KEY, typeSubstitutor);
            }
        }

        return namespace;
    }

    @Nullable
    public static JSNamedType getNamedType(@NotNull JSType type) {
        if (type instanceof JSNamedType) return (JSNamedType)type;
        type = unwrapDecorations(type);
        if (type instanceof JSGenericTypeImpl) return getNamedType(((JSGenericTypeImpl)type).getType());
        return null;
    }

    @NotNull
    public static JSType getNonValueType(@NotNull JSType type) {
        if (type instanceof JSStringLiteralTypeImpl) {
            return new JSStringType(true, type.getSource(), JSTypeContext.INSTANCE);
        }

        return type;
    }

    /**
     * @param type given to get presentable text for
     * @param resolved whether the resolved type text is used; a string literal type is then presented as `String`
     * @return presentable text of the given type
     */
    @Nullable
    public static String getPresentableType(@Nullable JSType type, boolean resolved) {
        // A null type has no presentation, so the result is null.
        if (type == null) return null;
        if (type instanceof JSStringLiteralTypeImpl) {
            // The ECMA flavour and the resolved form both print "String"; otherwise the TypeScript
            // spelling "string" is used.
            return ((JSStringLiteralTypeImpl)type).isEcma() || resolved ? "String" : "string";
        }
        return resolved ? type.getResolvedTypeText() : type.getTypeText();
    }

    @NotNull
    public static String getNonEmptyPresentableType(@Nullable JSType type) {
        type = type == null || !type.getSource().isTypeScript() ? type : JSCompositeTypeImpl.optimizeTypeIfComposite(getValuableType(type));
        return type == null ? "<unknown>" : type.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
    }

    /**
     * True when getFunctionType finds at least one plain call signature or function type.
     */
    public static boolean hasFunctionType(@NotNull JSType sourceType) {
        return hasFunctionType(sourceType, false, false);
    }

    /**
     * Same test, but only construct (new) signatures of record types are matched.
     */
    public static boolean hasConstructorType(@NotNull JSType sourceType) {
        return hasFunctionType(sourceType, false, true);
    }

    /**
     * Starts the search with typedefs not yet expanded and no visited set.
     */
    private static boolean hasFunctionType(@NotNull JSType sourceType,
                                           boolean typedefsExpanded,
                                           boolean includeConstructorSignatures) {
        return !getFunctionType(sourceType, typedefsExpanded, includeConstructorSignatures, null).isEmpty();
    }

    @NotNull
    public static Collection<JSType> getFunctionType(@Nullable JSType sourceType, boolean includeConstructorSignatures) {
        if (sourceType == null) return ContainerUtil.emptyList();
        return getFunctionType(sourceType, false, includeConstructorSignatures, null);
    }

    @NotNull
    private static Collection<JSType> getFunctionType(@NotNull JSType sourceType,
                                                      boolean typedefsExpanded,
                                                      boolean includeConstructorSignatures,
                                                      @Nullable Collection<String> visited) {
        final JSType type = getValuableType(sourceType);

        // Function types, the primitive Function type and types that JSTypeCastUtil treats as
        // always assignable are callable as they are; createMaybeSingletonList wraps the type in a
        // list of one.
        if (type instanceof JSFunctionTypeImpl ||
            type instanceof JSPrimitiveFunctionType ||
            JSTypeCastUtil.isAlwaysAssignableType(type)) {
            return ContainerUtil.createMaybeSingletonList(type);
        }

        // A repeated resolved text ends this branch with an empty result, which stops cycles such
        // as a typedef that names itself through a union.
        if (visited != null && !visited.add(type.getResolvedTypeText())) {
            // Prevents computations in recursive cases.
            return ContainerUtil.emptyList();
        }

        // Arrays are not treated as callable, even when their record form would have call members.
        if (type instanceof JSArrayType) {
            return ContainerUtil.emptyList();
        }

        // Union and intersection members are tried in order, and the first member with a non-empty
        // result decides. For string | (() => void) the function member is returned, and the
        // remaining members are not looked at.
        if (type instanceof JSUnionOrIntersectionType) {
            if (visited == null) {
                visited = ContainerUtil.newHashSet();
            }

            for (JSType t: ((JSUnionOrIntersectionType)type).getTypes()) {
                final Collection<JSType> functionType = getFunctionType(t, typedefsExpanded, includeConstructorSignatures, visited);
                if (!functionType.isEmpty()) {
                    return functionType;
                }
            }

            return ContainerUtil.emptyList();
        }

        if (type instanceof JSTypeImpl) {
            final JSTypeImpl typeImpl = (JSTypeImpl)type;
            final JSTypeSource source = type.getSource();
            // An explicitly declared named type may be a typedef. It is expanded once, and the
            // recursion passes true so the expanded type is not expanded again.
            if (!typedefsExpanded &&
                source.isExplicitlyDeclared()) {
                final JSType typedefType = JSTypeEvaluateManager.expandTypedefs(source.getScope(), type.getResolvedTypeText());
                if (typedefType != null) {
                    return getFunctionType(typedefType, true, includeConstructorSignatures, visited);
                }
            }

            // A named type that inherits Function is returned as a single callable type.
            if (((JSTypeImpl)type).inheritsFunction()) {
                return ContainerUtil.createMaybeSingletonList(type);
            }

            // In JavaScript code, a non-static named type may be described by a TypeScript
            // interface of the same name. The call signatures (or construct signatures) of all
            // such interfaces are converted to function types, and signatures that cannot be
            // converted are dropped by mapNotNull.
            if (source.getLanguage() == JSTypeSource.SourceLanguage.JS &&
                typeImpl.getTypeContext() != JSTypeContext.STATIC
                ) {
                Collection<TypeScriptInterface> context = getTypeScriptInterfaceInJavaScriptContext(type);
                if (context.size() > 0) {
                    ArrayList<JSType> result = ContainerUtil.newArrayList();
                    for (TypeScriptInterface anInterface : context) {
                        result.addAll(ContainerUtil.mapNotNull(TypeScriptPsiUtil.getCallSignatures(anInterface, includeConstructorSignatures),
                                                   function -> TypeScriptTypeParser.buildTypeScriptFunctionTypeImpl(function)));
                    }
                    return result;
                }
            }
        }
        else if (type instanceof JSRecordType) {
            // Only signatures whose hasNew equals the flag are collected. With
            // includeConstructorSignatures true, plain call signatures are left out, so the two
            // modes select disjoint sets.
            List<JSType> result = ContainerUtil.newSmartList();
            for(JSRecordType.TypeMember typeMember: ((JSRecordType) type).getTypeMembers()) {
                if (typeMember instanceof JSRecordType.CallSignature &&
                    ((JSRecordType.CallSignature)typeMember).hasNew() == includeConstructorSignatures
                   ) {
                    result.add(((JSRecordType.CallSignature)typeMember).getFunctionType());
                }
            }
            return result;
        } else if (type instanceof JSGenericTypeImpl) {
            // Each function type of the base is rewrapped in a generic with the same arguments and
            // outer arguments, so those arguments can still be applied to it later. An empty
            // result falls through to substitution.
            Collection<JSType> baseFunctionTypes = getFunctionType(((JSGenericTypeImpl)type).getType(), typedefsExpanded, includeConstructorSignatures, visited);
            if (!baseFunctionTypes.isEmpty()) {
                final JSGenericTypeImpl genericType = (JSGenericTypeImpl)type;
                return ContainerUtil.map(baseFunctionTypes,
                                         (functionType) -> new JSGenericTypeImpl(genericType.getSource(),
                                                                                 functionType,
                                                                                 genericType.getArguments(),
                                                                                 genericType.getOuterArguments()));
            }
        }

        // As a last step the type's substituted form is tried. The visited set is created here
        // unless the substitute is a record, because the record branch returns without recursing.
        JSType substitute = type.substitute();
        if (substitute != type) {
            if (visited == null && !(substitute instanceof JSRecordType)) {
                visited = ContainerUtil.newHashSet();
            }
            return getFunctionType(substitute, typedefsExpanded, includeConstructorSignatures, visited);
        }
        return ContainerUtil.emptyList();
    }

    @NotNull
    public static Collection<TypeScriptInterface> getTypeScriptInterfaceInJavaScriptContext(@NotNull JSType type) {
        final PsiElement sourceElement = type.getSource().getSourceElement();
        final String qName = getQualifiedNameMatchingType(type, false);
        if (sourceElement == null || qName == null) return ContainerUtil.emptyList();

        final boolean isTypeScriptSource = DialectDetector.isTypeScript(sourceElement);
        final JSTypeResolveResult result = JSDialectSpecificHandlersFactory.forElement(sourceElement).getImportHandler().resolveTypeName(qName, sourceElement);
        // The check for a TypeScript source runs before the search, so TypeScript code never falls
        // through to the file-wide search.
        if (!isTypeScriptSource && result.hasElements()) {
            return ContainerUtil.emptyList();
        } else if (isTypeScriptSource) {
            return ContainerUtil.mapNotNull(result.getElements(), TypeScriptUtil.TYPESCRIPT_INTERFACE_FILTER);
        }

        List<TypeScriptInterface> interfaces = ContainerUtil.mapNotNull(
          JSDialectSpecificHandlersFactory
            .forElement(sourceElement)
            .getClassResolver().findElementsByQName(
            qName,
            new DelegatingGlobalSearchScope(
              GlobalSearchScope.getScopeRestrictedByFileTypes(JSResolveUtil.getResolveScope(sourceElement), TypeScriptUtil.TYPESCRIPT_FILE_TYPES_ARRAY)
            ) {
                // The search scope is narrowed to TypeScript file types. Files whose names are
                // listed in LIBS_D_TS are excluded as well, so bundled library declarations do not
                // supply interfaces here.
                @Override
                public boolean contains(@NotNull VirtualFile file) {
                    if (!super.contains(file)) return false;
                    return !TypeScriptLibraryProvider.LIBS_D_TS.contains(file.getName());
                }
            }
          ),
          TypeScriptUtil.TYPESCRIPT_INTERFACE_FILTER
        );
        return interfaces;
    }

    /**
     * True if the type is any, if any part of a composite is any (checked recursively), or if the
     * evaluated type of a typeof is any. For example, number | any gives true. Other kinds are not
     * searched inside.
     */
    public static boolean hasAnyType(@NotNull JSType type) {
        if (type instanceof JSAnyType) return true;

        if (type instanceof JSCompositeTypeImpl) {
            return hasAnyType(((JSCompositeTypeImpl)type).getTypes());
        }
        if (type instanceof JSTypeofTypeImpl) return hasAnyType(((JSTypeofTypeImpl)type).evaluateType());
        return false;
    }

    /**
     * True when any element of the collection has an any type; an empty collection gives false.
     */
    public static boolean hasAnyType(@NotNull Collection<JSType> types) {
        for (JSType type : types) {
            if (hasAnyType(type)) return true;
        }

        return false;
    }

    @Nullable
    public static JSType tryGetReturnType(@NotNull final JSType functionType, @NotNull final JSCallExpression callExpression) {
        return tryGetReturnType(functionType, callExpression, null);
    }

    @Nullable
    private static JSType tryGetReturnType(@NotNull final JSType functionType,
                                           @NotNull final JSCallExpression callExpression,
                                           @Nullable final Collection<String> visitedTypes) {
        return tryGetReturnType(functionType, null, callExpression, visitedTypes);
    }

    @Nullable
    private static JSType tryGetReturnType(@NotNull final JSType functionType,
                                           @Nullable Pair<List<JSType>, Ref<Boolean>> generics,
                                           @NotNull final JSCallExpression callExpression,
                                           @Nullable Collection<String> visitedTypes) {
        final boolean isNew = callExpression instanceof JSNewExpression;

        JSType type = functionType;
        if (type instanceof JSFunctionTypeImpl) {
            // For `new f()` the function's new type is used; for a plain call, its return type.
            return isNew ? ((JSFunctionTypeImpl)type).getNewType() : ((JSFunctionTypeImpl)type).getReturnType();
        }
        else if (type instanceof JSRecordType) {
            // Argument types are computed only when the first call signature is reached and are
            // then reused for every other signature.
            List<JSType> argumentTypes = null;
            for (JSRecordType.TypeMember typeMember : ((JSRecordType)type).getTypeMembers()) {
                if (typeMember instanceof JSRecordType.CallSignature) {
                    if (argumentTypes == null) {
                        argumentTypes = new ArrayList<>();
                        for (JSExpression argument : callExpression.getArguments()) {
                            argumentTypes.add(JSResolveUtil.getExpressionJSType(argument));
                        }
                    }

                    // The signature's function type is cast to JSFunctionTypeImpl, so call
                    // signatures reaching this loop are expected to carry that implementation.
                    final JSFunctionTypeImpl functionTypeCandidate = (JSFunctionTypeImpl)((JSRecordType.CallSignature)typeMember).getFunctionType();
                    // Signatures whose source language is TypeScript are checked with TypeScript
                    // rules in areArgumentsAssignable.
                    final boolean inDts = functionTypeCandidate.getSource().getLanguage() == JSTypeSource.SourceLanguage.TS;
                    if (areArgumentsAssignable(functionTypeCandidate.getParameters(),
                                               getParameterTypeDecorators(argumentTypes),
                                               new ProcessingContext(),
                                               false,
                                               false,
                                               inDts)) {
                        // A new-expression on a signature without `new` uses the function's new
                        // type; a construct signature or a plain call uses the return type.
                        JSType returnType =
                                isNew && !((JSRecordType.CallSignature)typeMember).hasNew() ?
                                functionTypeCandidate.getNewType() :
                                functionTypeCandidate.getReturnType();

                        PsiElement sourceElement = functionTypeCandidate.getSource().getSourceElement();
                        // Only signatures whose source element can declare type parameters take
                        // part in the generic handling below.
                        if (sourceElement instanceof TypeScriptTypeParameterListOwner) {
                            TypeScriptTypeParameterList typeParameterList = ((TypeScriptTypeParameterListOwner)sourceElement).getTypeParameterList();
                            if (typeParameterList != null && typeParameterList.getTypeParameters().length > 0) {
                                // The function is generic itself, so its type arguments have to be inferred
                                if (generics != null && returnType != null && !generics.second.get()) {
                                    Map<String, JSType> substitutor = TypeScriptGenericTypesEvaluator.getSubstitutorForTypeArguments(typeParameterList, generics.first);
                                    if (substitutor != null) {
                                        generics.second.set(true);
                                        return applyGenericArguments(returnType, substitutor);
                                    }
                                }
                                else if (returnType != null && callExpression instanceof TypeScriptNewExpression && !hasTypeArguments(callExpression)) {
                                    TypeScriptGenericTypesEvaluator evaluator = TypeScriptGenericTypesEvaluator.getInstance();
                                    returnType = evaluator.evaluateGenerics(returnType, callExpression.getMethodExpression(), sourceElement);
                                }
                            }
                            else if (generics != null && generics.first.size() > 0) {
                                // type arguments are given but this signature is not generic: try the next one
                                continue;
                            }
                        }

                        // The first signature that fits the arguments decides; later overloads are
                        // not looked at.
                        return returnType;
                    }
                }
            }
        }
        else if (type instanceof JSTypeImpl) {
            final JSTypeSource source = type.getSource();
            // The named type is first resolved into its record form and the lookup runs on that,
            // with any outer generic arguments passed along.
            JSType typeFromRecord = tryGetReturnType(TypeScriptTypeParser.buildResolvedType(type), generics, callExpression, visitedTypes);
            if (source.isTypeScript()) {
                // For TypeScript sources a result is always produced: the signature's type if one
                // matched, otherwise the named instance type for `new` and any for a plain call.
                return typeFromRecord != null
                       ? typeFromRecord :
                       isNew
                       ? JSNamedType.createType(type.getTypeText(JSType.TypeTextFormat.SIMPLE), type.getSource(), JSContext.INSTANCE)
                       : JSAnyType.get(callExpression, false);
            }
            else if (source.isExplicitlyDeclared()) {
                String typeText = type.getResolvedTypeText();
                // An explicitly declared JS type may be a typedef. It is expanded and retried, and
                // the visited set of type texts stops a chain such as A -> B -> A after the first
                // repeat.
                JSType typedefType = JSTypeEvaluateManager.expandTypedefs(source.getScope(), typeText);
                if (typedefType != null) {
                    if (visitedTypes == null) {
                        visitedTypes = ContainerUtil.newHashSet();
                    }

                    if (visitedTypes.add(typeText)) {
                        return tryGetReturnType(typedefType, generics, callExpression, visitedTypes);
                    }
                }
            }

            // A JS `new` on an unresolved named type Foo gives the INSTANCE-context named type
            // Foo.
            if (isNew) {
                return JSNamedType.createType(type.getTypeText(JSType.TypeTextFormat.SIMPLE), type.getSource(), JSContext.INSTANCE);
            }
        }
        else if (type instanceof JSUnionOrIntersectionType) {
            JSUnionOrIntersectionType unionType = (JSUnionOrIntersectionType)type;
            // Unions are handled only through their substituted form. When substitute() returns
            // the same union, the result is null; members are not tried one by one.
            JSType resolveType = unionType.substitute();
            if (resolveType != unionType) {
                return tryGetReturnType(resolveType, generics, callExpression, visitedTypes);
            }
        } else if (type instanceof JSGenericTypeImpl) {
            // A generic whose substitute differs is tried in substituted form first, and only a
            // non-null result ends the search.
            JSType resolvedType = type.substitute();
            if (resolvedType != type) {
                JSType result = tryGetReturnType(resolvedType, generics, callExpression, visitedTypes);
                if (result != null) return result;
            }

            JSType genericType = ((JSGenericTypeImpl)type).getType();
            List<JSType> arguments = ((JSGenericTypeImpl)type).getArguments();

            // The flag starts false; the record branch sets it when a generic signature consumes
            // these arguments.
            Ref<Boolean> typeArgumentsUsed = Ref.create(false);
            Pair<List<JSType>, Ref<Boolean>> pair = Pair.create(arguments, typeArgumentsUsed);

            JSType returnType = tryGetReturnType(genericType, pair, callExpression, visitedTypes);
            if (returnType != null) {
                final Boolean genericsApplied = pair.second.get();
                if (genericsApplied) return returnType;

                // If no signature applied the arguments, the return type is wrapped in a generic
                // with the original arguments, so they can still be bound later.
                return new JSGenericTypeImpl(type.getSource(), returnType, ((JSGenericTypeImpl)type).getArguments());
            }
        }

        return null;
    }

    /**
     * Only a TypeScript new-expression with a non-empty type argument list counts; every other
     * call expression gives false.
     */
    public static boolean hasTypeArguments(@NotNull JSCallExpression expression) {
        if (expression instanceof TypeScriptNewExpression) {
            TypeScriptNewExpression newExpression = (TypeScriptNewExpression)expression;
            TypeScriptTypeArgumentList typeArguments = newExpression.getTypeArguments();
            return typeArguments != null && typeArguments.getTypeArguments().length > 0;
        }
        return false;
    }

    @Nullable
    @Contract("!null -> !null")
    public static JSType getValuableType(@Nullable JSType type) {
        return getValuableType(type, false);
    }

    @Nullable
    @Contract("!null, _ -> !null")
    private static JSType getValuableType(@Nullable JSType type, boolean typedefExpanded) {
        if (type == null) return null;
        final JSTypeSource source = type.getSource();
        type = unwrapDecorations(type);

        if (type instanceof JSTypeImpl) {
            if (!typedefExpanded && source.isExplicitlyDeclared() && source.getLanguage() == JSTypeSource.SourceLanguage.JS) {
                // The expanded typedef may itself be decorated or a typeof, so it goes through
                // this method again with typedefExpanded set; a second typedef expansion is
                // therefore skipped. For example, with a typedef Id of string|number, the type Id
                // becomes that union.
                JSType expandedType = JSTypeEvaluateManager.expandTypedefs(source.getScope(), type.getTypeText());
                if (expandedType != null) {
                    return getValuableType(expandedType, true);
                }
            }
        }
        else if (type instanceof JSTypeofTypeImpl) {
            // The typeof result goes through the same reduction, and the typedef flag is kept.
            return getValuableType(((JSTypeofTypeImpl)type).evaluateType(), typedefExpanded);
        }

        return type;
    }

    @Nullable
    @Contract("!null -> !null")
    public static JSType unwrapDecorations(@Nullable JSType type) {
        if (type instanceof JSDecoratedTypeImpl) {
            return unwrapDecorations(((JSDecoratedTypeImpl)type).getType());
        }

        return type;
    }

    /**
     * Public entry without a cycle guard.
     */
    public static boolean canBeCalledWithArguments(@Nullable JSType functionType,
                                                   List<JSType> arguments,
                                                   boolean inNewExpression) {
        return canBeCalledWithArguments(functionType, arguments, inNewExpression, null);
    }

    /**
     * Decides whether a value of this type can be called, or constructed when inNewExpression is
     * true, with the given argument types. Every kind of type is handled by its own branch, and
     * anything not matched falls back to substitute().
     */
    private static boolean canBeCalledWithArguments(@Nullable JSType functionType,
                                                    List<JSType> arguments,
                                                    boolean inNewExpression,
                                                    @Nullable Set<String> visited) {
        // These types accept any arguments: a missing type, any, the primitive Function type, and
        // a null type from TypeScript.
        if (functionType == null ||
            functionType instanceof JSAnyType ||
            functionType instanceof JSPrimitiveFunctionType ||
            functionType instanceof JSNullType && functionType.getSource().isTypeScript()) {
            return true; // dynamic type context
        }

        // A type seen before counts as callable, so a cycle does not cause a false rejection.
        if (visited != null) {
            if (!checkTypeForVisited(functionType, visited)) {
                return true;
            }
        }

        if (functionType instanceof JSFunctionTypeImpl) {
            JSFunctionTypeImpl function = (JSFunctionTypeImpl)functionType;
            // The TypeScript flag of the function selects the rules areArgumentsAssignable uses.
            final boolean inDts = function.isTypeScript();

            return areArgumentsAssignable(function.getParameters(), getParameterTypeDecorators(arguments), new ProcessingContext(),
                                          false, false, inDts);
        }

        if (functionType instanceof JSCompositeTypeImpl) {
            // The visited set is created at the first composite; the composite counts as callable
            // if any part accepts the arguments.
            if (visited == null) visited = ContainerUtil.newHashSet();
            for (JSType type : ((JSCompositeTypeImpl)functionType).getTypes()) {
                if (canBeCalledWithArguments(type, arguments, inNewExpression, visited)) return true;
            }
        } else if (functionType instanceof JSRecordType) {
            for (JSRecordType.TypeMember typeMember : ((JSRecordType)functionType).getTypeMembers()) {
                if (typeMember instanceof JSRecordType.CallSignature) {
                    // A construct signature is used only for new-expressions and a plain call
                    // signature only for calls.
                    if (((JSRecordType.CallSignature)typeMember).hasNew() != inNewExpression) continue;
                    if (canBeCalledWithArguments(((JSRecordType.CallSignature)typeMember).getFunctionType(), arguments, inNewExpression,
                                                 visited))
                        return true;
                }
            }
        }

        // If no part or signature matched, the substituted form is tried. The guard set is created
        // unless the substitute is a record, whose branch does not come back here.
        JSType substitute = functionType.substitute();
        if (substitute != functionType) {
            if (visited == null && !(substitute instanceof JSRecordType)) visited = ContainerUtil.newHashSet();
            return canBeCalledWithArguments(substitute, arguments, inNewExpression, visited);
        }

        return false;
    }

    /**
     * Set.add returns false when the resolved text is already present, and that repeat is what the
     * callers treat as a cycle.
     */
    private static boolean checkTypeForVisited(@NotNull JSType functionType, @NotNull Collection<String> visited) {
        return visited.add(functionType.getResolvedTypeText());
    }

    @Deprecated
    @Contract("!null -> !null")
    public static JSType resolveType(@Nullable JSType type) {
        type = getValuableType(type);
        if (type != null && type.getSource().getLanguage() == JSTypeSource.SourceLanguage.TS) {
            return type.substitute();
        }
        return type;
    }

    /**
     * Walks the parameters and the arguments side by side. Once a rest item is seen, its type is
     * reused for each later position. The two decorated flags become true on the first rest or
     * optional item. Each parameter must accept its argument, and in non-JSDoc function assignment
     * the reverse direction is also enough. For parameters (number, string?) and arguments
     * (number), the first pair matches and the optional string then lets the missing argument
     * pass, giving true. For parameters (number, string), the same arguments give false.
     */
    public static boolean areArgumentsAssignable(@NotNull List<JSParameterTypeDecorator> parameters,
                                                 @Nullable List<JSParameterTypeDecorator> arguments,
                                          ProcessingContext processingContext,
                                          final boolean functionAssignment,
                                          final boolean jsDocFunctionAssignment,
                                          final boolean typescript) {
        // A null argument list fits only an empty parameter list.
        if (arguments == null) return parameters.isEmpty();

        Iterator<JSParameterTypeDecorator> parametersIterator = parameters.iterator();
        Iterator<JSParameterTypeDecorator> argumentsIterator = arguments.iterator();

        // The rest references stay null until a rest item is read, and then they hold that item's
        // type for the remaining positions.
        Ref<JSType> parameterRest = null;
        Ref<JSType> argumentRest = null;
        boolean arguemntTypeDecorated = false;
        boolean parameterTypeDecorated = false;

        while(true) {

            // Both lists are used up, so every drawn pair has matched.
            if (!parametersIterator.hasNext() && !argumentsIterator.hasNext()) {
                // This extra check runs only for function assignment outside TypeScript: a target
                // without optional or rest parameters cannot take a function whose own parameters
                // are optional or rest.
                if (functionAssignment && !typescript) {
                    // check that argument could be optional. E.g.
                    //function foo(a: (prm: number) => void) { }
                    //function bar(prmb: number = 1) { };
                    //foo(bar) // should fail

                    if (!parameterTypeDecorated && parameterRest == null &&
                        (arguemntTypeDecorated || (jsDocFunctionAssignment && argumentRest != null))) return false;
                }

                return true;
            }

            JSParameterTypeDecorator parameterDecorator = null;
            JSType parameterType;
            boolean hasParameter = true;
            // The next parameter comes from the list, or else from a repeated rest type; with
            // neither, there is no parameter for this position.
            if (parametersIterator.hasNext()) {
                parameterDecorator = parametersIterator.next();
                parameterType = parameterDecorator.getType();
            } else if (parameterRest != null) {
                parameterType = parameterRest.get();
            } else {
                hasParameter = false;
                parameterType = null;
            }

            // The rest flag is checked after drawing, so this rest parameter's type covers the
            // current position and every later one.
            if (parameterDecorator != null && parameterDecorator.isRest()) {
                parameterRest = Ref.create(parameterType);
                parameterTypeDecorated = true;
            }

            if (parameterDecorator != null && parameterDecorator.isOptional()) {
                parameterTypeDecorated = true;
            }

            JSParameterTypeDecorator argumentDecorator = null;
            JSType argumentType;

            boolean hasArgument = true;
            // Arguments are drawn in the same way as parameters: the next list item, a repeated
            // rest type, or none.
            if (argumentsIterator.hasNext()) {
                argumentDecorator = argumentsIterator.next();
                argumentType = argumentDecorator.getType();
            } else if (argumentRest != null) {
                argumentType = argumentRest.get();
            } else {
                hasArgument = false;
                argumentType = null;
            }

            if (argumentDecorator != null && argumentDecorator.isRest()) {
                argumentRest = Ref.create(argumentType);
                arguemntTypeDecorated = true;
            }

            if (argumentDecorator != null && argumentDecorator.isOptional()) {
                arguemntTypeDecorated = true;
            }

            // An argument is left over with no parameter: this is allowed in JS function
            // assignment or when the argument side has optional or rest items.
            if (!hasParameter) {
                return (functionAssignment && !typescript) || arguemntTypeDecorated;
            }
            // A parameter is left over with no argument: this is allowed when the parameter side
            // had optional or rest items, or in TypeScript function assignment.
            if (!hasArgument) {
                return parameterTypeDecorated || (functionAssignment && typescript);
            }

            // A null parameter type accepts any argument through isAssignableType. The reverse
            // check allows parameter bivariance for non-JSDoc function assignment.
            if (isAssignableType(parameterType, argumentType, processingContext) ||
                (functionAssignment && !jsDocFunctionAssignment && isAssignableType(argumentType, parameterType, processingContext))) {
                continue;
            }

            // The first position that does not match ends the walk with false.
            break;
        }
        return false;
    }

    /**
     * True when the names are equal or when one is the other followed by a dot and more
     * components. For example, "a.b" and "a.b.c" give true, while "a.b" and "a.bc" give false
     * because the character after the common prefix is 'c', not '.'.
     */
    public static boolean haveAncestorChildRelation(@NotNull String qname1, @NotNull String qname2) {
        if (qname1.equals(qname2)) {
            return true;
        }

        int i;
        // Any differing character within the shorter length means neither name is a prefix of the
        // other.
        for (i = 0; i < qname1.length() && i< qname2.length(); i++) {
           if (qname1.charAt(i) != qname2.charAt(i)) {
              return false;
           }
        }

        // in case if qname1.length() == i, there is only option - qname2.length() > i, because of the
        // above comparison between strings
        return qname1.length() == i && (qname2.length() > i && qname2.charAt(i)=='.') ||
               qname2.length() == i && (qname1.length() > i && qname1.charAt(i)=='.');
    }

    /**
     * Replaces named types and generic parameters by the values of a map keyed by type text,
     * across the whole type hierarchy. With the map {"T": number}, Array<T> becomes Array<number>.
     * A null source, a null map or an empty map returns the source unchanged. The call flag
     * adjusts generic parameters with setCallEnvironmentIfGenericParameterType before the lookup.
     * A reporter turns on constraint checking, and a violation is reported with the given message
     * key.
     */
    public static JSType applyGenericArguments(@Nullable JSType sourceType,
                                               @Nullable final Map<String, JSType> typeArguments,
                                               final boolean call,
                                               @Nullable final JSGenericTypesEvaluator.GenericErrorReporter report) {
        if (sourceType == null || typeArguments == null || typeArguments.isEmpty()) return sourceType;

        return applyCompositeMapping(sourceType, new Function<JSType, JSType>() {
            @Override
            public JSType fun(JSType type) {
              if (type instanceof JSTypeofTypeImpl) {
                JSType evaluatedType = ((JSTypeofTypeImpl)type).evaluateType();
                // A typeof is evaluated first, and the same mapping is applied to the evaluated
                // type.
                return applyCompositeMapping(evaluatedType, this);
              }

                if ((type instanceof JSTypeImpl || type instanceof JSGenericParameterImpl)) {
                    if (call) {
                        type = TypeScriptUtil.setCallEnvironmentIfGenericParameterType(type);
                    }

                    // The lookup uses the type's text, so only names that match a key exactly are
                    // replaced.
                    JSType referencedType = typeArguments.get(type.getTypeText());
                    // A typeof value in the map is evaluated before it is used as the replacement.
                    if (referencedType instanceof JSTypeofTypeImpl) {
                      referencedType = ((JSTypeofTypeImpl)referencedType).evaluateType();
                    }

                    if (referencedType != null) {
                        if (type instanceof JSGenericParameterImpl) {
                            final JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();
                            // The constraint is checked only when a reporter is given. A value the
                            // constraint does not accept is reported and replaced by the
                            // constraint itself.
                            if (report != null && constraintType != null && !constraintType.isDirectlyAssignableType(referencedType, null)) {
                                report.error("typescript.validation.cannot.find.best.common.type");
                                return constraintType;
                            }
                        }

                        return referencedType;
                    }

                    // A local named type that is not in the map is wrapped in a generic that
                    // carries the whole map, so its arguments can be applied when it is resolved
                    // later.
                    if (type instanceof JSTypeImpl && ((JSTypeImpl)type).isLocal()) {
                        return new JSGenericTypeImpl(type.getSource(), type, typeArguments);
                    }
                } else if (type instanceof JSGenericTypeImpl) {
                    // For a generic over a local named type, the map is merged into its outer
                    // arguments; null means no change, and the generic is then returned as is.
                    JSType result = concatGenericsToJSGenericTypeIfNestedLocal((JSGenericTypeImpl)type, typeArguments);
                    if (result != null) {
                        return result;
                    }
                }

                return type;
            }
        });
    }

    /**
     * Applies only when the generic's inner type is local, named and not itself a key of the map.
     * The result is a new generic with the same arguments and with outer arguments that combine
     * the map and any outer arguments the generic already had. In every other case it returns
     * null.
     */
    private static JSType concatGenericsToJSGenericTypeIfNestedLocal(JSGenericTypeImpl type, @NotNull Map<String, JSType> typeArguments) {
        JSType innerType = type.getType();
        if (innerType instanceof JSTypeImpl && ((JSTypeImpl)innerType).isLocal()) {
            JSType referencedType = typeArguments.get(innerType.getTypeText());
            if (referencedType == null) {
                Map<String, JSType> outerTypeArguments = typeArguments;
                if (type.getOuterArguments() != null) {
                    outerTypeArguments = ContainerUtil.union(outerTypeArguments, type.getOuterArguments());
                }

                return new JSGenericTypeImpl(type.getSource(), innerType, type.getArguments(), outerTypeArguments);
            }
        }

        return null;
    }

    /**
     * Overload without the call adjustment.
     */
    public static JSType applyGenericArguments(@NotNull JSType sourceType,
                                               @Nullable final Map<String, JSType> typeArguments,
                                               @Nullable final JSGenericTypesEvaluator.GenericErrorReporter report) {
        return applyGenericArguments(sourceType, typeArguments, false, report);
    }

    /**
     * Overload without the call adjustment and without constraint reporting.
     */
    @Nullable
    @Contract("!null, _ -> !null")
    public static JSType applyGenericArguments(@Nullable JSType sourceType, @Nullable final Map<String, JSType> typeArguments) {
        return applyGenericArguments(sourceType, typeArguments, false, null);
    }

    @NotNull
    public static JSType addGenericParameters(@NotNull JSType sourceType, @NotNull final Set<String> genericParameters) {
        final JSType type = applyCompositeMapping(sourceType, type1 -> {
            if (type1 instanceof JSTypeImpl && genericParameters.contains(type1.getTypeText())) {
                return new JSGenericParameterImpl(type1.getTypeText(), type1.getSource());
            }

            return type1;
        });

        return type;
    }

    @Nullable
    @Contract("!null, _ -> !null")
    public static JSType applyCompositeMapping(@Nullable final JSType type, @NotNull final Function<JSType, JSType> f) {
        return transformTypeHierarchySafe(type, f);
    }

    /**
     * True when a generic parameter appears anywhere in the type.
     */
    public static boolean hasGenericParameter(@Nullable JSType type) {
        return hasTypes(type, JSGenericParameterImpl.class);
    }

    /**
     * Checks the root against the classes first, then walks the hierarchy with a recursive
     * visitor. A null type or an empty class list gives false. A match stops descent below that
     * node only; sibling branches are still visited, but the flag cannot be reset once set.
     */
    public static boolean hasTypes(@Nullable final JSType type, @NotNull final Class<?> ... typeClasses) {
        if (type == null) {
            return false;
        }

        for (Class<?> typeClass : typeClasses) {
            if (typeClass.isInstance(type)) {
                return true;
            }
        }

        // A Ref holds the result because the anonymous visitor cannot assign to a local variable.
        final Ref<Boolean> result = Ref.create(Boolean.FALSE);
        type.accept(new JSRecursiveTypeVisitor() {
            @Override
            public void visitJSType(JSType type) {
                for (Class<?> typeClass : typeClasses) {
                    if (typeClass.isInstance(type)) {
                        result.set(Boolean.TRUE);
                        return;
                    }
                }
                super.visitJSType(type);
            }
        });

        return result.get();
    }

    /**
     * True when the polymorphic TypeScript `this` generic type appears anywhere in the type.
     */
    public static boolean hasThisGenericType(@Nullable JSType type) {
        return hasTypes(type, TypeScriptGenericThisTypeImpl.class);
    }

    @Contract("!null, _ -> !null")
    public static JSType copyWithNewSourceRecursive(@Nullable JSType type, @NotNull JSTypeSource source) {
        if (type == null) {
            return null;
        }

        if (source == type.getSource()) {
            return type;
        }

        return JSTypeBaseImpl.replaceSourceRecursive(type, source);
    }

    @Contract("!null, _ -> !null")
    public static JSType copyWithExplicitlyDeclaredRecursive(@Nullable JSType type, final boolean explicitlyDeclared) {
        if (type == null) {
            return null;
        }

        return type.transformTypeHierarchy(new Function<JSType, JSType>() {
            @Override
            public JSType fun(@Nullable JSType type) {
                if (type == null) {
                    return null;
                }

                if (type.getSource().isExplicitlyDeclared() != explicitlyDeclared) {
                    JSType newType = copyWithExplicitlyDeclared(type, explicitlyDeclared);
                    return newType.transformTypeHierarchy(this);
                }
                return type;
            }
        });
    }

    @Contract("!null, _ -> !null")
    public static JSType copyWithExplicitlyDeclared(@Nullable JSType type, boolean explicitlyDeclared) {
        if (type == null) return null;

        return type.copyWithExplicitlyDeclared(explicitlyDeclared);
    }

    /**
     * Add new possible option to existing list of options
     */
    @NotNull
    public static List<JSType> addPossibleOption(@NotNull Collection<JSType> types, @NotNull JSType newOption) {
        boolean anyTypeFound = false;
        int count = 0;
        // The existing types are counted here and checked for an any type; both values feed the
        // limit below.
        for (JSType otherType : types) {
            count++;
            if (otherType instanceof JSAnyType) anyTypeFound = true;
        }

        final JSTypeSource optionSource = newOption.getSource();

        List<JSType> effectiveOptions =
          newOption instanceof JSCompositeTypeImpl && !optionSource.isExplicitlyDeclared() ?
          ((JSCompositeTypeImpl)newOption).getTypes() :
          Collections.singletonList(newOption);

        final List<JSType> result = new SmartList<>();
        // With no existing types, every effective option is returned without the duplicate check,
        // even if the list repeats itself.
        if (types.isEmpty()) {
            result.addAll(effectiveOptions);
            return result;
        }

        for (JSType option : effectiveOptions) {
            boolean found = false;
            String optionType = option.getTypeText(JSType.TypeTextFormat.SIMPLE);
            for (JSType otherType : types) {
                if (StringUtil.equals(optionType, otherType.getTypeText(JSType.TypeTextFormat.SIMPLE))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Reduce union type in case it has more than 5 types, by making it any type.
                if (count > 5) {
                    if (!anyTypeFound) {
                        result.add(JSAnyType.get(optionSource.getScope(), false));
                        anyTypeFound = true;
                        count++;
                    }

                    continue;
                }

                result.add(option);
                count++;
            }
        }

        return result;
    }

    /**
     * Expands possible typedefs, union/intersection and decorated types
     */
    public static boolean processExpandedType(JSTypeProcessor processor, JSType type, @NotNull JSEvaluateContext context,
                                              PsiElement source) {
        if (type instanceof JSUnionOrIntersectionType) {
            final boolean isStrictTypeScript = type.getSource().isExplicitlyDeclared() && type.getSource().isTypeScript();

            if (isStrictTypeScript && !(type instanceof JSIntersectionTypeImpl)) {
                // in case we have strict union type, we can perform substitution of type
                JSType resolveUnionType = type.substitute();
                // A strict TypeScript union is resolved as a whole by substitute(), and only the
                // resolved type is passed instead of its members.
                processor.process(resolveUnionType, context, source);
            }
            else {
                for (JSType t : ((JSUnionOrIntersectionType)type).getTypes()) {
                    processor.process(t, context, source);
                }
            }
            return false;
        }

        if (type instanceof JSTypeImpl) {
            final JSTypeSource typeSource = type.getSource();
            JSType typedefValue;
            if (typeSource.isExplicitlyDeclared() &&
                type.resolveClass() == null &&
                (typedefValue = ((JSTypeImpl)type).getTypedef(null, new ProcessingContext())) != null) {
                processor.process(typedefValue, context, source);
                return true;
            }
        } else if (type instanceof JSDecoratedTypeImpl) {
            processor.process(((JSDecoratedTypeImpl) type).getType(), context, source);
            return false;
        }

        if (type instanceof TypeScriptGenericThisTypeImpl) {
            JSType newType = type.substitute();
            if (type != newType) {
                processor.process(newType, context, source);
                return false;
            }
        }

        return true;
    }

    /**
     * Passes every leaf of the type to the processor, expanding unions member by member and
     * reducing other types with getValuableType. It stops and returns false as soon as the
     * processor returns false. For a typedef Id of string|number, the processor receives string
     * and then number.
     */
    public static boolean processExpandedType(@NotNull Processor<JSType> processor, @Nullable JSType type) {
        if (type instanceof JSUnionOrIntersectionType) {
            List<JSType> types = ((JSUnionOrIntersectionType)type).getTypes();
            for (JSType jsType : types) {
                if (!processExpandedType(processor, jsType)) return false;
            }

            return true;
        }

        JSType dereferenceType = getValuableType(type);
        // When reduction changes the type, the reduced form is processed again, because it may be
        // a union; an unchanged type goes to the processor directly.
        return dereferenceType == type ? processor.process(dereferenceType) : processExpandedType(processor, dereferenceType);
    }

    /**
     * Two null types are compatible; a single null is not. typeof types are evaluated on either
     * side. A string literal type matches a string type in either direction. An array type matches
     * the primitive Array type or an ActionScript Vector generic in either direction. After that,
     * equivalence decides, and in a TypeScript context mutual direct assignability also counts.
     */
    public static boolean areTypesCompatible(@Nullable JSType type1, @Nullable JSType type2,
                                             @Nullable ProcessingContext processingContext,
                                             @Nullable PsiElement psiContext) {
        if (type1 == null || type2 == null) {
            return type1 == type2;
        }

        if (type1 instanceof JSTypeofTypeImpl) {
            return areTypesCompatible(((JSTypeofTypeImpl)type1).evaluateType(), type2,
                                      processingContext, psiContext);
        }

        if (type2 instanceof JSTypeofTypeImpl) {
            return areTypesCompatible(type1, ((JSTypeofTypeImpl)type2).evaluateType(),
                                      processingContext, psiContext);
        }

        if (type1 instanceof JSStringLiteralTypeImpl) {
            return type2 instanceof JSStringType;
        }

        if (type2 instanceof JSStringLiteralTypeImpl) {
            return type1 instanceof JSStringType;
        }

        if (type1 instanceof JSArrayTypeImpl) {
            if (type2 instanceof JSPrimitiveArrayType) {
                return true;
            }
            if (JSGenericTypeImpl.isGenericActionScriptVectorType(type2)) {
                return true;
            }
        }

        if (type2 instanceof JSArrayTypeImpl) {
            if (type1 instanceof JSPrimitiveArrayType) {
                return true;
            }
            if (JSGenericTypeImpl.isGenericActionScriptVectorType(type1)) {
                return true;
            }
        }

        // Equivalence uses the caller's processing context, so state gathered during the
        // comparison is shared with the caller.
        boolean eq = type1.isEquivalentTo(type2, processingContext);
        if (eq) {
            return true;
        }

        // In TypeScript, types each assignable to the other count as compatible even when they are
        // not equivalent.
        if (psiContext != null && DialectDetector.isTypeScript(psiContext)) {
            return type1.isDirectlyAssignableType(type2, processingContext) &&
                   type2.isDirectlyAssignableType(type1, processingContext);
        }

        return false;
    }

    @Nullable
    public static JSType getTypeOfElement(@Nullable PsiElement element) {
        if (element instanceof JSImplicitElement) {
            return createType(((JSImplicitElement)element).getTypeString(), JSTypeSourceFactory.createTypeSource(element, true));
        }
        else if (element instanceof JSVariable) {
            return ((JSVariable)element).getType();
        }
        else if (element instanceof JSFunction && ((JSFunction)element).isGetProperty()) {
            return ((JSFunction)element).getReturnType();
        }
        else if (element instanceof JSDefinitionExpression) {
            return ((JSDefinitionExpression)element).getType();
        }
        else if (element instanceof JSProperty) {
            return ((JSProperty)element).getType();
        }
        else if (element instanceof JSField) {
            return ((JSField)element).getType();
        }
        return null;
    }

    /**
     * TypeScript-sourced types are never Vector types here. A generic is reduced to its base once,
     * and then a named type whose text is exactly "Vector" qualifies.
     */
    public static boolean isActionScriptVectorType(@Nullable JSType type) {
        if (type != null && type.getSource().isTypeScript()) return false;
        if (type instanceof JSGenericTypeImpl) {
            type = ((JSGenericTypeImpl) type).getType();
        }
        return type instanceof JSTypeImpl && "Vector".equals(type.getTypeText());
    }

    /**
     * Returns literal source text for a default value: "0", "false" or "\"\"" (an empty string
     * literal). Any other type, including null, gives Java null, while the string overload below
     * returns the text "null".
     */
    public static String defaultValueOfType(@Nullable JSType retType) {
        if (retType instanceof JSNumberType) {
            return "0";
        }
        else if (retType instanceof JSBooleanType) {
            return "false";
        }
        else if (retType instanceof JSStringType) {
            return "\"\"";
        }

        return null;
    }

    @Deprecated
    @NonNls
    public static String defaultValueOfType(@NonNls String retType) {
        if ("int".equals(retType) || "uint".equals(retType) || "Number".equals(retType)) {
            return "0";
        }
        else if ("Boolean".equals(retType)) {
            return "false";
        }
        else if ("String".equals(retType)) {
            return "\"\"";
        }
        return "null";
    }

    /**
     * Generics give their argument list, and tuples are handled through their array form. An array
     * gives a one-item list of its element type. The primitive Array gives a one-item list holding
     * any, created from the source element with the array's explicitly declared flag. Other types
     * give null.
     */
    @Nullable
    public static List<JSType> getGenericTypeArguments(@Nullable JSType type) {
        if (type instanceof JSGenericTypeImpl) {
            return ((JSGenericTypeImpl)type).getArguments();
        }
        else if (type instanceof JSTupleTypeImpl) {
            return getGenericTypeArguments(((JSTupleTypeImpl)type).toArrayType(true));
        }
        else if (type instanceof JSArrayTypeImpl) {
            return Collections.singletonList(((JSArrayTypeImpl)type).getType());
        }
        else if (type instanceof JSPrimitiveArrayType) {
            return Collections.singletonList(JSAnyType.get(type.getSource().getSourceElement(), ((JSPrimitiveArrayType)type).isExplicitlyDeclared()));
        }
        return null;
    }

    /**
     * Rewrites a type into the form its values show at runtime, but only when a string literal, a
     * composite or a tuple appears somewhere in it; otherwise the type, including null, is
     * returned unchanged. Non-strict string literals become string. Unions and intersections are
     * simplified by optimizeTypeIfComposite, and the result is transformed again when that changes
     * the type. Tuples become arrays of their element types, and those arrays are transformed
     * again.
     */
    public static JSType getApparentType(@Nullable JSType type) {
        if (hasTypes(type, JSStringLiteralTypeImpl.class, JSCompositeTypeImpl.class, JSTupleTypeImpl.class)) {
            final Function<JSType, JSType> transformation = new Function<JSType, JSType>() {
                @Override
                public JSType fun(JSType type) {
                    if (type instanceof JSStringLiteralTypeImpl) {
                        if (!((JSStringLiteralTypeImpl)type).isStrict()) {
                            type = new JSStringType(true, type.getSource(), JSTypeContext.INSTANCE);
                        }
                    } else if (type instanceof JSUnionOrIntersectionType) {
                        JSType optimizedType = JSCompositeTypeImpl.optimizeTypeIfComposite(type, false);
                        if (type != optimizedType) {
                            // Re-running the transformation on the simplified type also rewrites
                            // the members that the simplification produced.
                            return optimizedType.transformTypeHierarchy(this);
                        }
                    }

                    if (type instanceof JSTupleTypeImpl) {
                        // toArrayType(false) is used here, while other methods use
                        // toArrayType(true); the transformation then continues inside the array.
                        type = ((JSTupleTypeImpl)type).toArrayType(false).transformTypeHierarchy(this);
                    }

                    return type;
                }
            };

            type = type.transformTypeHierarchy(transformation);
        }

        return type;
    }

    /**
     * Merges two types for a variable that can hold either. Two string types give the plain
     * "string" named type, unless in TypeScript both are literal types. TypeScript merges through
     * JSCompositeTypeImpl.getCommonType. Elsewhere equivalent types give type1, and any other pair
     * gives any in type1's source scope; for example, number and string in JavaScript give any.
     */
    public static JSType getCommonType(@NotNull JSType type1,
                                       @NotNull JSType type2,
                                       @Nullable DialectOptionHolder holder,
                                       boolean allowResolve) {
        JSTypeSource source = type1.getSource();
        final boolean isTypeScript = holder != null && holder.isTypeScript;

        if (type1 instanceof JSStringType && type2 instanceof JSStringType) {
            // two string types give the plain string type,
            // unless in TypeScript both are string literal types
            if (!isTypeScript || !(type1 instanceof JSStringLiteralTypeImpl) || !(type2 instanceof JSStringLiteralTypeImpl)) {
                return JSNamedType.createType("string", source, ((JSStringType)type1).isStaticOrInstance());
            }
        }

        if (isTypeScript) {
            return JSCompositeTypeImpl.getCommonType(type1, type2, null, allowResolve);
        }
        else if (type1.isEquivalentTo(type2, null, allowResolve)) {
            return type1;
        }
        else {
            return JSAnyType.get(source.getScope(), false);
        }
    }

    /**
     * @param providers - new types choices to find common type
     * @param context   - element used to detect the dialect, may be null
     * @return common type which can hold all provided types' values
     */
    public static JSType getCommonType(@NotNull Collection<TypeProvider> providers, @Nullable PsiElement context, boolean allowResolve) {
        JSType type = null;
        final DialectOptionHolder holder = context == null ? null : DialectDetector.dialectOfElement(context);
        for (TypeProvider typeProvider : providers) {
            final JSType exprType = typeProvider.getType();
            type = type != null && exprType != null ? getCommonType(type, exprType, holder, allowResolve) : exprType;

            if (type instanceof JSAnyType) {
                break;
            }
        }
        if (type == null) {
            type = JSAnyType.get(context, false);
        }
        return type;
    }

    /**
     * A null target type accepts every value; otherwise the target's direct assignability decides.
     */
    public static boolean isAssignableType(@Nullable JSType thisType, @Nullable JSType elementType, ProcessingContext processingContext) {
        return thisType == null || thisType.isDirectlyAssignableType(elementType, processingContext);
    }

    /**
     * Wraps each argument type in a parameter decorator with the fixed flags shown. The order and
     * size stay the same, giving the argument list form that areArgumentsAssignable takes.
     */
    public static List<JSParameterTypeDecorator> getParameterTypeDecorators(List<JSType> parameters) {
        final List<JSParameterTypeDecorator> decorators = new ArrayList<>(parameters.size());
        for (JSType p: parameters) {
            decorators.add(new JSParameterTypeDecoratorImpl(p, false, false, true));
        }
        return decorators;
    }

    @NotNull
    public static JSContext combineJSContexts(@NotNull JSContext f, @NotNull JSContext g) {
        if (f == JSContext.STATIC && g == JSContext.STATIC) {
          return JSContext.STATIC;
        } else if (f == JSContext.INSTANCE || g == JSContext.INSTANCE) {
          return JSContext.INSTANCE;
        }
        else {
          return JSContext.UNKNOWN;
        }
    }

    /**
     * Types cached with this dependency are invalidated on every PSI modification, since the
     * global modification count is used.
     */
    public static Object getTypeInvalidationDependency() {
        return PsiModificationTracker.MODIFICATION_COUNT;
    }

    /**
     * Copies the map into pairs in the map's iteration order and builds the record from them.
     */
    @Nullable
    public static JSRecordType buildRecordTypeFromProperties(@NotNull Map<JSQualifiedName, String> properties, @NotNull Set<JSQualifiedName> optional, @NotNull JSTypeSource typeSource) {
        List<Pair<JSQualifiedName, String>> list = new ArrayList<>(properties.size());
        for (Map.Entry<JSQualifiedName, String> entry : properties.entrySet()) {
            list.add(Pair.create(entry.getKey(), entry.getValue()));
        }
        return buildRecordTypeFromQualifiedNames(list, optional, typeSource);
    }

    @Nullable
    public static JSRecordType buildRecordTypeFromQualifiedNames(@NotNull Collection<Pair<JSQualifiedName, String>> qualifiedNames, @NotNull Set<JSQualifiedName> optional, @NotNull JSTypeSource typeSource) {
        RecordTypeNode root = new RecordTypeNode();

        for(Pair<JSQualifiedName, String> property: qualifiedNames) {
            List<String> components = property.first.toComponents();
            RecordTypeNode currentPath = root;
            for(int i = 0; i < components.size(); i++) {
                String component = components.get(i);
                RecordTypeNode child = currentPath.myChildren.get(component);

                if (child == null) {
                    child = new RecordTypeNode();
                    child.myOptional = optional.contains(property.first);
                    currentPath.myChildren.put(component, child);
                }

                currentPath = child;
                // Only the last component receives the parsed type. A node that later gains
                // children loses this type when the tree is built.
                if (i == components.size() - 1) {
                    String typeString = property.second;
                    currentPath.myType = JSTypeUtils.createType(typeString, typeSource);
                }
            }
        }

        // The root has no type of its own, so it is either a record or null; the cast does not
        // fail on null.
        return (JSRecordType)buildTypeFromRecordTypeNode(root, typeSource);
    }

    @Nullable
    private static JSType buildTypeFromRecordTypeNode(@NotNull RecordTypeNode node, @NotNull JSTypeSource typeSource) {
        if (node.myChildren.isEmpty()) {
            return node.myType;
        } else {
            List<JSRecordType.TypeMember> typeMembers = new ArrayList<>(node.myChildren.size());
            for(Map.Entry<String, RecordTypeNode> entry: node.myChildren.entrySet()) {
                JSType type = buildTypeFromRecordTypeNode(entry.getValue(), typeSource);
                typeMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(entry.getKey(), type, entry.getValue().myOptional));
            }
            return new JSRecordTypeImpl(typeSource, typeMembers);
        }
    }

    /**
     * Creates an implicit property element for each property signature in the record and ignores
     * other member kinds. Each element has minor importance and the given namespace, and its
     * namespace is marked explicitly declared only when one is given. A property whose type is
     * itself a record is also expanded under the namespace extended by the property name, and
     * those children are added before the property's own element. The element's type string is the
     * serialized type text, when there is a type.
     */
    @NotNull
    public static Collection<JSImplicitElement> getImplicitMembersFromRecordType(@NotNull JSRecordType type,
                                                                                 @Nullable JSQualifiedName namespace,
                                                                                 @Nullable PsiElement parent) {
        SmartList<JSImplicitElement> elements = new SmartList<>();
        for (JSRecordType.TypeMember typeMember : type.getTypeMembers()) {
            if (typeMember instanceof JSRecordType.PropertySignature) {
                String name = ((JSRecordType.PropertySignature)typeMember).getMemberName();
                JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(name, parent)
                  .setNamespace(namespace)
                  .setProperties(JSImplicitElement.Property.MinorImportance)
                  .setType(JSImplicitElement.Type.Property)
                  .setNamespaceExplicitlyDeclared(namespace != null);

                JSType jsType = ((JSRecordType.PropertySignature)typeMember).getType();
                if (jsType instanceof JSRecordType) {
                    JSQualifiedName qualifiedName = JSQualifiedNameImpl.create(name, namespace);
                    Collection<JSImplicitElement> childElements = getImplicitMembersFromRecordType((JSRecordType)jsType, qualifiedName, parent);
                    elements.addAll(childElements);
                }

                if (jsType != null) {
                    builder.setTypeString(jsType.getTypeText(JSType.TypeTextFormat.SERIALIZED));
                }

                JSImplicitElementImpl element = new JSImplicitElementImpl(builder);
                elements.add(element);
            }
        }

        return elements;
    }

    /**
     * Supplies one candidate type, possibly null, to the collection form of getCommonType.
     */
    public interface TypeProvider {
        @Nullable
        JSType getType();
    }

    /**
     * Null is returned unchanged; otherwise the transformation is applied through the type's
     * transformTypeHierarchy.
     */
    @Contract("!null,_ -> !null")
    public static JSType transformTypeHierarchySafe(@Nullable JSType type, @NotNull Function<JSType, JSType> transformation) {
        if (type == null) {
            return null;
        }

        return type.transformTypeHierarchy(transformation);
    }

    /**
     * A null argument list gives an empty immutable list. Otherwise each argument's expression
     * type is added in argument order.
     */
    @NotNull
    public static List<JSType> getArgumentTypes(@Nullable JSArgumentList argumentList) {
        if (argumentList == null) {
            return Collections.emptyList();
        }

        JSExpression[] arguments = argumentList.getArguments();
        List<JSType> argumentTypes = new ArrayList<>(arguments.length);
        for (JSExpression argument : arguments) {
            argumentTypes.add(JSResolveUtil.getExpressionJSType(argument));
        }

        return argumentTypes;
    }

    /**
     * Unions, intersections and function types need wrapping when serialized.
     */
    public static boolean isNeedWrapTypeForSerialization(@Nullable JSType type) {
        return type instanceof JSUnionOrIntersectionType || type instanceof JSFunctionTypeImpl;
    }

    /**
     * A mutable tree node used while building records. The LinkedHashMap keeps children in
     * first-seen order, which sets the member order of the record that is built.
     */
    private static class RecordTypeNode {
        Map<String, RecordTypeNode> myChildren = new LinkedHashMap<>();
        boolean myOptional;
        JSType myType;
    }
}
