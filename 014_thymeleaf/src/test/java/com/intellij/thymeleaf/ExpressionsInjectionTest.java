/*
 * Tests which expression language the registered injector picks for each attribute of an HTML tag,
 * and that the picked language really is injected into the attribute's value. The injector is
 * taken from the multi-host injector extension list and asked once per attribute. The second test
 * calls the injector's static HTML5 name helper for files with and without the th prefix declared.
 */
package com.intellij.thymeleaf;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.thymeleaf.lang.injectors.ThymeleafExpressionsInjector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.intellij.thymeleaf.TemplateFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class ExpressionsInjectionTest {
  @TempDir
  Path dir;

  @Test
  void eachAttributeGetsTheLanguageOfItsKind() throws Exception {
    TemplateFixture fixture = new TemplateFixture(dir, false);
    // The tag covers iteration, URL, template, plain expression and security attributes in both
    // prefix and data- forms. It also has attributes that must get no language and one name with
    // different casing.
    XmlTagImpl div = tag("div", "th:each", "item : ${items}", "th:href", "@{/a}", "th:action", "@{/b}", "th:replace", "~{f :: x}",
                         "th:substituteby", "f", "th:text", "${a}", "sec:authorize", "hasRole('A')", "data-th-each", "x : ${xs}",
                         "data-th-src", "@{/c}", "data-th-text", "${b}", "class", "c", "other:text", "${c}", "th:Each", "${d}");
    fixture.html("index.html", tag("html", "xmlns:th", TH, "xmlns:sec", SEC, "xmlns:other", "http://other.org").addSubTag(div));
    ThymeleafExpressionsInjector injector = null;
    // The last matching injector found is kept, and the assertion below fails the test when none
    // is registered.
    for (MultiHostInjector registered : ExtensionPointName.<MultiHostInjector>create("com.intellij.multiHostInjector").getExtensionList()) {
      if (registered instanceof ThymeleafExpressionsInjector) injector = (ThymeleafExpressionsInjector)registered;
    }
    assertNotNull(injector);

    Map<String, ThymeleafLanguage> languages = new LinkedHashMap<>();
    // Map.equals ignores order, so the expected map need not follow the attribute order.
    for (XmlAttribute attribute : div.getAttributes()) languages.put(attribute.getName(), injector.getLanguageToInject(attribute));
    Map<String, ThymeleafLanguage> expected = new LinkedHashMap<>();
    expected.put("th:each", ThymeleafLanguage.EACH_EXPRESSIONS);
    expected.put("th:href", ThymeleafLanguage.URL_EXPRESSIONS);
    expected.put("th:action", ThymeleafLanguage.URL_EXPRESSIONS);
    expected.put("th:replace", ThymeleafLanguage.TEMPLATES_EXPRESSIONS);
    expected.put("th:substituteby", ThymeleafLanguage.TEMPLATES_EXPRESSIONS);
    expected.put("th:text", ThymeleafLanguage.EXPRESSIONS);
    expected.put("sec:authorize", ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS);
    expected.put("data-th-each", ThymeleafLanguage.EACH_EXPRESSIONS);
    expected.put("data-th-src", ThymeleafLanguage.URL_EXPRESSIONS);
    expected.put("data-th-text", ThymeleafLanguage.EXPRESSIONS);
    // A plain attribute, or one whose prefix is bound to another namespace, gets no language.
    expected.put("class", null);
    expected.put("other:text", null);
    // th:Each is not treated as each and gets the general expression language.
    expected.put("th:Each", ThymeleafLanguage.EXPRESSIONS);
    assertEquals(expected, languages);

    // The injected file's text is the whole attribute value, and its context is that value
    // element.
    PsiFile injected = fixture.injected(div, "th:each");
    assertEquals(ThymeleafLanguage.EACH_EXPRESSIONS, injected.getLanguage());
    assertEquals("item : ${items}", injected.getText());
    assertSame(div.getAttribute("th:each").getValueElement(), injected.getContext());
    // A plain attribute has nothing injected, so the manager returns null.
    assertNull(InjectedLanguageManager.getInstance(fixture.project).getInjectedPsiFiles(div.getAttribute("class").getValueElement()));
  }

  @Test
  void html5AttributesNeedTheNamespaceBoundToAPrefix() throws Exception {
    TemplateFixture fixture = new TemplateFixture(dir, false);
    XmlTagImpl bound = tag("p", "data-th-text", "${a}");
    XmlTagImpl unbound = tag("p", "data-th-text", "${a}");
    fixture.html("a.html", tag("html", "xmlns:th", TH).addSubTag(bound));
    fixture.html("b.html", tag("html").addSubTag(unbound));
    // With th bound in the file, data-th-text yields the bare name text. Without the xmlns
    // declaration the same attribute yields null.
    assertEquals("text", ThymeleafExpressionsInjector.getThymeleafAttrNameHtml5(bound.getAttribute("data-th-text")));
    assertNull(ThymeleafExpressionsInjector.getThymeleafAttrNameHtml5(unbound.getAttribute("data-th-text")));
  }
}
