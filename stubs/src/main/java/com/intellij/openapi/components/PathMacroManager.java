// Host stand-in: expands the path macros ($PROJECT_DIR$, $USER_HOME$) in stored settings.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PathMacroManager {
  private final Project myProject;

  private PathMacroManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static PathMacroManager getInstance(@NotNull Project project) {
    return new PathMacroManager(project);
  }

  @Nullable
  public String expandPath(@Nullable String path) {
    if (path == null) return null;
    // Only $USER_HOME$ and $PROJECT_DIR$ are expanded here; the platform also expands module,
    // application and user-defined path macros.
    String result = path.replace("$USER_HOME$", System.getProperty("user.home"));
    if (myProject != null && myProject.getBasePath() != null) result = result.replace("$PROJECT_DIR$", myProject.getBasePath());
    return result;
  }

  public void expandPaths(@NotNull Element element) {
    for (Object o : element.getAttributes()) {
      Attribute attribute = (Attribute)o;
      attribute.setValue(expandPath(attribute.getValue()));
    }
    for (Object o : element.getContent()) {
      if (o instanceof Element) expandPaths((Element)o);
      else if (o instanceof Text) ((Text)o).setText(expandPath(((Text)o).getText()));
    }
  }
}
