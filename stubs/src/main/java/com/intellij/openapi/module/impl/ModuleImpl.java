// Host stand-in: a module read from its .iml file (content roots, source folders, output folders, module
// libraries); without an .iml file, the folder beside it is the content root, src the sources, out the output.
package com.intellij.openapi.module.impl;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModuleImpl extends UserDataHolderBase implements Module {
  private final Project myProject;
  private final File myModuleFile;
  private final String myName;
  private final List<File> myContentRoots = new ArrayList<>();
  private final List<File> mySourceRoots = new ArrayList<>();
  private final List<File> myTestSourceRoots = new ArrayList<>();
  private final List<File> myLibraryRoots = new ArrayList<>();
  private final java.util.Map<String, String> myOptions = new java.util.HashMap<>();
  private final List<Element> myOrderEntries = new ArrayList<>();
  private File myOutput;
  private File myTestOutput;

  public ModuleImpl(@NotNull Project project, @NotNull File moduleFile) {
    myProject = project;
    myModuleFile = moduleFile;
    String fileName = moduleFile.getName();
    myName = fileName.endsWith(".iml") ? fileName.substring(0, fileName.length() - 4) : fileName;
    File dir = moduleFile.getParentFile();
    if (moduleFile.isFile()) {
      try {
        read(new SAXBuilder().build(moduleFile).getRootElement(), dir);
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot read " + moduleFile, e);
      }
    }
    else {
      myContentRoots.add(dir);
      mySourceRoots.add(new File(dir, "src"));
    }
    File projectOut = new File(project.getBasePath(), "out");
    if (myOutput == null) myOutput = new File(projectOut, "production/" + myName);
    if (myTestOutput == null) myTestOutput = new File(projectOut, "test/" + myName);
  }

  private void read(Element root, File dir) {
    for (Object a : root.getAttributes()) {
      org.jdom.Attribute attribute = (org.jdom.Attribute)a;
      myOptions.put(attribute.getName(), expandMacros(attribute.getValue(), dir));
    }
    for (Object c : root.getChildren("component")) {
      Element component = (Element)c;
      if (!"NewModuleRootManager".equals(component.getAttributeValue("name"))) continue;
      Element output = component.getChild("output");
      if (output != null) myOutput = urlToFile(output.getAttributeValue("url"), dir);
      Element testOutput = component.getChild("output-test");
      if (testOutput != null) myTestOutput = urlToFile(testOutput.getAttributeValue("url"), dir);
      for (Object e : component.getChildren("content")) {
        Element content = (Element)e;
        myContentRoots.add(urlToFile(content.getAttributeValue("url"), dir));
        for (Object s : content.getChildren("sourceFolder")) {
          Element folder = (Element)s;
          File file = urlToFile(folder.getAttributeValue("url"), dir);
          ("true".equals(folder.getAttributeValue("isTestSource")) ? myTestSourceRoots : mySourceRoots).add(file);
        }
      }
      for (Object e : component.getChildren("orderEntry")) {
        Element entry = (Element)e;
        myOrderEntries.add(entry);
        Element library = entry.getChild("library");
        if (!"module-library".equals(entry.getAttributeValue("type")) || library == null || library.getChild("CLASSES") == null) continue;
        for (Object r : library.getChild("CLASSES").getChildren("root")) {
          myLibraryRoots.add(urlToFile(((Element)r).getAttributeValue("url"), dir));
        }
      }
    }
  }

  /** A file of the module's .iml file, by its URL there. */
  public File urlToFile(String url, File moduleDir) {
    String path = expandMacros(url, moduleDir).replaceFirst("^(file|jar)://", "");
    if (path.endsWith("!/")) path = path.substring(0, path.length() - 2);
    return new File(path);
  }

  /** The text with $MODULE_DIR$ and $PROJECT_DIR$ replaced by the module's and the project's folders. */
  private String expandMacros(String text, File moduleDir) {
    return text.replace("$MODULE_DIR$", moduleDir.getPath()).replace("$PROJECT_DIR$", myProject.getBasePath());
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public String getModuleFilePath() {
    return myModuleFile.getPath();
  }

  @NotNull
  public List<File> getContentRoots() {
    return myContentRoots;
  }

  @NotNull
  public List<File> getSourceRoots(boolean tests) {
    return tests ? myTestSourceRoots : mySourceRoots;
  }

  /** The module's classes: its output folder (and the test output when asked), then its library roots. */
  @NotNull
  public List<File> getClassRoots(boolean withTests) {
    List<File> roots = new ArrayList<>();
    roots.add(myOutput);
    if (withTests) roots.add(myTestOutput);
    roots.addAll(myLibraryRoots);
    return roots;
  }

  /** An attribute of the .iml file's root element, its macros expanded. */
  @Nullable
  public String getOptionValue(@NotNull String key) {
    return myOptions.get(key);
  }

  /** The .iml file's orderEntry elements, in order. */
  @NotNull
  public List<Element> getOrderEntryElements() {
    return myOrderEntries;
  }

  @NotNull
  public File getOutput(boolean tests) {
    return tests ? myTestOutput : myOutput;
  }

  @Override
  public <T> T getComponent(@NotNull Class<T> interfaceClass) {
    return PluginRegistry.getInstance().getService(this, interfaceClass);
  }

  /**
   * The empty body means disposing does nothing here, whereas the platform's ModuleImpl releases
   * the module's components and services when disposed.
   */
  @Override
  public void dispose() {
  }

  @Override
  public String toString() {
    return "Module " + myName;
  }
}
