/*
 * Models a JavaScript function type as an immutable list of parameter decorators, plus optional
 * this, new and return types. getTypeText renders it in one of three shapes, chosen by format and
 * dialect: the bare word "Function", an arrow-style signature with made-up p1, p2 names, or a
 * "function(this:..., new:..., ...)" form. Assignability and equivalence compare the four parts
 * one by one. TypeScript assignability is handed to a record type holding one call signature,
 * built by asRecordTypeNoCache. copyTypeHierarchy and acceptChildren walk the same four parts, so
 * transforms and visitors reach the nested types.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFunctionTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure {
  @NotNull
  private final List<JSParameterTypeDecorator> myParameters;
  private final JSType myThisType;
  private final JSType myNewType;
  private final JSType myReturnType;

  /**
   * Leaves the this and new types null, so they never appear in the text and are skipped by the
   * comparisons below.
   */
  public JSFunctionTypeImpl(@NotNull JSTypeSource source, @NotNull List<JSParameterTypeDecorator> parameters, @Nullable JSType returnType) {
    this(source, parameters, returnType, null, null);
  }


  public JSFunctionTypeImpl(@NotNull final JSTypeSource source,
                            @NotNull final List<JSParameterTypeDecorator> parameters,
                            @Nullable final JSType returnType,
                            @Nullable final JSType thisType,
                            @Nullable final JSType newType) {
    super(source);
    // Wraps the given list so that nothing reading it through getParameters can add or remove
    // parameters.
    myParameters = Collections.unmodifiableList(parameters);
    myReturnType = returnType;
    myThisType = thisType;
    myNewType = newType;
  }

  @Override
  @NotNull
  public String getTypeText(final TypeTextFormat format) {
    return getTypeText(format, true);
  }

  /**
   * appendKeyword only controls the leading "function" word outside TypeScript format. Example,
   * non-TypeScript PRESENTABLE with this Foo, parameters number and optional string, and return
   * boolean: "function(this:Foo, number, string=): boolean". The same type in TypeScript format
   * gives "(p1:number, p2?:string)=>boolean".
   */
  @NotNull
  String getTypeText(final TypeTextFormat format, final boolean appendKeyword) {
    boolean typeScriptCodeFormat = false;
    // CODE gives "Function" for ECMA, and in every other dialect it falls into the TypeScript
    // arrow form.
    if (format == TypeTextFormat.CODE) {
      if (isEcma()) return "Function";
      else typeScriptCodeFormat = true;
    }

    if (format == TypeTextFormat.PRESENTABLE) {
      if (isTypeScript()) typeScriptCodeFormat = true;
    }

    // RESOLVED never shows a signature, whatever the dialect.
    if (format == TypeTextFormat.RESOLVED) {
      return "Function";
    }

    final StringBuilder builder = new StringBuilder();
    if (appendKeyword) {
      if (!typeScriptCodeFormat) builder.append("function");
    }
    builder.append("(");

    String prefix = "";
    // This and new types are left out in TypeScript format. prefix turns into ", " once anything
    // has been written, so the first parameter gets no leading comma.
    if (myThisType != null) {
      if (!typeScriptCodeFormat) {
        builder.append("this:");
        appendAndWrapIfNeed(builder, myThisType, format);
        prefix = ", ";
      }
    }
    if (myNewType != null) {
      if (!typeScriptCodeFormat) {
        builder.append(prefix);
        builder.append("new:");
        appendAndWrapIfNeed(builder, myNewType, format);
        prefix = ", ";
      }
    }

    // Counts from 1, the same numbering getParametersWithName uses.
    int i = 1;
    for (JSParameterTypeDecorator decorator : myParameters) {
      final JSType parameter = getParameterType(decorator, format);

      builder.append(prefix);
      if (typeScriptCodeFormat) {
        builder.append(getParameterName(i++));
        if (decorator.isOptional()) builder.append("?");
        // The base getParameterType never returns null, so this name-only branch is reached only
        // when an override returns null.
        if (parameter == null) {
          prefix = ", ";
          continue;
        }
        builder.append(":");
      }

      // Rest parameters print as "...[T]" without the union wrapping used for other slots.
      if (decorator.isRest()) {
        assert parameter != null;
        builder.append("...[");
        builder.append(parameter.getTypeText(format));
        builder.append("]");
      } else {
        assert parameter != null;
        appendAndWrapIfNeed(builder, parameter, format);
      }

      // Outside TypeScript format, a trailing "=" marks an optional parameter instead of "?" after
      // the name.
      if (decorator.isOptional() && !typeScriptCodeFormat) {
        builder.append("=");
      }
      prefix = ", ";
    }
    builder.append(")");

    if (myReturnType != null) {
      builder.append(typeScriptCodeFormat ? "=>" : ": ");
      appendAndWrapIfNeed(builder, myReturnType, format);
    }

    return builder.toString();
  }

  @Nullable
  protected JSType getParameterType(@NotNull JSParameterTypeDecorator decorator, @NotNull TypeTextFormat format) {
    JSType parameter = decorator.getType();
    // A parameter with no declared type is shown and treated as the any type of this type's scope.
    if (parameter == null) parameter = JSAnyType.get(getScope(), false);
    return parameter;
  }

  @NotNull
  protected String getParameterName(final int i) {
    return "p" + i;
  }

  /**
   * Decides whether a value of elementType can be assigned to this function type, trying the most
   * specific kinds first and falling back to the superclass.
   */
  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull final JSType elementType, @Nullable final ProcessingContext processingContext) {
    if (elementType instanceof JSFunctionTypeImpl) {
      final JSFunctionTypeImpl function = ((JSFunctionTypeImpl)elementType);
      // In TypeScript the check runs on this function's single-call-signature record form against
      // the other type.
      if (isTypeScript()) {
        // [this:ThisType][New:NewType](params):ReturnType
        final JSRecordType recordType = asRecordType();
        return recordType.isDirectlyAssignableType(elementType, processingContext);
      }

      // The this, new and return types constrain the result only when both sides declare them; a
      // missing one on either side is accepted.
      if (myThisType != null && function.myThisType != null) {
        if (!myThisType.isDirectlyAssignableType(function.myThisType, processingContext)) return false;
      }

      if (myNewType != null && function.myNewType != null) {
        if (!myNewType.isDirectlyAssignableType(function.myNewType, processingContext)) return false;
      }

      if (myReturnType != null && function.myReturnType != null) {
        if (!myReturnType.isDirectlyAssignableType(function.myReturnType, processingContext)) {
          return false;
        }
      }

      return JSTypeUtils.areArgumentsAssignable(function.getParameters(), getParameters(), processingContext, true, true, false);
    } else if (elementType instanceof JSRecordType) {
      final JSRecordType recordType = (JSRecordType)elementType;
      for (JSRecordType.TypeMember typeMember : recordType.getTypeMembers()) {
        if (typeMember instanceof JSRecordType.CallSignature && !((JSRecordType.CallSignature)typeMember).hasNew()) {
          if (isDirectlyAssignableType(((JSRecordType.CallSignature)typeMember).getFunctionType(), processingContext)) {
            return true;
          }
        }
      }
      return false;
    } else if ((elementType instanceof JSTypeImpl) || (elementType instanceof JSGenericTypeImpl)) {
      // A class type that inherits Function always qualifies. In TypeScript, a generic or named
      // type is substituted, and the check is retried only if substitution produced a different
      // object, which stops endless recursion.
      if ((elementType instanceof JSTypeImpl) && ((JSTypeImpl)elementType).inheritsFunction()) {
        return true;
      }

      if (isTypeScript()) {
        final JSType resolvedElementType = elementType.substitute();
        if (resolvedElementType != elementType) {
          return isDirectlyAssignableType(resolvedElementType, processingContext);
        }
      }
    } else if (elementType instanceof JSPrimitiveFunctionType || elementType instanceof JSNullType) {
      return true;
    }

    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  private static void appendAndWrapIfNeed(@NotNull final StringBuilder builder,
                                          @NotNull final JSType type,
                                          @NotNull final TypeTextFormat format) {
    // Union and intersection types get parentheses so their members stay grouped inside the slot,
    // e.g. a parameter prints as "(number|string)".
    final boolean isNeedWrap = type instanceof JSUnionOrIntersectionType;
    if (isNeedWrap) {
      builder.append("(");
    }

    builder.append(type.getTypeText(format));
    if (isNeedWrap) {
      builder.append(")");
    }
  }

  /**
   * Each of the this, new and return types is compared only when this instance has one. Parameters
   * must match pairwise, in order and in count, with equal optional, rest and explicit flags.
   */
  @Override
  public boolean isEquivalentToImpl(@NotNull final JSType type, final ProcessingContext processingContext, final boolean allowResolve) {
    if (type instanceof JSFunctionTypeImpl) {
      final JSFunctionTypeImpl funType = (JSFunctionTypeImpl)type;
      if (myThisType != null && !myThisType.isEquivalentTo(funType.getThisType(), processingContext, allowResolve)) return false;
      if (myNewType != null && !myNewType.isEquivalentTo(funType.getNewType(), processingContext, allowResolve)) return false;
      if (myReturnType != null && !myReturnType.isEquivalentTo(funType.getReturnType(), processingContext, allowResolve)) return false;
      final Iterator<JSParameterTypeDecorator> iterator = funType.getParameters().iterator();

      for (final JSParameterTypeDecorator p : getParameters()) {
        // The other function has fewer parameters.
        if (!iterator.hasNext()) return false;
        JSParameterTypeDecorator next = iterator.next();

        final JSType paramType = p.getType();
        // A null parameter type here matches only a null type on the other side; otherwise the
        // types must be equivalent.
        if (p.isOptional() != next.isOptional() || p.isRest() != next.isRest() || p.isExplicitlyDeclared() != next.isExplicitlyDeclared() ||
            (paramType == null && next.getType() != null) ||
            !(paramType == null || paramType.isEquivalentTo(next.getType(), processingContext, allowResolve))) {
          return false;
        }
      }
      // The other function has more parameters.
      return !iterator.hasNext();
    }
    return false;
  }

  @NotNull
  public List<JSParameterTypeDecorator> getParameters() {
    return myParameters;
  }

  @Nullable
  public JSType getThisType() {
    return myThisType;
  }

  @Nullable
  public JSType getNewType() {
    return myNewType;
  }

  @Nullable
  public JSType getReturnType() {
    return myReturnType;
  }

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSFunctionType(this);
  }

  /**
   * Visits new, return and this, then each parameter type, skipping nulls.
   */
  @Override
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {
    if (myNewType != null) {
      myNewType.accept(visitor);
    }
    if (myReturnType != null) {
      myReturnType.accept(visitor);
    }
    if (myThisType != null) {
      myThisType.accept(visitor);
    }
    for (JSParameterTypeDecorator parameter : myParameters) {
      final JSType type = parameter.getType();
      if (type != null) {
        type.accept(visitor);
      }
    }
  }

  /**
   * Applies childTransform to every nested type and rebuilds the function only if something
   * changed, compared by reference.
   */
  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
    final JSType oldNewType = getNewType();
    final JSType newType = JSTypeUtils.transformTypeHierarchySafe(oldNewType, childTransform);

    final JSType oldReturnType = getReturnType();
    final JSType returnParameter = JSTypeUtils.transformTypeHierarchySafe(oldReturnType, childTransform);

    final JSType oldThis = getThisType();
    final JSType thisParameter = JSTypeUtils.transformTypeHierarchySafe(oldThis, childTransform);

    boolean hasChangedParameterDecorator = false;
    final ArrayList<JSParameterTypeDecorator> newParameters = new ArrayList<JSParameterTypeDecorator>();
    for (final JSParameterTypeDecorator p : getParameters()) {
      final JSType oldParamType = p.getType();
      final JSType newParamType = JSTypeUtils.transformTypeHierarchySafe(oldParamType, childTransform);
      // Unchanged parameters keep their original decorator object; changed ones are rebuilt with
      // the same optional, rest and explicit flags.
      if (oldParamType == newParamType) {
        newParameters.add(p);
      } else {
        newParameters.add(new JSParameterTypeDecoratorImpl(newParamType, p.isOptional(), p.isRest(), p.isExplicitlyDeclared()));
        hasChangedParameterDecorator = true;
      }
    }

    // Returning this when every part is the same reference keeps identity stable for callers that
    // compare by reference.
    if (!hasChangedParameterDecorator && oldNewType == newType && oldReturnType == returnParameter && oldThis == thisParameter) {
      return this;
    }

    return createType(getSource(), newType, returnParameter, thisParameter, newParameters);
  }

  /**
   * Subclasses override this to rebuild their own kind. Note the argument order (new, return,
   * this) differs from the constructor's (return, this, new).
   */
  @NotNull
  protected JSFunctionTypeImpl createType(@NotNull JSTypeSource newSource, JSType newType, JSType returnParameter, JSType thisParameter, ArrayList<JSParameterTypeDecorator> newParameters) {
    return new JSFunctionTypeImpl(newSource, newParameters, returnParameter, thisParameter, newType);
  }

  /**
   * Pairs each parameter with the same synthesized name the TypeScript text uses, e.g. p1, p2.
   */
  public List<Pair<String, JSParameterTypeDecorator>> getParametersWithName() {
    final ArrayList<Pair<String, JSParameterTypeDecorator>> result = ContainerUtil.newArrayList();
    int i = 1;
    for (JSParameterTypeDecorator type : getParameters()) {
      result.add(Pair.create(getParameterName(i++), type));
    }
    return result;
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps every part and swaps only the source; the constructor wraps the parameter list again.
    return new JSFunctionTypeImpl(source, getParameters(), getReturnType(), getThisType(), getNewType());
  }

  @Override
  @NotNull
  protected JSRecordType asRecordTypeNoCache() {
    // The record form holds exactly this one call signature, which is what TypeScript
    // assignability above compares against.
    final JSRecordType.TypeMember callSignature = new JSRecordTypeImpl.CallSignatureImpl(false, this);

    return new JSRecordTypeImpl(getSource(), Collections.singletonList(callSignature));
  }
}
