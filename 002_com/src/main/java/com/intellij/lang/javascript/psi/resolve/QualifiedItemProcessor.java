/*
 * Collects the members of a qualifier's type into a result sink and tracks, in the public field
 * resolved, whether the name lookup is settled. Types enter through process. Record types are
 * walked through their source declaration or their member list, and TypeScript sources then also
 * get Object or Function members. Other types are expanded, and for ECMA4 or XML-backed sources
 * the class is located and its declarations are run through addTypeFromClass. execute,
 * prefixResolved, elementIsNotAccessible and setUnknownElement update resolved as candidates
 * arrive. Statics, type context and nesting level are changed temporarily and restored in finally
 * blocks.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.json.psi.JsonElement;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.ecmascript6.TypeScriptQualifiedItemProcessor;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSPackageWrapper;
import com.intellij.lang.javascript.psi.impl.JSOffsetBasedImplicitElement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.resolve.context.JSApplyInstanceContextElement;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCompositeFunctionPropertySignatureImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveType;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The sink receives every result; the two dialect flags fixed in the constructor decide which
 * branches below may mark the lookup as settled.
 */
public class QualifiedItemProcessor<T extends ResultSink> extends SinkResolveProcessor<T> implements JSTypeProcessor {
  private final boolean myEcma;
  private final boolean myTypeScript;

  public QualifiedItemProcessor(T sink, PsiFile containingFile) {
    super(sink);
    // dialectOfFile may return null, in which case both flags stay false and only the
    // dialect-independent paths apply.
    final DialectOptionHolder holder = DialectDetector.dialectOfFile(containingFile);
    myEcma = holder != null && holder.isECMA4;
    myTypeScript = holder != null && holder.isTypeScript;
    // Hierarchy processing is switched on so that declarations reached through inheritance are
    // also fed to execute.
    setToProcessHierarchy(true);
  }

