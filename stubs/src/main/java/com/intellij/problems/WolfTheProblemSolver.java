// Host stand-in: the problems of the project's files (project service kept in the project's data).
package com.intellij.problems;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WolfTheProblemSolver {
  private static final Key<WolfTheProblemSolver> KEY = Key.create("WolfTheProblemSolver");
  private final Map<VirtualFile, List<Problem>> myProblems = new ConcurrentHashMap<>();

  @NotNull
  public static WolfTheProblemSolver getInstance(@NotNull Project project) {
    synchronized (KEY) {
      WolfTheProblemSolver solver = project.getUserData(KEY);
      if (solver == null) project.putUserData(KEY, solver = new WolfTheProblemSolver());
      return solver;
    }
  }

  /** Replaces the problems of the file; none clears them. */
  public void reportProblems(@NotNull VirtualFile file, @NotNull Collection<Problem> problems) {
    if (problems.isEmpty()) myProblems.remove(file);
    else myProblems.put(file, new ArrayList<>(problems));
  }

  public void clearProblems(@NotNull VirtualFile file) {
    myProblems.remove(file);
  }

  public boolean isProblemFile(@NotNull VirtualFile file) {
    return myProblems.containsKey(file);
  }
}
