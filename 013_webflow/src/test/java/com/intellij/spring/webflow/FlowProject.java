/*
 * Builds a project on disk for the web flow tests. The constructor first compiles and packs a
 * minimal library jar. It then writes a module file that points to the jar, opens the folder as a
 * project and keeps its first module. Flow files are built from tag trees, written into the folder
 * and added to the project's PSI manager so that model lookups find them. The jar, classes and
 * module file have fixed names inside the folder, so two projects need two folders.
 */
package com.intellij.spring.webflow;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.spring.webflow.model.WebflowDomModelManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.tools.ToolProvider;

/**
 * A project of one module (named after its folder, with the bean framework's facet) whose library is a web flow jar of
 * the given version; flows are tag trees saved as files of the module.
 */
final class FlowProject {
  final Path dir;
  final ProjectImpl project;
  final Module module;

  FlowProject(Path dir, String webflowVersion, boolean springFacet) throws Exception {
    this.dir = dir;
    Path jar = webflowJar(dir, webflowVersion);
    // The module file takes the folder's name, so the module does too; the Spring facet element is
    // written only when springFacet is true.
    Files.writeString(dir.resolve(dir.getFileName() + ".iml"),
                      "<module><component name=\"FacetManager\">" + (springFacet ? "<facet type=\"Spring\" name=\"Spring\"/>" : "") +
                      "</component><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\"/>" +
                      "<orderEntry type=\"module-library\"><library><CLASSES><root url=\"jar://" + jar + "!/\"/></CLASSES></library></orderEntry>" +
                      "</component></module>");
    project = new ProjectImpl(dir);
    // Keeps the first module the project loaded from the folder.
    module = ModuleManager.getInstance(project).getModules()[0];
  }

  /** A jar with the library's flow execution class and its version in the manifest. */
  private static Path webflowJar(Path dir, String version) throws Exception {
    Path classes = Files.createDirectories(dir.resolve("lib-classes"));
    Path source = Files.createDirectories(dir.resolve("lib-src/org/springframework/webflow/execution")).resolve("FlowExecution.java");
    Files.writeString(source, "package org.springframework.webflow.execution; public interface FlowExecution {}");
    // Needs a JDK, because ToolProvider gives no compiler on a bare runtime; a nonzero exit code
    // fails the setup.
    if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.toString(), source.toString()) != 0) throw new AssertionError();
    Path jar = Files.createDirectories(dir.resolve("lib")).resolve("webflow.jar");
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    // Implementation-Version is the first attribute the version detector reads, so this string is
    // what detection parses.
    manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
      // The entry sits where the compiler put the class and under org/springframework/webflow/,
      // the prefix the detector looks for.
      String entry = "org/springframework/webflow/execution/FlowExecution.class";
      out.putNextEntry(new JarEntry(entry));
      out.write(Files.readAllBytes(classes.resolve(entry)));
      out.closeEntry();
    }
    return jar;
  }

  static XmlTagImpl tag(String name, String... attributes) {
    XmlTagImpl tag = new XmlTagImpl(name);
    // Attributes come as name, value pairs; an array of odd length fails with an index out of
    // bounds on the last name.
    for (int i = 0; i < attributes.length; i += 2) tag.addAttribute(attributes[i], attributes[i + 1]);
    return tag;
  }

  /** A flow file of the module: &lt;flow&gt; of the web flow namespace with the given children. */
  XmlFileImpl flow(String fileName, List<XmlTagImpl> children, String... attributes) throws Exception {
    // The namespace attribute is what makes the root a flow of the web flow model.
    XmlTagImpl root = tag("flow", attributes).addAttribute("xmlns", WebflowDomModelManager.WEBFLOW_NAMESPACE);
    for (XmlTagImpl child : children) root.addSubTag(child);
    // The empty file is written first so that the local file system can find it and give a virtual
    // file for the PSI file.
    Path path = Files.writeString(dir.resolve(fileName), "");
    XmlFileImpl file = new XmlFileImpl(project, LocalFileSystem.getInstance().findFileByIoFile(path.toFile()), XmlFileType.INSTANCE, root);
    // The file on disk is then rewritten with the text rendered from the tag tree.
    Files.writeString(path, file.getText());
    // Registering the file makes the PSI manager hand back this same object, which the tests
    // compare by identity.
    PsiManager.getInstance(project).addFile(file.getVirtualFile(), file);
    return file;
  }
}