  @Override
  public void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, final PsiElement source) {
    if (type instanceof JSRecordType) {
      processRecordTypeImpl((JSRecordType)type);
      // In TypeScript an explicitly declared record type settles the lookup, so resolved becomes
      // Resolved even when no member matched the name.
      if (myTypeScript && type.getSource().isExplicitlyDeclared()) {
        resolved = TypeResolveState.Resolved;
      }
      return;
    }

    // The serialized type text is the key for ensureProcessed, so a type already seen in this
    // evaluation is skipped instead of being expanded again.
    if (evaluateContext.ensureProcessed(type.getTypeText(JSType.TypeTextFormat.SERIALIZED))) return;

    // A false return from the expansion stops here, before any class lookup is tried.
    if (!JSTypeUtils.processExpandedType(this, type, evaluateContext, source)) return;
    processActionScriptClass(type, evaluateContext, source);
  }

  private void processActionScriptClass(@NotNull JSType type, @NotNull final JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    final String typeString = JSTypeUtils.getQualifiedNameMatchingType(type, true);
    // An any type, or a type with no matching qualified name, has no class to search.
    if (type instanceof JSAnyType || typeString == null) return;
    final PsiElement typeSource = evaluateContext.getSource();

    // Instance members are the default; addTypeFromClass switches statics on when the qualifier
    // names the class itself.
    setProcessStatics(false);
    if (myEcma || source instanceof XmlBackedJSClass) {
      PsiElement placeParent = place.getParent();
      // When the reference sits in a reference list, the class is searched in type context rather
      // than for members.
      final boolean setTypeContext = placeParent instanceof JSReferenceListMember;
      // A class or XML file given as the source is used as is; otherwise the class is looked up by
      // qualified name relative to place.
      PsiElement clazz = source != null && (source instanceof JSClass || source instanceof XmlFile) ? source : JSClassResolver
        .findClassFromNamespace(typeString, place);

      if (clazz instanceof JSQualifiedNamedElement && needProcessTypeMembers(source, clazz)) {
        addTypeFromClass(type, evaluateContext, typeString, typeSource, setTypeContext, (JSQualifiedNamedElement)clazz);
      }
      // An object type overwrites whatever addTypeFromClass set and leaves the state Unknown.
      if (type instanceof JSObjectType) {
        resolved = TypeResolveState.Unknown;
        return;
      }
      // If no qualified-named class was found, an explicitly declared type still settles the
      // lookup.
      if (clazz == null || !(clazz instanceof JSQualifiedNamedElement)) {
        if (type.getSource().isExplicitlyDeclared()) {
          resolved = TypeResolveState.Resolved;
        }
      }
    }
  }

  @Override
  public void processNamespace(@NotNull final JSSymbolNamespace namespace, @NotNull final JSEvaluateContext evaluateContext, final PsiElement source) {
    JSTypeProcessorBase.processNamespaceAsType(this, namespace, evaluateContext, source);
  }

  @Override
  public void processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluationResultContext evaluateContext) {
    // A false result means the helper already fed the results itself or export processing stopped
    // early; either way the lookup counts as settled.
    if (!processResolvedElement(element, evaluateContext, this, place)) {
      resolved = TypeResolveState.Resolved;
    }
  }

  public static boolean processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluationResultContext evaluateContext,
                                               @NotNull JSResolveProcessorBase processor, @NotNull PsiElement place) {
    if(element instanceof JsonElement) {
      // A JSON file contributes its top-level value, a property its value, and a value itself;
      // only object values are searched.
      JsonValue value = null;
      if(element instanceof JsonFile) {
        value = ((JsonFile) element).getTopLevelValue();
      } else if(element instanceof JsonProperty) {
        value = ((JsonProperty) element).getValue();
      } else if(element instanceof JsonValue) {
        value = (JsonValue) element;
      }

      if(value instanceof JsonObject) {
        // With no name, as when every member is wanted, all properties are fed; otherwise only the
        // one property with that exact name.
        String name = processor.getName();
        if(name != null) {
          JsonProperty property = ((JsonObject) value).findProperty(name);
          if(property != null) {
            processor.execute(property, ResolveState.initial());
          }
        } else {
          List<JsonProperty> list = ((JsonObject) value).getPropertyList();
          for (JsonProperty property : list) {
            processor.execute(property, ResolveState.initial());
          }
        }
        // will add it ourself
        return false;
      }
    } else if (element instanceof JSFile && (    evaluateContext.isJSElementsToApplyEmpty() || 
               ( evaluateContext.peekJSElementToApply() instanceof JSApplyInstanceContextElement &&
                 evaluateContext.getJSElementsToApply().size() == 1
               ) )
    ) {
      // A JS file exposes its ES6 exports only when no elements are pending to apply, or when the
      // single pending one is an instance-context element; a stop during export processing returns
      // false.
      if (!ES6PsiUtil.processExportDeclarationInScope((JSFile)element, processor, ResolveState.initial(), null, place)) {
        return false;
      }
    }
    return true;
  }

  private void processRecordTypeImpl(@NotNull JSRecordType type) {
    final PsiElement sourceElement = type.getSource().getSourceElement();
    boolean hasCallSignature = false;
    boolean processedDeclarationDirectly = false;
    // A missing or invalid source element falls back to the member list of the record type.
    if (sourceElement != null && sourceElement.isValid()) {
      processedDeclarationDirectly = true;
      if (sourceElement instanceof TypeScriptObjectType) {
        // Statics are enabled so members declared in the object type literal are accepted.
        setProcessStatics(true);

        sourceElement.processDeclarations(this, ResolveState.initial(), null, place);
        // One call signature is enough to make Function, rather than Object, the parent whose
        // members are added later.
        for(TypeScriptTypeMember member:((TypeScriptObjectType)sourceElement).getTypeMembers()) {
          if (member instanceof TypeScriptCallSignature) {
            hasCallSignature = true;
            break;
          }
        }
      } else if (sourceElement instanceof JSObjectLiteralExpression) {
        final JSProperty[] properties = ((JSObjectLiteralExpression)sourceElement).getProperties();

        for(JSProperty property:properties) {
          execute(property, ResolveState.initial());
        }
      } else if (sourceElement instanceof JSClassExpression) {
        final Collection<JSType> constructors = JSTypeUtils.getFunctionType(type, true);
        // Statics are processed only when the record type yields constructor function types.
        setProcessStatics(!constructors.isEmpty());

        sourceElement.processDeclarations(this, ResolveState.initial(), sourceElement, place);
        // Returning here means a class expression never gets Object or Function members added.
        return;
      } else {
        // Any other source kind is treated as if no declaration were available.
        processedDeclarationDirectly = false;
      }
    }

    if (!processedDeclarationDirectly) {
      for(JSRecordType.TypeMember typeMember: type.getTypeMembers()) {
        // Call signatures are noted across all members even though only property signatures are
        // processed.
        hasCallSignature |= (typeMember instanceof JSRecordType.CallSignature);

        if (!(typeMember instanceof JSRecordType.PropertySignature)) continue;
        final JSRecordType.PropertySignature propertySignature = (JSRecordType.PropertySignature)typeMember;
        final String name = getName();

        processRecordProperty(sourceElement, propertySignature, name);
      }
    }
    // Object or Function members are added only for TypeScript sources.
    if (sourceElement != null && sourceElement.isValid() && DialectDetector.isTypeScript(sourceElement)) {
      processSuperClassMembers(sourceElement, hasCallSignature);
    }
  }

  /**
   * Unknown means the lookup is not settled, Resolved means it is settled, and PrefixUnknown means
   * the qualifier itself did not resolve.
   */
  public enum TypeResolveState {
    Unknown,
    Resolved,
    Undefined,
    PrefixUnknown
  }
  /**
   * Read by callers after processing; it starts as Unknown and is overwritten by the steps below.
   */
  public TypeResolveState resolved = TypeResolveState.Unknown;

  private void processSuperClassMembers(PsiElement sourceElement, boolean hasCallSignature) {
    // process Object or Function members
    final int level = getResultSink().getNestingLevel();
    final boolean processStatics = getAccessibilityProcessingHandler().isProcessStatics();

    // Object or Function members are added at nesting level 10 with statics off; both values are
    // restored in the finally block even if lookup throws.
    getResultSink().setNestingLevel(10);
    getAccessibilityProcessingHandler().setProcessStatics(false);

    try {
      // For example, a record type with a call signature gets members of Function, and any other
      // gets members of Object.
      String classParentName = hasCallSignature ? "Function" : "Object";
      Collection<JSQualifiedNamedElement> elementsByQName = TypeScriptClassResolver.getInstance().findElementsByQNameAndPlace(classParentName, sourceElement);
      for(JSQualifiedNamedElement object:elementsByQName) {
        TypeScriptQualifiedItemProcessor.processNamespaceChildren(this, ResolveState.initial(), sourceElement, place, object);
      }
    } finally {
      getResultSink().setNestingLevel(level);
      getAccessibilityProcessingHandler().setProcessStatics(processStatics);
    }
  }

  /**
   * Marks implicit elements built from record type properties so they can be told apart from real
   * declarations.
   */
  public final static Key<Boolean> RECORD_TYPE_PROPERTY_KEY = Key.create("js.record.type.property");

  private void processRecordProperty(PsiElement sourceElement, JSRecordType.PropertySignature propertySignature, String name) {
    // A null name accepts every property signature; otherwise only a signature whose member name
    // is exactly equal passes.
    if (name == null || name.equals(propertySignature.getMemberName())) {
      final Collection<PsiElement> elements = getElementsForPropertySignature(sourceElement, propertySignature);

      // When resolving outside TypeScript, elements are added only as possible candidates, not as
      // definite results.
      if ((getResultSink() instanceof ResolveResultSink) &&
          !DialectDetector.isTypeScript(sourceElement)
         ) {
        for(PsiElement e:elements) addPossibleCandidateResult(e, null);
      } else {
        for(PsiElement e:elements) {
          // Implicit elements go straight to addResult, while real declarations pass through
          // execute and its filters.
          if (e instanceof JSImplicitElement) {
            addResult(e);
          } else {
            execute(e, ResolveState.initial());
          }
        }
      }
    }
  }

  @NotNull
  private Collection<PsiElement> getElementsForPropertySignature(PsiElement sourceElement, JSRecordType.PropertySignature propertySignature) {
    // A signature that is itself a PSI element is returned as the only element.
    if (propertySignature instanceof PsiElement) {
      return ContainerUtil.createMaybeSingletonList((PsiElement)propertySignature);
    }
    // A composite signature is flattened recursively, so nested composites yield all their leaf
    // elements.
    if (propertySignature instanceof JSCompositeFunctionPropertySignatureImpl) {
      final ArrayList<PsiElement> results = ContainerUtil.newArrayList();

      for(JSRecordType.PropertySignature propertySig:((JSCompositeFunctionPropertySignatureImpl)propertySignature).getMembers()) {
        final Collection<PsiElement> elementsForPropertySignature = getElementsForPropertySignature(sourceElement, propertySig);
        results.addAll(elementsForPropertySignature);
      }
      return results;
    }
    final JSType propertySignatureType = propertySignature.getType();
    // Any other signature gets a synthesized implicit element describing the property.
    return ContainerUtil.createMaybeSingletonList(createImplicitElement(sourceElement, propertySignature, propertySignatureType));
  }

  @NotNull
  private JSImplicitElementImpl createImplicitElement(PsiElement sourceElement, JSRecordType.PropertySignature propertySignature, JSType propertySignatureType) {
    // The element is anchored to the signature's own source, or to the record type's source when
    // the signature has none.
    JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(propertySignature.getMemberName(), propertySignature.getSource() == null ? sourceElement : propertySignature.getSource());

    // A function-typed property becomes a Function element with its named parameters and, when
    // known, its return type text.
    if (propertySignatureType instanceof JSFunctionTypeImpl) {
      final JSFunctionTypeImpl functionType = (JSFunctionTypeImpl)propertySignatureType;

      builder.setType(JSImplicitElement.Type.Function).setParametersFromDecorators(functionType.getParametersWithName());

      final JSType returnType = functionType.getReturnType();
      if (returnType != null) {
        builder.setTypeString(getImplicitElementTypeText(returnType));
      }
    } else if (propertySignatureType != null) {
      builder.setTypeString(getImplicitElementTypeText(propertySignatureType));
    }
    // Synthesized properties are given minor importance.
    builder.setProperties(JSImplicitElement.Property.MinorImportance);

    JSImplicitElementImpl e = builder.toImplicitElement();
    e.putUserData(RECORD_TYPE_PROPERTY_KEY, true);
    return e;
  }

  @NotNull
  private String getImplicitElementTypeText(JSType returnType) {
    // Primitive types always use simple text; other types use resolved text in TypeScript and
    // simple text elsewhere.
    if (returnType instanceof JSPrimitiveType) {
      final String typeText = returnType.getTypeText(JSType.TypeTextFormat.SIMPLE);
      return typeText;
    }
    final String typeText = returnType.getTypeText(myTypeScript ? JSType.TypeTextFormat.RESOLVED : JSType.TypeTextFormat.SIMPLE);
    return typeText;
  }

  public void addTypeFromClass(JSType type, JSEvaluateContext evaluateContext, String typeString, PsiElement typeSource, boolean setTypeContext, JSQualifiedNamedElement jsClass) {
    // For a RemoteObject declared by a tag, its members are the method subtags of the enclosing
    // XML tag; feeding stops once execute returns false, and the lookup is then always settled.
    if ("RemoteObject".equals(jsClass.getName()) && typeSource instanceof JSOffsetBasedImplicitElement && ((JSOffsetBasedImplicitElement)typeSource).getType() == JSImplicitElement.Type.Tag) {
      XmlTag tag = PsiTreeUtil.getParentOfType(((JSOffsetBasedImplicitElement)typeSource).getElementAtOffset(), XmlTag.class);
      XmlTag[] methods = tag.findSubTags("method", tag.getNamespace());
      for(XmlTag method:methods) {
        if (!execute(method, ResolveState.initial())) break;
      }
      resolved = TypeResolveState.Resolved;
      return;
    }

    // decide whether static members are searched
    boolean statics = false;
    JSReferenceExpression evaluateQualifier;
    // Statics are searched only when the type source is this very class and the processed
    // reference has no call or parentheses as its qualifier or parent.
    if (JSPsiImplUtils.isTheSameClass(typeSource, jsClass) && (evaluateQualifier = evaluateContext.getProcessedExpression()) != null) {
      JSExpression placeQualifier = evaluateQualifier.getQualifier();
      statics = !(placeQualifier instanceof JSCallExpression) &&
                !(evaluateQualifier.getParent() instanceof JSCallExpression) &&
                !(evaluateQualifier.getParent() instanceof JSParenthesizedExpression) &&
                !(placeQualifier instanceof JSParenthesizedExpression);
    }
    // A named type explicitly in static context always forces statics on.
    if (type instanceof JSNamedType && ((JSNamedType)type).isStaticOrInstance() == JSContext.STATIC) {
      statics = true;
    }
    setProcessStatics(statics);

    if (statics) {
      setTypeName(jsClass.getQualifiedName());
    }

    // Type context and member processing are saved so the finally block can restore them when this
    // call changed them.
    boolean saveSetTypeContext = isTypeContext();
    boolean saveToProcessMembers = isToProcessMembers();
    if (setTypeContext) {
      setTypeContext(setTypeContext);
      setToProcessMembers(false);
    }

    try {
      if (resolved != TypeResolveState.Resolved) {
        // For XML and XMLList types the prefix is treated as unknown unless already settled, so
        // execute then skips functions when place is not called.
        if ("XML".equals(typeString) || "XMLList".equals(typeString)) {
          resolved = TypeResolveState.PrefixUnknown;
        }
      }

      // processDeclarations returns false when the processor stopped, which counts as a match.
      boolean b = jsClass.processDeclarations(this, ResolveState.initial(), jsClass, place);
      if (!b) {
        resolved = TypeResolveState.Resolved;
      }
      if (myEcma) {
        // In ECMA4 every class found here is cast to an attribute-list owner; a class that is not
        // dynamic settles the lookup even without a match.
        JSAttributeListOwner jsAttributeListOwner = (JSAttributeListOwner)jsClass;
        final JSAttributeList attrList = jsAttributeListOwner.getAttributeList();
        if (attrList == null || !attrList.hasModifier(JSAttributeList.ModifierType.DYNAMIC)) {
          resolved = TypeResolveState.Resolved;
        }
      }
    }
    finally {
      if (setTypeContext) {
        setTypeContext(saveSetTypeContext);
        setToProcessMembers(saveToProcessMembers);
      }
    }
  }

  /**
   * Hook for subclasses; the default processes type members only for JSClass.
   */
  protected boolean needProcessTypeMembers(final PsiElement element, final PsiElement clazz) {
    return clazz instanceof JSClass;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // When packages are wanted, every element other than a package wrapper is skipped and
    // processing continues.
    if (needPackages() && !(element instanceof JSPackageWrapper)) return true;
    // With an unknown prefix and a name, functions are skipped unless the reference is the callee
    // of a call.
    if (resolved == TypeResolveState.PrefixUnknown && myName != null && element instanceof JSFunction && !(place.getParent() instanceof JSCallExpression)) return true;

    boolean b = super.execute(element, state);
    // In ECMA4 any result found so far settles the lookup.
    if (myEcma) {
      if (getResult() != null) resolved = TypeResolveState.Resolved;
    }
    return b;

  }

  @Override
  public void prefixResolved() {
    // Only ECMA4 and TypeScript treat a resolved prefix as settling the lookup.
    if (myEcma || myTypeScript) {
      resolved= TypeResolveState.Resolved;
    }
  }

  @Override
  protected void elementIsNotAccessible(PsiElement element) {
    super.elementIsNotAccessible(element);
    if (myEcma || myTypeScript) {
      resolved = TypeResolveState.Resolved; // element is declared but not accessible
    }
  }

  @Override
  public PsiElement getTarget() {
    // No single target applies to the whole chain, so null is returned.
    return null; // this processor represents a chain of several names
  }

  @Override
  public void setUnknownElement(@NotNull PsiElement element) {
    // XML tokens leave the state unchanged.
    if (element instanceof XmlToken) return;
    // For example, with foo().bar where foo is unknown, the unknown element is the callee of the
    // qualifier, so the state becomes PrefixUnknown; any other unknown element resets it to
    // Unknown.
    boolean currentIsNotResolved = isDummyResolve(element, place);
    resolved = currentIsNotResolved ? TypeResolveState.PrefixUnknown : TypeResolveState.Unknown;
  }

  private static boolean isDummyResolve(PsiElement element, PsiElement place) {
    if (place instanceof JSReferenceExpressionImpl) {
      // The original resolve qualifier of place is compared with the element by identity, after
      // unwrapping a call to its method expression.
      JSExpression originalQualifier = BaseJSSymbolProcessor.getOriginalQualifier(((JSReferenceExpressionImpl)place).getResolveQualifier());
      if (originalQualifier instanceof JSCallExpression) {
        originalQualifier = ((JSCallExpression)originalQualifier).getMethodExpression();
      }
      return originalQualifier == element;
    }
    return false;
  }
}
