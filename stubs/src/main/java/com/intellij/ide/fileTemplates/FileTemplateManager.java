// Host stand-in: the file templates; an internal template <name> is the resource fileTemplates/internal/<name>.<ext>.ft
// that a plug-in ships.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileTemplateManager {
  private static final String[] EXTENSIONS = {"json", "js", "ts", "html", "css", "xml", "txt"};
  private static final FileTemplateManager INSTANCE = new FileTemplateManager();

  @NotNull
  public static FileTemplateManager getInstance(@NotNull Project project) {
    // The project is ignored and one shared instance is returned, while IntelliJ keeps a manager
    // for each project.
    return INSTANCE;
  }

  /** The enterprise template of the name with its extension (webflow.2_0.xml): the resource fileTemplates/j2ee/<name>.ft. */
  @NotNull
  public FileTemplate getJ2eeTemplate(@NotNull String name) {
    try (InputStream stream = FileTemplateManager.class.getClassLoader().getResourceAsStream("fileTemplates/j2ee/" + name + ".ft")) {
      if (stream == null) throw new IllegalStateException("No template " + name);
      int dot = name.lastIndexOf('.');
      return new FileTemplate(dot < 0 ? name : name.substring(0, dot), dot < 0 ? "" : name.substring(dot + 1), new String(stream.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot read the template " + name, e);
    }
  }

  @NotNull
  public FileTemplate getInternalTemplate(@NotNull String name) {
    ClassLoader loader = FileTemplateManager.class.getClassLoader();
    for (String extension : EXTENSIONS) {
      try (InputStream stream = loader.getResourceAsStream("fileTemplates/internal/" + name + "." + extension + ".ft")) {
        if (stream != null) return new FileTemplate(name, extension, new String(stream.readAllBytes(), StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        throw new IllegalStateException("Cannot read the template " + name, e);
      }
    }
    throw new IllegalStateException("No internal template " + name);
  }
}
