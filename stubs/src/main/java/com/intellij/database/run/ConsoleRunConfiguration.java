// Host stand-in: a query console's run configuration: the key its server process is kept under.
package com.intellij.database.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.PathsList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsoleRunConfiguration {
  private final Project myProject;
  private final String myName;

  public ConsoleRunConfiguration(@NotNull Project project, @NotNull String name) {
    myProject = project;
    myName = name;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }

  /** What a console's server process is: its main class and class path, for a module. */
  public interface RunContext {
    @Nullable
    Module getModule();

    String getMainClassName();

    void collectClassPath(PathsList classPath) throws ExecutionException;

    void tuneParams(@NotNull SimpleJavaParameters params);
  }
}
