/*
 * Models Java method calls of a test project as PSI elements, so code that looks for calls such as
 * setVariable(name, value) finds them without a Java index. Each new call adds itself to a shared
 * list. A method-reference search executor, registered once in the static block, reports each
 * listed call whose method name equals the searched method's name, and forget empties the list. A
 * found reference sits on the qualifier element, whose parent is the call. The call's argument
 * list holds the name literal and a value of the given type.
 */
package com.intellij.thymeleaf;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.util.QueryExecutor;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Java code of the test project, as elements: calls such as context.setVariable("users", value), each with a value of
 * a given type. The calls are found by a method-reference search executor, as the host's Java index would find them.
 */
final class JavaCall extends UserDataHolderBase implements PsiMethodCallExpression {
  /**
   * Written under its own lock; the search walks a copy of the list.
   */
  private static final List<JavaCall> ourCalls = new ArrayList<>();

  static {
    // Registered once, when the class is first loaded, so it stays in the registry for later
    // tests. Only the list it reads changes.
    PluginRegistry.getInstance().registerExtension(MethodReferencesSearch.EP_NAME.getName(),
      (QueryExecutor<PsiReference, MethodReferencesSearch.SearchParameters>)(parameters, consumer) -> {
        for (JavaCall call : new ArrayList<>(ourCalls)) {
          // Matching is by method name alone, not by class. Returning false as soon as the
          // consumer declines a reference ends the search early.
          if (call.myMethod.getName().equals(parameters.getMethod().getName()) && !consumer.process(call.myMethodReference)) return false;
        }
        // Returning true means every matching call was processed.
        return true;
      });
  }

  private final PsiMethod myMethod;
  private final Element myQualifier = new Element(this);
  /**
   * The reference covers no text and resolves to the called method.
   */
  private final PsiReference myMethodReference = new PsiReferenceBase<PsiElement>(myQualifier, TextRange.EMPTY_RANGE) {
    @Override
    public PsiElement resolve() {
      return myMethod;
    }
  };
  private final Arguments myArguments = new Arguments();
  /**
   * Tests reach the name literal through this field; its parent is the argument list.
   */
  final Literal name;

  /** The call, findable by searches from now on. */
  JavaCall(@NotNull PsiMethod method, @NotNull String name, @NotNull PsiType valueType) {
    myMethod = method;
    this.name = new Literal(myArguments, name);
    // The array is filled after construction because the literal needs the argument list as its
    // parent. The order matches setVariable: name first, typed value second.
    myArguments.myExpressions = new PsiExpression[]{this.name, new Value(myArguments, valueType)};
    synchronized (ourCalls) {
      // The call is added last, after every field is set.
      ourCalls.add(this);
    }
  }

  /** Drops every call made so far from the searches. */
  static void forget() {
    // Calls made after this become findable again; the executor itself stays registered.
    synchronized (ourCalls) {
      ourCalls.clear();
    }
  }

  @NotNull
  @Override
  public PsiExpressionList getArgumentList() {
    return myArguments;
  }

  @Override
  public PsiMethod resolveMethod() {
    return myMethod;
  }

  @Override
  public PsiType getType() {
    return myMethod.getReturnType();
  }

  /**
   * Base for every part: each knows only its parent, which chains the parts up to the call.
   */
  private static class Element extends UserDataHolderBase implements PsiElement {
    private final PsiElement myParent;

    Element(PsiElement parent) {
      myParent = parent;
    }

    @Override
    public PsiElement getParent() {
      return myParent;
    }
  }

  /**
   * An inner class, so its parent is the enclosing call.
   */
  private final class Arguments extends Element implements PsiExpressionList {
    private PsiExpression[] myExpressions;

    Arguments() {
      super(JavaCall.this);
    }

    @NotNull
    @Override
    public PsiExpression[] getExpressions() {
      return myExpressions;
    }
  }

  static final class Literal extends Element implements PsiLiteralExpression {
    private final String myValue;

    Literal(PsiElement parent, String value) {
      super(parent);
      myValue = value;
    }

    @Override
    public Object getValue() {
      return myValue;
    }

    @Override
    public String getText() {
      // The value is wrapped in double quotes with no escaping, so users becomes "users", two
      // characters longer than the value.
      return '"' + myValue + '"';
    }

    @Override
    public PsiType getType() {
      return null;
    }
  }

  private static final class Value extends Element implements PsiExpression {
    private final PsiType myType;

    Value(PsiElement parent, PsiType type) {
      super(parent);
      myType = type;
    }

    @Override
    public PsiType getType() {
      return myType;
    }
  }
}
