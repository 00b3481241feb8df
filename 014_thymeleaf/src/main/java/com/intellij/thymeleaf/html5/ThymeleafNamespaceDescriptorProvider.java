/*
 * Provides an implicit namespace descriptor for Thymeleaf namespace URIs, so element tags written
 * as prefix:name resolve without a schema. The nested descriptor builds element descriptors from
 * the element processors of every supported dialect bound in the document. It finds a tag by
 * comparing the tag's name with each descriptor's prefixed name. Nothing is cached, so each lookup
 * rebuilds the whole set.
 */
package com.intellij.thymeleaf.html5;

import com.intellij.javaee.ImplicitNamespaceDescriptorProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.dialects.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafCommonUtil;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafNamespaceDescriptorProvider implements ImplicitNamespaceDescriptorProvider {
  @Nullable
  public XmlNSDescriptor getNamespaceDescriptor(@Nullable Module module, @NotNull String ns, @Nullable PsiFile file) {
    // A null module passes a null project to the namespace check.
    if (ThymeleafCommonUtil.isThymeleafNamespace(ns, module != null ? module.getProject() : null)) {
      return new ThymeleafNamespaceDescriptor();
    }
    return null;
  }

  private static class ThymeleafNamespaceDescriptor extends XmlNSDescriptorImpl {

    @NotNull
    @Override
    public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument doc) {
      // Without a document there is no root tag to read prefix bindings from.
      if (doc == null) return XmlElementDescriptor.EMPTY_ARRAY;

      final Set<XmlElementDescriptor> descriptors = getAllDescriptors(doc.getRootTag());
      return descriptors.toArray(new XmlElementDescriptor[descriptors.size()]);
    }

    @NotNull
    public Set<XmlElementDescriptor> getAllDescriptors(@Nullable XmlTag context) {
      final Set<XmlElementDescriptor> descriptors = new HashSet<XmlElementDescriptor>();

      if (context != null) {
        // Captured so that each generated descriptor reports the template file containing the
        // context as its declaration.
        final PsiFile containingFile = context.getContainingFile();
        for (ThymeleafDialect dialect : ThymeleafDialects.getDialects(context.getProject())) {
          if (dialect.isSupported(context.getProject())) {
            // A dialect whose namespaces are not declared in scope of the context contributes no
            // elements.
            String prefix = ThymeleafCommonUtil.getPrefixByThymeleafNamespace(context, dialect.getNamespaces());
            if (prefix != null) {
              for (ThymeleafElementProcessor elementProcessor : dialect.getElementProcessors()) {
                final String name = elementProcessor.getName();
                if (StringUtil.isNotEmpty(name)) {
                  // ThymeleafXmlElementDescriptor does not override equals, so two dialects
                  // offering the same prefixed name give two entries, and getElementDescriptor
                  // returns whichever the set yields first.
                  descriptors.add(new ThymeleafXmlElementDescriptor(this, prefix, name) {
                    @Override
                    public PsiElement getDeclaration() {
                      return containingFile;
                    }
                  });
                }
              }
            }
          }
        }
      }

      return descriptors;
    }

    @Override
    public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag) {
      final String ns = tag.getNamespace();
      // For a tag th:block with th bound to a Thymeleaf namespace, getName returns th:block, which
      // matches the descriptor built from prefix th and name block.
      if (ThymeleafCommonUtil.isThymeleafNamespace(ns, tag.getProject())) {
        Set<XmlElementDescriptor> descriptors = getAllDescriptors(tag);
        for (XmlElementDescriptor descriptor : descriptors) {
          if (tag.getName().equals(descriptor.getDefaultName())) {
            return descriptor;
          }
        }
      }

      return null;
    }
  }
}
