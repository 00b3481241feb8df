/*
 * Tests how dialects are found and what they describe. It checks the Spring Security dialects
 * listed for a project, with their attribute processors, expression objects, language and
 * namespaces. It checks whether a dialect counts as supported given the class files in the project
 * folder. It also checks how a dialect defined in XML chooses its language and namespaces. That
 * XML dialect is an anonymous implementation built by domDialect, whose attributes hold text only
 * through the value helper.
 */
package com.intellij.thymeleaf;

import com.intellij.psi.PsiClass;
import com.intellij.thymeleaf.constants.ThymeleafCommonConstants;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafDialectItem;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.dialects.springSecurity.springSecurity3.ThymeleafSpringSecurityDialect3;
import com.intellij.thymeleaf.dialects.springSecurity.springSecurity4.ThymeleafSpringSecurityDialect4;
import com.intellij.thymeleaf.dialects.xml.ExpressionObjectMethod;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomAttributeProcessor;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomElementProcessor;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomExpressionObject;
import com.intellij.thymeleaf.dialects.xml.impl.ThymeleafDomDialectImpl;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.util.xml.GenericAttributeValue;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class DialectsTest {
  @TempDir
  Path dir;

  /**
   * Joins the items with commas, adding =class only where a class name is set. An item with a
   * class gives name=class, and one without gives just its name.
   */
  private static String items(ThymeleafDialectItem[] items) {
    return Arrays.stream(items).map(item -> item.getName() + (item.getClassName() != null ? "=" + item.getClassName() : ""))
      .collect(Collectors.joining(", "));
  }

  @Test
  void securityDialectsComeFromTheExtensionPointWithTheirDescriptors() throws Exception {
    TemplateFixture fixture = new TemplateFixture(dir, false);
    // Both security dialects must be in the project's list; orElseThrow fails the test when
    // version 4 is missing.
    ThymeleafDialect dialect4 = Arrays.stream(ThymeleafDialects.getDialects(fixture.project))
      .filter(d -> d instanceof ThymeleafSpringSecurityDialect4).findFirst().orElseThrow();
    assertTrue(Arrays.stream(ThymeleafDialects.getDialects(fixture.project)).anyMatch(d -> d instanceof ThymeleafSpringSecurityDialect3));
    // The expected string fixes both the names and their order.
    assertEquals("authentication, authorize, authorize-acl, authorize-expr, authorize-url", items(dialect4.getAttributeProcessors()));
    assertEquals(0, dialect4.getElementProcessors().length);
    assertEquals("authentication=org.springframework.security.core.Authentication, " +
                 "authorization=org.thymeleaf.extras.springsecurity4.auth.Authorization", items(dialect4.getExpressionObjects()));
    assertEquals(ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS, dialect4.getLanguage());
    // Every namespace of the dialect must be among the implicit namespaces.
    assertTrue(ThymeleafDialects.getImplicitNamespaces().containsAll(Arrays.asList(dialect4.getNamespaces())));
  }

  @Test
  void securityDialectIsSupportedWhereTheProjectHasItsPackage() throws Exception {
    // Only the path matters. An empty class file in the springsecurity4 package path makes that
    // package present, and nothing creates the version 3 package, so only one of the two dialects
    // is supported.
    Path marker = dir.resolve("out/production/" + dir.getFileName() + "/org/thymeleaf/extras/springsecurity4/Marker.class");
    Files.createDirectories(marker.getParent());
    Files.write(marker, new byte[0]);
    // The fixture is created only after the marker file exists.
    TemplateFixture fixture = new TemplateFixture(dir, false);
    assertTrue(new ThymeleafSpringSecurityDialect4().isSupported(fixture.project));
    assertFalse(new ThymeleafSpringSecurityDialect3().isSupported(fixture.project));
  }

  @Test
  void domDialectTakesLanguageAndNamespacesOfItsClassElseItsOwnNamespace() {
    // A known dialect class decides both language and namespaces, and the URI passed with it is
    // not used.
    ThymeleafDomDialectImpl security = domDialect(ThymeleafCommonConstants.SPRING_SECURITY_DIALECT_4, "http://ignored.org");
    assertEquals(ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS, security.getLanguage());
    assertArrayEquals(ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_4_URIS, security.getNamespaces());
    // The standard dialect class with no URI gets the general expression language and the standard
    // Thymeleaf namespaces.
    ThymeleafDomDialectImpl standard = domDialect(ThymeleafCommonConstants.STANDARD_DIALECT, null);
    assertEquals(ThymeleafLanguage.EXPRESSIONS, standard.getLanguage());
    assertArrayEquals(ThymeleafNamespaceConstants.THYMELEAF_URIS, standard.getNamespaces());
    // An unknown class falls back to the general expression language and to the dialect's own URI.
    ThymeleafDomDialectImpl own = domDialect("my.Dialect", "http://my.org");
    assertEquals(ThymeleafLanguage.EXPRESSIONS, own.getLanguage());
    assertArrayEquals(new String[]{"http://my.org"}, own.getNamespaces());
    // With neither a known class nor a URI, the namespace list holds one empty string rather than
    // being empty.
    assertArrayEquals(new String[]{""}, domDialect("my.Dialect", null).getNamespaces());
  }

  /**
   * Builds a dialect whose class and namespace-URI attributes return the given text, with a fixed
   * prefix and empty lists. Only class and URI vary, so the tests isolate how those two choose
   * language and namespaces.
   */
  private static ThymeleafDomDialectImpl domDialect(String className, String namespaceUri) {
    return new ThymeleafDomDialectImpl() {
      @NotNull
      @Override
      public GenericAttributeValue<PsiClass> getClazz() {
        return value(className);
      }

      @NotNull
      @Override
      public GenericAttributeValue<String> getNamespaceUri() {
        return value(namespaceUri);
      }

      @NotNull
      @Override
      public GenericAttributeValue<String> getPrefix() {
        return value("my");
      }

      @NotNull
      @Override
      public GenericAttributeValue<Boolean> getNamespaceStrict() {
        // No strictness is given, so getStringValue returns null here.
        return value(null);
      }

      @NotNull
      @Override
      public List<ThymeleafDomAttributeProcessor> getDomAttributeProcessors() {
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public List<ThymeleafDomElementProcessor> getDomElementProcessors() {
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public List<ThymeleafDomExpressionObject> getDomExpressionObjects() {
        return Collections.emptyList();
      }

      @NotNull
      @Override
      public List<ExpressionObjectMethod> getExpressionObjectMethods() {
        return Collections.emptyList();
      }
    };
  }

  /** An attribute whose text is given (its value is not resolved). */
  private static <T> GenericAttributeValue<T> value(String text) {
    return new GenericAttributeValue<T>() {
      @Override
      public T getValue() {
        // Only getStringValue carries data. getValue returns null for every type, including the
        // class attribute, so no class is ever resolved.
        return null;
      }

      @Override
      public String getStringValue() {
        return text;
      }
    };
  }
}
