// Host stand-in: the indicator of a task whose progress shows in the status bar; the stand-in shows none.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public class BackgroundableProcessIndicator extends ProgressIndicatorBase {
  public BackgroundableProcessIndicator(@Nullable Project project,
                                        String progressTitle,
                                        PerformInBackgroundOption option,
                                        String cancelButtonText,
                                        String backgroundStopTooltip,
                                        boolean cancellable) {
    setText(progressTitle);
  }
}
