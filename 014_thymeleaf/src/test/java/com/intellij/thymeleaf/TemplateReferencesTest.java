/*
 * Checks references inside fragment expressions. A template name resolves to the file of that name
 * in the host template's directory, and a fragment name resolves to the th:fragment declaration in
 * the selected template, or in the host itself for "this". setUp builds index.html and footer.html
 * and puts both into a "templates" directory. fragment(i, name) then reads the injected expression
 * of body's i-th child.
 */
package com.intellij.thymeleaf;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentName;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateName;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static com.intellij.thymeleaf.TemplateFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class TemplateReferencesTest {
  @TempDir
  Path dir;
  TemplateFixture fixture;
  XmlTagImpl body;
  XmlFileImpl index;
  XmlFileImpl footer;

  @BeforeEach
  void setUp() throws Exception {
    fixture = new TemplateFixture(dir, false);
    // Body's children in order: 0 replaces footer::copy, 1 replaces footer::row(x), 2 includes
    // this::local, 3 replaces footer::missing, and 4 declares the fragment local. The indexes
    // passed to fragment follow this order.
    body = tag("body").addSubTag(tag("div", "th:replace", "~{footer :: copy}")).addSubTag(tag("div", "th:replace", "~{footer :: row(x)}"))
      .addSubTag(tag("div", "th:include", "~{this :: local}")).addSubTag(tag("div", "th:replace", "~{footer :: missing}"))
      .addSubTag(tag("span", "th:fragment", "local"));
    index = fixture.html("index.html", tag("html", "xmlns:th", TH).addSubTag(body));
    // footer.html declares fragments copy and row(label), and a p with id "note" that has no
    // fragment.
    footer = fixture.html("footer.html", tag("html", "xmlns:th", TH).addSubTag(tag("div", "th:fragment", "copy"))
      .addSubTag(tag("div", "th:fragment", "row(label)")).addSubTag(tag("p", "id", "note")));
    // Both templates share one directory; template names are resolved and completed among its
    // files.
    new PsiDirectoryImpl(fixture.project, "templates").add(index).add(footer);
  }

  /**
   * Uses the tag's first attribute, which for body's first four children is the th:replace or
   * th:include holding the expression.
   */
  private ThymesTemplateFragmentName fragment(int tag, String name) {
    XmlTag div = body.getSubTags()[tag];
    return find(fixture.injected(div, div.getAttributes()[0].getName()), ThymesTemplateFragmentName.class, name);
  }

  private static Set<String> variants(Object[] variants) {
    return new TreeSet<>(Arrays.stream(variants).map(Object::toString).toList());
  }

  @Test
  void templateNameResolvesToTheTemplateBesideTheHost() {
    ThymesTemplateName name = find(fixture.injected(body.getSubTags()[0], "th:replace"), ThymesTemplateName.class, "footer");
    assertSame(footer, name.resolve());
    assertTrue(name.isReferenceTo(footer));
    assertFalse(name.isSoft());
    // Completion offers every template in the directory, the host "index" included.
    assertEquals(Set.of("footer", "index"), variants(name.getVariants()));
  }

  @Test
  void fragmentNameResolvesToTheFragmentDeclaredInTheSelectedTemplate() {
    PsiElement copy = fragment(0, "copy").resolve();
    assertEquals("copy", copy.getText());
    // The declaration row(label) resolves to the text "row", so the parameter list is not part of
    // the target; the call row(x) still finds it.
    assertEquals("row", fragment(1, "row").resolve().getText());
    assertEquals("local", fragment(2, "local").resolve().getText());
    // footer declares no fragment "missing", so resolve gives null instead of failing.
    assertNull(fragment(3, "missing").resolve());
    assertFalse(fragment(0, "copy").isSoft());
    // Variants hold the declared fragment names and "#note" for the element with id note; the
    // host's own "local" is not offered for footer.
    assertEquals(Set.of("#note", "copy", "row"), variants(fragment(0, "copy").getVariants()));
  }
}
