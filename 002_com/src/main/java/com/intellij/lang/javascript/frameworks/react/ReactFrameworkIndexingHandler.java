/*
 * Extends JavaScript indexing with React knowledge. A call recognised as a React component gets an
 * implicit class named after the variable it is assigned to. Each entry in a propTypes object gets
 * an implicit element X.props.<name>, which carries a type string and an "r" marker when
 * isRequired is used, plus one X.props element per object literal. Separately, a lone props
 * parameter of a named function is typed as <function>.props, so it resolves to those implicit
 * elements. The static block registers "r" before any element is built with it.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSXHarmonyLanguageDialect;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSElementIndexingDataImpl;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactFrameworkIndexingHandler extends FrameworkIndexingHandler {
  /**
   * Type string given to the implicit class built for a component call.
   */
  public static final String REACT_COMPOSITE_COMPONENT = "ReactCompositeComponent";
  /**
   * Context name added so resolution can reach <Class>.props elements.
   */
  public static final String REACT_COMPONENT = "ReactComponent";
  /**
   * Both the parameter name matched in addTypeFromResolveResult and the namespace segment under
   * which prop elements are indexed.
   */
  public static final String PROPS = "props";

  static {
    // register user string to indicate required property
    JSImplicitElement.ourUserStringsRegistry.registerUserString("r");
  }

  @Override
  public void processCallExpression(final JSCallExpression callExpression, @NotNull final JSElementIndexingData outData) {
    // All other calls add nothing to the index data.
    if (!JSXHarmonyLanguageDialect.isReactComponent(callExpression)) return;
    addClassFromVariable(callExpression, outData);
  }

  private static void addClassFromVariable(JSCallExpression callExpression, @NotNull JSElementIndexingData outData) {
    // For `var Foo = <component call>`, the nearest enclosing variable is Foo, giving an implicit
    // class Foo in namespace Foo.
    JSVariable variable = PsiTreeUtil.getParentOfType(callExpression, JSVariable.class);
    if (variable != null) {
      String name = variable.getName();
      // An unnamed variable yields no element.
      if (name == null) return;
      JSElementBase.ClassOrInterface isClass = JSDocumentationUtils.isClassOrInterface(variable);
      // Only added when the variable's documentation does not already mark it as a class or
      // interface.
      if (isClass == JSElementBase.ClassOrInterface.NONE) {
        final JSImplicitElementImpl.Builder clazz = new JSImplicitElementImpl.Builder(name, callExpression)
          .setNamespace(JSQualifiedNameImpl.create(name, null))
          .setType(JSImplicitElement.Type.Class)
          .setTypeString(REACT_COMPOSITE_COMPONENT);
        outData.addImplicitElement(clazz.toImplicitElement());
      }
    }
  }

  @Override
  public void addContextNames(PsiElement context, List<String> names) {
    if (context == null) return;
    // Both checks below can add REACT_COMPONENT, so the list may receive it twice.
    JSCallExpression call = PsiTreeUtil.getParentOfType(context, JSCallExpression.class);
    if (call != null) {
      if (JSXHarmonyLanguageDialect.isReactComponent(call)) {
        names.add(REACT_COMPONENT);
      }
    }
    if (hasPropTypes(context)) {
      // it will help to resolve props to <Class name>.props element
      names.add(REACT_COMPONENT);
    }
  }

  @Nullable
  @Override
  public JSElementIndexingData processAnyProperty(@NotNull JSProperty property, @Nullable JSElementIndexingData outData) {
    JSQualifiedName namespace = property.getNamespace();
    String name = property.getName();
    // Only properties inside an object whose namespace ends in propTypes, for example X.propTypes,
    // which gives parent X.
    if (namespace != null && "propTypes".equals(namespace.getName()) && name != null) {
      JSQualifiedName parent = namespace.getParent();
      if (parent != null) {
        // Created lazily, so a non-matching property returns whatever was passed in, possibly
        // null.
        if (outData == null) outData = new JSElementIndexingDataImpl();
        JSQualifiedNameImpl props = JSQualifiedNameImpl.create("props", parent);
        JSQualifiedNameImpl prop = JSQualifiedNameImpl.create(name, props);
        // For `name: PropTypes.string.isRequired` under X.propTypes, this builds X.props.name with
        // type string "string" and user string "r".
        final JSImplicitElementImpl.Builder propBuilder = new JSImplicitElementImpl.Builder(prop, property)
                .setContext(JSContext.INSTANCE)
                .setType(JSImplicitElement.Type.Property)
                .setTypeString(computeType(property.getValue()))
                .setNamespaceExplicitlyDeclared(true);
        if (isRequired(property.getValue())) {
          propBuilder.setUserString("r");
        }
        outData.addImplicitElement(propBuilder.toImplicitElement());

        // Checking for the first property adds the X.props element once per object literal instead
        // of once per prop.
        final PsiElement object = property.getParent();
        // props is object, add type for object too
        if (object instanceof JSObjectLiteralExpression
            && ((JSObjectLiteralExpression)object).getFirstProperty() == property) {
          final JSImplicitElementImpl.Builder propsBuilder = new JSImplicitElementImpl.Builder(props, property)
                  .setNamespace(parent)
                  .setTypeString(props.getQualifiedName())
                  .setType(JSImplicitElement.Type.Property);
          outData.addImplicitElement(propsBuilder.toImplicitElement());
        }
      }
    }
    return outData;
  }

  protected boolean hasPropTypes(PsiElement context) {
    // Outside the ES6 dialect, or outside a class, the name stays null and the result is false.
    JSClass clazz = DialectDetector.isES6(context) ? PsiTreeUtil.getParentOfType(context, JSClass.class): null;
    final GlobalSearchScope scope = JSResolveUtil.getResolveScope(context);
    // For class Foo this looks up "Foo.propTypes", including implicit elements, in the context's
    // resolve scope.
    String name = clazz != null? clazz.getQualifiedName() + ".propTypes" : null;
    final Collection<?> propTypes = name != null
                       ? JSClassResolver.getInstance().findElementsByQNameIncludingImplicit(name, scope)
                       : Collections.emptyList();
    return !propTypes.isEmpty();
  }

  @Override
  public boolean addTypeFromResolveResult(JSTypeEvaluator evaluator, PsiElement result, boolean hasSomeType) {
    if (result instanceof JSParameter &&  PROPS.equals(((JSParameter)result).getName())) {
      JSFunction function =  ((JSParameter)result).getDeclaringFunction();
      String qualifiedName = function != null ? function.getQualifiedName() : null;
      // A non-null qualified name implies function is non-null; functions with more than one
      // parameter are skipped.
      if (qualifiedName != null && function.getParameters().length == 1) {
        JSTypeSource source = JSTypeSourceFactory.createTypeSource(result);
        // For `function Greeting(props)` the type is Greeting.props, matching the implicit
        // elements indexed from Greeting.propTypes.
        JSType type = JSNamedType.createType(qualifiedName + "." + PROPS, source,  JSContext.INSTANCE);
        evaluator.addType(type, result);
        // return true prevents from addition of the 'object' type.
        return true;
      }
    }
    return false;
  }

  @Nullable
  private static String computeType(JSExpression value) {
    // Only the last segment of a reference is read: PropTypes.bool gives "boolean", and
    // PropTypes.number.isRequired recurses into PropTypes.number to give "number". Calls and other
    // names give null.
    if (value instanceof JSReferenceExpression) {
      String name = ((JSReferenceExpression)value).getReferenceName();
      if ("string".equals(name) || "object".equals(name) || "number".equals(name)) return name;
      if ("bool".equals(name)) return "boolean";
      if ("isRequired".equals(name)) {
        return computeType(((JSReferenceExpression)value).getQualifier());
      }
    }
    return null;
  }

  private static boolean isRequired(JSExpression value) {
    // True only when isRequired is the last segment, so PropTypes.string is optional.
    if (value instanceof JSReferenceExpression
        && "isRequired".equals(((JSReferenceExpression)value).getReferenceName())) {
      return true;
    }
    return false;
  }

  @Override
  public int getVersion() {
    // Version number reported to the indexing framework for this handler.
    return 6;
  }
}
