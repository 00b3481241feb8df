// Host stand-in: makes and moves functions of the script language: accessors and functions from text (with the
// dialect's parser definition; null without one), and a function's parameters and body moved into another function.
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6FunctionProperty;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.generation.JavaScriptGenerateAccessorHandler;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFunctionsHelper {
  private JSFunctionsHelper() {
  }

  /** Writes the body of an accessor of a field: "return q.field;" or "q.field = value;". */
  public static class AccessorsGenerator {
    private final PsiElement myContext;
    private final String myFieldName;
    private String myQualifier;
    private boolean mySetter;

    public AccessorsGenerator(@NotNull PsiElement context, @NotNull String fieldName) {
      myContext = context;
      myFieldName = fieldName;
    }

    @NotNull
    public AccessorsGenerator setQualifier(@Nullable String qualifier) {
      myQualifier = qualifier;
      return this;
    }

    @NotNull
    public AccessorsGenerator setter() {
      mySetter = true;
      return this;
    }

    @NotNull
    public String generate() {
      String field = myQualifier == null ? myFieldName : myQualifier + "." + myFieldName;
      return mySetter ? field + " = value;" : "return " + field + ";";
    }
  }

  @Nullable
  private static JSFunction member(@Nullable Project project, @NotNull String text) {
    ASTNode node = project == null ? null : JSChangeUtil.createClassMemberFromText(project, text, JavaScriptSupportLoader.ECMA_SCRIPT_6);
    return node == null ? null : node.getPsi(JSFunction.class);
  }

  @NotNull
  private static String text(@Nullable PsiElement element, @NotNull String otherwise) {
    return element == null ? otherwise : element.getText();
  }

  /** "function(parameters) body" of a method of an object literal. */
  @Nullable
  public static PsiElement createAnonymousFunction(@Nullable Project project, @NotNull ES6FunctionProperty property) {
    ASTNode node = JSChangeUtil.createExpressionFromText(project, "function" + text(property.getParameterList(), "()") +
                                                                  text(PsiTreeUtil.getChildOfType(property, JSBlockStatement.class), "{}"));
    return node == null ? null : node.getPsi();
  }

  /** A class getter of the name with the function's body. */
  @Nullable
  public static JSFunction createGetter(@Nullable Project project, @NotNull JSFunction function, @NotNull String name, boolean isStatic) {
    return member(project, (isStatic ? "static " : "") + "get " + name + "()" +
                           text(PsiTreeUtil.getChildOfType(function, JSBlockStatement.class), "{}"));
  }

  /** A class setter of the name with the function's parameters and body. */
  @Nullable
  public static JSFunction createSetter(@Nullable Project project, @NotNull JSFunction function, @NotNull String name, boolean isStatic) {
    return member(project, (isStatic ? "static " : "") + "set " + name + text(function.getParameterList(), "(value)") +
                           text(PsiTreeUtil.getChildOfType(function, JSBlockStatement.class), "{}"));
  }

  /** A class accessor of the name with the body text; a setter takes "value". */
  @Nullable
  public static JSFunction createAccessorInClassFromText(@Nullable Project project, @NotNull JavaScriptGenerateAccessorHandler.GenerationMode mode,
                                                         @NotNull String name, boolean isStatic, @NotNull String body, boolean withValueParameter) {
    String keyword = mode == JavaScriptGenerateAccessorHandler.GenerationMode.Setter ? "set " : "get ";
    return member(project, (isStatic ? "static " : "") + keyword + name + (withValueParameter ? "(value)" : "()") + "{" + body + "}");
  }

  /** The modifiers written before "function" ("async "). */
  @NotNull
  public static String getFunctionAttributesModifiersText(@NotNull JSFunctionExpression function) {
    ASTNode node = function.getNode();
    return node != null && node.findChildByType(JSTokenTypes.ASYNC_KEYWORD) != null ? "async " : "";
  }

  public static void moveParameters(@NotNull JSFunction from, @NotNull JSFunction to) {
    JSParameterList source = from.getParameterList();
    JSParameterList target = to.getParameterList();
    if (source != null && target != null) target.replace(source.copy());
  }

  public static void moveFunctionBody(@NotNull JSFunction from, @NotNull JSFunction to) {
    JSBlockStatement source = PsiTreeUtil.getChildOfType(from, JSBlockStatement.class);
    JSBlockStatement target = PsiTreeUtil.getChildOfType(to, JSBlockStatement.class);
    if (source != null && target != null) target.replace(source.copy());
  }
}
