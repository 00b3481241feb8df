/*
 * Turns a web.xml into a project template by putting placeholders in place of its version-specific
 * parts. Inside a read action, it finds the web.xml DOM root, replaces the version attribute's
 * value, and then rewrites the schemaLocation attribute so its trailing file name becomes
 * ${WEB_XML_VERSION_FILE}.xsd. A file that is not a web.xml gives null.
 */
package com.intellij.javaee.web;

import com.intellij.ide.util.projectWizard.ProjectTemplateFileProcessor;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class WebTemplateFileProcessor extends ProjectTemplateFileProcessor {
  @Override
  @Nullable
  protected String encodeFileText(final String content, final VirtualFile file, final Project project) throws IOException {
    // PSI and DOM access must be inside a read action; the edited text is built as a string and
    // the PSI file is not changed.
    return ApplicationManager.getApplication().runReadAction(new Computable<String>() {
      public String compute() {
        final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        if (psiFile instanceof XmlFile) {
          DomFileElement<WebApp> element = DomManager.getDomManager(project).getFileElement((XmlFile)psiFile, WebApp.class);
          if (element != null) {
            String text = psiFile.getText();
            final XmlAttributeValue attributeValue = element.getRootElement().getVersion().getXmlAttributeValue();
            final TextRange versionRange = attributeValue == null ? null : attributeValue.getValueTextRange();
            if (versionRange != null) {
              // Done first, so every later offset still taken from the PSI belongs to the unedited
              // text.
              text = versionRange.replace(text, wrap("WEB_XML_VERSION"));
            }
            @NonNls String xsdLocation = "http://www.w3.org/2001/XMLSchema-instance";

            // Only the schemaLocation in the XML Schema instance namespace is looked up; without
            // it only the version is replaced.
            final XmlAttribute attribute = element.getRootElement().getXmlTag().getAttribute("schemaLocation", xsdLocation);
            if (attribute != null) {
              final String attrValue = attribute.getValue();
              if (attrValue != null) {
                // The last seven characters (the length of "2_4.xsd") are cut off before the
                // placeholder is added, so "…/web-app_2_4.xsd" becomes
                // "…/web-app_${WEB_XML_VERSION_FILE}.xsd".
                final String newAttrValue = attrValue.substring(0, attrValue.length() - "2_4.xsd".length()) +
                                                       "${" + "WEB_XML_VERSION_FILE" + "}.xsd";
                // The value range is relative to the value element, so adding that element's start
                // offset makes it an offset into the whole file.
                TextRange dstValueTextRange = attribute.getValueTextRange()
                  .shiftRight(attribute.getValueElement().getTextRange().getStartOffset());
                // These offsets are of the unedited file: behind the replaced version they move by its change in
                // length.
                if (versionRange != null && versionRange.getStartOffset() < dstValueTextRange.getStartOffset()) {
                  // For example, if the version replacement made the text 15 characters longer, a
                  // value range starting at 200 moves to 215.
                  dstValueTextRange = dstValueTextRange.shiftRight(text.length() - psiFile.getTextLength());
                }
                text = dstValueTextRange.replace(text, newAttrValue);
              }
            }

            return text;
          }
        }

        return null;
      }
    });

  }
}
