/*
 * Checks the two message bundle providers against a template whose title tag uses the message key
 * home.title. The default provider returns only the properties files in the template's directory
 * whose base name matches the template, and nothing for an expression that is not injected into a
 * template. The Spring provider, when no message source beans are present, returns every
 * properties file in the module's output folder. Both tests reach the key through
 * TemplateFixture.injected and then ask the provider for that element's bundles.
 */
package com.intellij.thymeleaf;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.psi.impl.PropertiesFileImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.thymeleaf.lang.support.ThymeleafBundleProvider;
import com.intellij.thymeleaf.lang.support.messages.DefaultBundleProvider;
import com.intellij.thymeleaf.lang.support.messages.spring.ThymeleafSpringBundleProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import static com.intellij.thymeleaf.TemplateFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class MessageBundlesTest {
  @TempDir
  Path dir;

  /**
   * Picks the first registered bundle provider extension that is an instance of the given class;
   * orElseThrow fails the test if none is registered.
   */
  private static ThymeleafBundleProvider provider(Class<? extends ThymeleafBundleProvider> aClass) {
    return ThymeleafBundleProvider.EP_NAME.getExtensionList().stream().filter(aClass::isInstance).findFirst().orElseThrow();
  }

  /**
   * A TreeSet makes the comparison with Set.of ignore order and collapses repeated file names into
   * one.
   */
  private static Set<String> names(Collection<PropertiesFile> files) {
    TreeSet<String> names = new TreeSet<>();
    for (PropertiesFile file : files) names.add(file.getName());
    return names;
  }

  @Test
  void defaultProviderTakesTheBundlesNamedLikeTheTemplate() throws Exception {
    TemplateFixture fixture = new TemplateFixture(dir, false);
    XmlTagImpl title = tag("title", "th:text", "#{home.title}");
    XmlFileImpl home = fixture.html("home.html", tag("html", "xmlns:th", TH).addSubTag(title));
    // homepage.properties and other.properties sit beside home.html so the assertion can show that
    // a longer name sharing the prefix, or an unrelated name, is left out, while
    // home_fr.properties counts as a variant of home.
    new PsiDirectoryImpl(fixture.project, "templates").add(home).add(new PropertiesFileImpl(fixture.project, "home.properties"))
      .add(new PropertiesFileImpl(fixture.project, "home_fr.properties")).add(new PropertiesFileImpl(fixture.project, "homepage.properties"))
      .add(new PropertiesFileImpl(fixture.project, "other.properties"));
    PsiElement key = fixture.injected(title, "th:text").getFirstChild();
    ThymeleafBundleProvider provider = provider(DefaultBundleProvider.class);
    assertEquals(Set.of("home.properties", "home_fr.properties"), names(provider.getPropertiesFile(key)));
    // This expressions file is made from plain text and is not injected into any template tag, so
    // the provider has no template to match names against and returns an empty collection.
    PsiElement notInjected = PsiFileFactory.getInstance(fixture.project).createFileFromText("a", ThymeleafLanguage.EXPRESSIONS, "#{x}").getFirstChild();
    assertTrue(provider.getPropertiesFile(notInjected).isEmpty());
  }

  @Test
  void springProviderWithoutMessageSourceBeansTakesEveryBundleOfTheModule() throws Exception {
    // The module name is the temp folder's name, the same name TemplateFixture gives the .iml
    // file, so this path is the module's production output. The bundles are written before the
    // fixture and project are created.
    Path output = Files.createDirectories(dir.resolve("out/production/" + dir.getFileName() + "/i18n"));
    Files.writeString(output.resolve("messages.properties"), "home.title=Home\n");
    Files.writeString(output.resolve("labels_de.properties"), "ok=OK\n");
    TemplateFixture fixture = new TemplateFixture(dir, false);
    XmlTagImpl title = tag("title", "th:text", "#{home.title}");
    fixture.html("home.html", tag("html", "xmlns:th", TH).addSubTag(title));
    PsiElement key = fixture.injected(title, "th:text").getFirstChild();
    // labels_de.properties has no home.title key and a different base name, yet it is expected
    // too: without message source beans, every bundle in the output counts.
    assertEquals(Set.of("labels_de.properties", "messages.properties"), names(provider(ThymeleafSpringBundleProvider.class).getPropertiesFile(key)));
  }
}
