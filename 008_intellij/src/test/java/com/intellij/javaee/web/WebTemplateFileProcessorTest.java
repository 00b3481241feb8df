/*
 * Runs ProjectTemplateFileProcessor.encodeFile on a file whose parsed form is built in the test.
 * encode() writes placeholder text to disk and binds an XML tag tree to that file. For web.xml the
 * result is the tag tree's text with its version and schema file replaced by variables. For
 * beans.xml the given text comes back unchanged.
 */
package com.intellij.javaee.web;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.ide.util.projectWizard.ProjectTemplateFileProcessor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** Saving a project as a template: a web.xml's version and schema file become template variables. */
class WebTemplateFileProcessorTest {
  /**
   * The namespace that the xsi prefix is bound to in the descriptor.
   */
  private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

  @TempDir Path myDir;

  @Test
  void versionAndSchemaFileBecomeVariables() throws Exception {
    // the version stands before the schema location, so replacing it moves the location's offsets
    XmlTagImpl root = new XmlTagImpl("web-app").addAttribute("xmlns:xsi", XSI).addAttribute("version", "2.5")
      .addAttribute("xsi:schemaLocation", "http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_2_5.xsd")
      .addSubTag(new XmlTagImpl("display-name").addText("shop"));
    String text = encode("web.xml", root);

    // "2.5" becomes ${WEB_XML_VERSION} and the "2_5" in the schema file name becomes
    // ${WEB_XML_VERSION_FILE}. The rest of the text is kept as it was.
    assertEquals("<web-app xmlns:xsi=\"" + XSI + "\" version=\"${WEB_XML_VERSION}\"" +
                 " xsi:schemaLocation=\"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_${WEB_XML_VERSION_FILE}.xsd\">" +
                 "<display-name>shop</display-name></web-app>", text);
  }

  @Test
  void descriptorWithoutVersionOrSchemaKeepsThem() throws Exception {
    assertEquals("<web-app><display-name>shop</display-name></web-app>",
                 encode("web.xml", new XmlTagImpl("web-app").addSubTag(new XmlTagImpl("display-name").addText("shop"))));
  }

  @Test
  void otherFilesAreLeftAlone() throws Exception {
    XmlTagImpl root = new XmlTagImpl("beans").addAttribute("version", "2.5");
    // beans.xml comes back exactly as given, even though its root has a version.
    assertEquals("as on disk", encode("beans.xml", root));
  }

  private String encode(String name, XmlTagImpl root) throws Exception {
    Project project = new ProjectImpl(myDir);
    Path path = Files.writeString(myDir.resolve(name), "as on disk");
    VirtualFile file = WebProjectFixture.file(path);
    new XmlFileImpl(project, file, XmlFileType.INSTANCE, root);
    return ProjectTemplateFileProcessor.encodeFile("as on disk", file, project);
  }
}
