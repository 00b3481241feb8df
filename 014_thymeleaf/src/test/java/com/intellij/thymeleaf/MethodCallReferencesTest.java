/*
 * Checks the variable name passed to setVariable on the template context class: it gets exactly
 * one reference, whose text and resolved target are both "order". The same name passed to
 * removeVariable gets no reference, and neither does the call's argument list. The fixture is
 * built with the template engine jar so that AbstractContext can be found, and JavaCall.forget
 * runs after every test.
 */
package com.intellij.thymeleaf;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.search.GlobalSearchScope;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class MethodCallReferencesTest {
  @TempDir
  Path dir;

  @AfterEach
  void tearDown() {
    JavaCall.forget();
  }

  @Test
  void variableNameSetOnATemplateContextIsARenameableReference() throws Exception {
    TemplateFixture fixture = new TemplateFixture(dir, true);
    PsiClass context = JavaPsiFacade.getInstance(fixture.project).findClass("org.thymeleaf.context.AbstractContext", GlobalSearchScope.allScope(fixture.project));
    // findMethodsByName with true also searches supertypes, and [0] takes the first match; an
    // empty result would throw ArrayIndexOutOfBoundsException.
    JavaCall set = new JavaCall(context.findMethodsByName("setVariable", true)[0], "order", PsiType.INT);
    JavaCall remove = new JavaCall(context.findMethodsByName("removeVariable", true)[0], "order", PsiType.INT);

    PsiReference[] references = ReferenceProvidersRegistry.getReferencesFromProviders(set.name);
    assertEquals(1, references.length);
    assertEquals("order", references[0].getCanonicalText());
    assertEquals("order", ((PsiNamedElement)references[0].resolve()).getName());
    assertEquals(0, ReferenceProvidersRegistry.getReferencesFromProviders(remove.name).length);
    // The reference is attached only to the name element itself, not to the argument list that
    // contains it.
    assertEquals(0, ReferenceProvidersRegistry.getReferencesFromProviders(set.getArgumentList()).length);
  }
}
