/*
 * Supplies descriptors that make Thymeleaf attributes known on HTML tags. getDescriptors works
 * only in HTML5 contexts. There it lists every attribute processor of each supported dialect whose
 * namespace is bound to a prefix, in both prefixed and data- form. getDescriptor accepts any
 * attribute whose prefix is a Thymeleaf prefix. ThymeleafXmlElementDescriptor reuses both static
 * methods for Thymeleaf element tags.
 */
package com.intellij.thymeleaf.html5;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.dialects.ThymeleafAttributeProcessor;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.HashSet;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import com.intellij.xml.util.HtmlUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class ThymeleafAttrDescriptorProvider implements XmlAttributeDescriptorsProvider {
  public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context) {
    return getDescriptors(context);
  }

  @Nullable
  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
    return getDescriptor(attributeName, context);
  }

  public static XmlAttributeDescriptor[] getDescriptors(XmlTag context) {
    Set<XmlAttributeDescriptor> descriptors = new HashSet<XmlAttributeDescriptor>();

    // Outside an HTML5 context the result is an empty array.
    if (HtmlUtil.isHtml5Context(context)) {
      for (ThymeleafDialect dialect : ThymeleafDialects.getDialects(context.getProject())) {
        if (dialect.isSupported(context.getProject())) {
          // The prefix is null when the document binds none of the dialect's namespaces, so that
          // dialect adds nothing.
          String prefix = ThymeleafCommonUtil.getPrefixByThymeleafNamespace(context, dialect.getNamespaces());
          if (prefix != null) {
            for (ThymeleafAttributeProcessor attributeProcessor : dialect.getAttributeProcessors()) {
              final String name = attributeProcessor.getName();
              if (StringUtil.isNotEmpty(name)) {
                // With prefix th and a processor named text, both th:text and data-th-text are
                // offered.
                descriptors.add(new AnyXmlAttributeDescriptor(prefix + ":" + name));
                descriptors.add(new AnyXmlAttributeDescriptor("data-" + prefix + "-" + name));
              }
            }
          }
        }
      }
    }

    return descriptors.toArray(new XmlAttributeDescriptor[descriptors.size()]);
  }

  public static XmlAttributeDescriptor getDescriptor(String attributeName, XmlTag context) {
    final String namespacePrefix = XmlUtil.findPrefixByQualifiedName(attributeName);

    // An unprefixed name, including a data- form, yields null. Any name under a Thymeleaf prefix
    // is accepted whether or not a processor of that name exists.
    if (namespacePrefix.length() != 0) {
      if (ThymeleafCommonUtil.isThymeleafPrefix(context, namespacePrefix)) {
        return new AnyXmlAttributeDescriptor(attributeName);
      }
    }

    return null;
  }
}
