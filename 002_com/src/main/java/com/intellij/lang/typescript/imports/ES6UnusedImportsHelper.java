/*
 * Finds the names an import declaration brings in that its file never refers to. getInfo walks the
 * containing file once (or the declaration's parent when there is no file) and gathers the names
 * of unqualified references and markup tags, skipping every import declaration subtree. It then
 * checks each binding and each named specifier against that set of names. The result is returned
 * together with the declaration in UnusedInfo, which keeps the lists as they were built.
 */
package com.intellij.lang.typescript.imports;

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Which names of an import its file never uses: a binding or specifier is unused when no unqualified reference (nor
 * tag of the markup in the file) outside the imports names it.
 */
public class ES6UnusedImportsHelper {
  /**
   * Not instantiable; the class has only static entry points.
   */
  private ES6UnusedImportsHelper() {
  }

  /** An import with its unused default or namespace bindings and unused named specifiers. */
  public static class UnusedInfo {
    private final ES6ImportDeclaration myDeclaration;
    private final Collection<ES6ImportedBinding> myUnusedBindings;
    private final Collection<ES6ImportSpecifier> myUnusedSpecifiers;

    UnusedInfo(@NotNull ES6ImportDeclaration declaration, @NotNull Collection<ES6ImportedBinding> unusedBindings,
               @NotNull Collection<ES6ImportSpecifier> unusedSpecifiers) {
      myDeclaration = declaration;
      myUnusedBindings = unusedBindings;
      myUnusedSpecifiers = unusedSpecifiers;
    }

    @NotNull
    public ES6ImportDeclaration getDeclaration() {
      return myDeclaration;
    }

    /** An import of the module for its effects alone (import 'm';): it names nothing. */
    public boolean isSideEffectImport() {
      return myDeclaration.getImportedBindings().length == 0 && myDeclaration.getImportSpecifiers().length == 0;
    }

    @NotNull
    public Collection<ES6ImportedBinding> getUnusedBindings() {
      return myUnusedBindings;
    }

    @NotNull
    public Collection<ES6ImportSpecifier> getUnusedSpecifiers() {
      return myUnusedSpecifiers;
    }
  }

  @NotNull
  public static UnusedInfo getInfo(@NotNull ES6ImportDeclaration declaration) {
    // Matching is by name only, so a local variable or parameter with the imported name counts as
    // a use.
    Set<String> used = new HashSet<>();
    PsiFile file = declaration.getContainingFile();
    collectUsedNames(file != null ? file : declaration.getParent(), used);
    List<ES6ImportedBinding> unusedBindings = new ArrayList<>();
    for (ES6ImportedBinding binding : declaration.getImportedBindings()) {
      if (!used.contains(binding.getName())) unusedBindings.add(binding);
    }
    List<ES6ImportSpecifier> unusedSpecifiers = new ArrayList<>();
    for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) {
      ES6ImportSpecifierAlias alias = specifier.getAlias();
      // With an alias, as in import {a as b}, the local name b is what code uses; without one, the
      // imported name itself is checked.
      if (!used.contains(alias != null ? alias.getName() : specifier.getReferenceName())) unusedSpecifiers.add(specifier);
    }
    return new UnusedInfo(declaration, unusedBindings, unusedSpecifiers);
  }

  private static void collectUsedNames(@NotNull PsiElement element, @NotNull Set<String> used) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Skipping imports stops the specifiers' own names from marking themselves as used.
      if (child instanceof ES6ImportDeclaration) continue;
      // In a qualified reference x.y, y adds nothing; only an unqualified name such as x is
      // recorded.
      if (child instanceof JSReferenceExpression && ((JSReferenceExpression)child).getQualifier() == null) {
        used.add(((JSReferenceExpression)child).getReferenceName());
      }
      else if (child instanceof XmlTag) {
        String name = ((XmlTag)child).getName();
        // A dotted tag such as <Foo.Bar> counts as a use of Foo, the part before the first dot.
        used.add(name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
      }
      // Recurses into every child, including the references and tags just handled, so uses nested
      // at any depth are found.
      collectUsedNames(child, used);
    }
  }
}
