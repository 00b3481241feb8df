// Host stand-in: a problem made from the highlighting of an error.
package com.intellij.codeInsight.problems;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.problems.Problem;
import org.jetbrains.annotations.NotNull;

public class ProblemImpl implements Problem {
  private final VirtualFile myFile;
  private final HighlightInfo myInfo;

  /**
   * isSyntax is ignored in this stub, while the IntelliJ Platform class keeps it.
   */
  public ProblemImpl(@NotNull VirtualFile file, @NotNull HighlightInfo info, boolean isSyntax) {
    myFile = file;
    myInfo = info;
  }

  @NotNull
  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @NotNull
  public HighlightInfo getHighlightInfo() {
    return myInfo;
  }
}
