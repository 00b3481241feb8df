// Host stand-in: reads and edits the module imports of a scope: the imports of a module already there, and a new
// specifier in an import (made from text with the dialect's parser definition; none when there is none).
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ES6ImportsWorker {
  private ES6ImportsWorker() {
  }

  /** The imports of one module: the named specifiers by the name they import, and the default bindings. */
  public static class ExistingImports {
    private final Map<String, ES6ImportSpecifier> myByReference = new LinkedHashMap<>();
    private final List<ES6ImportedBinding> myBindings = new ArrayList<>();

    @NotNull
    public Map<String, ES6ImportSpecifier> getByReference() {
      return myByReference;
    }

    @NotNull
    public List<ES6ImportedBinding> getBindings() {
      return myBindings;
    }
  }

  @NotNull
  private static List<ES6ImportDeclaration> getImports(@NotNull PsiElement scope, @NotNull String module) {
    List<ES6ImportDeclaration> result = new ArrayList<>();
    for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof ES6ImportDeclaration && module.equals(((ES6ImportDeclaration)child).getImportModuleText())) {
        result.add((ES6ImportDeclaration)child);
      }
    }
    return result;
  }

  @NotNull
  public static ExistingImports getExistingImports(@NotNull PsiElement scope, @NotNull String module) {
    ExistingImports result = new ExistingImports();
    for (ES6ImportDeclaration declaration : getImports(scope, module)) {
      for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) {
        if (specifier.getReferenceName() != null) result.getByReference().putIfAbsent(specifier.getReferenceName(), specifier);
      }
      for (ES6ImportedBinding binding : declaration.getImportedBindings()) result.getBindings().add(binding);
    }
    return result;
  }

  /**
   * The import of the module that brings the name (the default binding for no name or "default"): the local name, the
   * binding or specifier, and its import; only the import when it brings the name not; null without an import of the
   * module.
   */
  @Nullable
  public static Trinity<String, PsiElement, ES6ImportDeclaration> getExistingImport(@NotNull PsiElement scope, @NotNull String module,
                                                                                   @Nullable String name) {
    ES6ImportDeclaration first = null;
    for (ES6ImportDeclaration declaration : getImports(scope, module)) {
      if (first == null) first = declaration;
      if (name == null || "default".equals(name)) {
        for (ES6ImportedBinding binding : declaration.getImportedBindings()) {
          if (binding.getName() != null) return Trinity.create(binding.getName(), binding, declaration);
        }
      }
      else {
        for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) {
          if (name.equals(specifier.getReferenceName())) return Trinity.create(specifier.getDeclaredName(), specifier, declaration);
        }
      }
    }
    return first == null ? null : Trinity.create(null, null, first);
  }

  /** Adds the specifier the text writes ("{a}", "{a as b}") after the last named specifier of the import. */
  @Nullable
  public static ES6ImportSpecifier insertImportSpecifier(@NotNull ES6ImportDeclaration declaration, @NotNull String text) {
    ES6ImportSpecifier[] specifiers = declaration.getImportSpecifiers();
    if (specifiers.length == 0) return null;
    ASTNode node = JSChangeUtil.createStatementFromText(declaration.getProject(), "import " + text + " from 'm';", declaration.getLanguage());
    ES6ImportSpecifier specifier = node == null ? null : PsiTreeUtil.findChildOfType(node.getPsi(), ES6ImportSpecifier.class);
    if (specifier == null) return null;
    PsiElement last = specifiers[specifiers.length - 1];
    PsiElement comma = last.getParent().addAfter(JSChangeUtil.createCommaPsiElement(declaration.getProject()), last);
    return (ES6ImportSpecifier)last.getParent().addAfter(specifier, comma);
  }
}
