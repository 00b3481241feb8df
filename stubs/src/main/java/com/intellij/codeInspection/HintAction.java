// Host stand-in: an intention that may show itself as a hint.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public interface HintAction extends IntentionAction {
  /** Shows the hint; true when the action is offered. */
  boolean showHint(@NotNull Editor editor);
}
