/*
 * Tests that the descriptor extensions describe Thymeleaf dialect attributes and elements only
 * where the dialect namespace is bound to a prefix. Each test calls TestDialect.register() and
 * then creates a fixture in a fresh temporary folder. It builds an HTML file through that fixture
 * and queries a provider, found in the plugin registry by extension point and class.
 */
package com.intellij.thymeleaf;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.javaee.ImplicitNamespaceDescriptorProvider;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static com.intellij.thymeleaf.TemplateFixture.*;
import static org.junit.jupiter.api.Assertions.*;

class DescriptorsTest {
  @TempDir
  Path dir;
  TemplateFixture fixture;

  @BeforeEach
  void setUp() throws Exception {
    TestDialect.register();
    fixture = new TemplateFixture(dir, false);
  }

  /**
   * Returns the first extension registered at the named point that is an instance of the class.
   * When there is none, it throws NoSuchElementException, so a missing registration fails the test
   * at lookup.
   */
  private static <T> T extension(String ep, Class<T> aClass) {
    return PluginRegistry.getInstance().<Object>getExtensions(ep, null).stream().filter(aClass::isInstance).map(aClass::cast).findFirst().orElseThrow();
  }

  /**
   * A TreeSet sorts and removes duplicate names, so the comparisons ignore the order in which the
   * descriptors come.
   */
  private static Set<String> names(XmlAttributeDescriptor[] descriptors) {
    return Arrays.stream(descriptors).map(XmlAttributeDescriptor::getName).collect(Collectors.toCollection(TreeSet::new));
  }

  @Test
  void dialectAttributesAreDescribedInBothFormsUnderTheBoundPrefix() throws Exception {
    XmlAttributeDescriptorsProvider provider =
      extension("com.intellij.xml.attributeDescriptorsProvider", com.intellij.thymeleaf.html5.ThymeleafAttrDescriptorProvider.class);
    XmlTagImpl div = tag("div");
    // The prefix t is bound to the dialect namespace and o to another URI, so only names under t
    // should be described.
    fixture.html("index.html", tag("html", "xmlns:t", TH, "xmlns:o", "http://other.org").addSubTag(div));
    // Each dialect attribute appears in two forms, prefix:name and data-prefix-name. For example,
    // each gives both t:each and data-t-each.
    assertEquals(new TreeSet<>(Arrays.asList("data-t-each", "data-t-text", "t:each", "t:text")), names(provider.getAttributeDescriptors(div)));
    // A single lookup accepts any name under the bound prefix, even one the dialect doesn't list.
    // It rejects the data- form and names under the other prefix.
    assertEquals("t:anything", provider.getAttributeDescriptor("t:anything", div).getName());
    assertNull(provider.getAttributeDescriptor("data-t-text", div));
    assertNull(provider.getAttributeDescriptor("o:text", div));

    XmlTagImpl notHtml5 = tag("div");
    // The same namespace in a file of XML type yields no descriptors, so the provider answers only
    // for HTML files.
    new XmlFileImpl(fixture.project, "page.xml", XmlFileType.INSTANCE, tag("html", "xmlns:t", TH).addSubTag(notHtml5));
    assertEquals(0, provider.getAttributeDescriptors(notHtml5).length);
  }

  @Test
  void dialectElementsAreDescribedForTheirNamespaceOnly() throws Exception {
    ImplicitNamespaceDescriptorProvider provider =
      extension("com.intellij.javaee.implicitNamespaceDescriptorProvider", com.intellij.thymeleaf.html5.ThymeleafNamespaceDescriptorProvider.class);
    XmlTagImpl block = tag("t:block");
    XmlTagImpl other = tag("t:other");
    XmlFileImpl file = fixture.html("index.html", tag("html", "xmlns:t", TH).addSubTag(block).addSubTag(other));
    // A namespace other than the dialect's gets no descriptor.
    assertNull(provider.getNamespaceDescriptor(null, "http://other.org", file));
    XmlNSDescriptor descriptor = provider.getNamespaceDescriptor(null, TH, file);
    XmlElementDescriptor element = descriptor.getElementDescriptor(block);
    assertEquals("t:block", element.getName());
    // The element descriptor names the file as its declaration, and its attributes are the same
    // set the attribute provider gives for that tag.
    assertSame(file, element.getDeclaration());
    assertEquals(names(new com.intellij.thymeleaf.html5.ThymeleafAttrDescriptorProvider().getAttributeDescriptors(block)),
                 names(element.getAttributesDescriptors(block)));
    // t:other uses the right prefix but is not a dialect element, so it has no descriptor. Only
    // t:block is listed as a root element.
    assertNull(descriptor.getElementDescriptor(other));
    assertEquals(Arrays.asList("t:block"), Arrays.stream(descriptor.getRootElementsDescriptors(file.getDocument())).map(XmlElementDescriptor::getName).toList());
  }
}
