// Host stand-in: a problem of a linter run that belongs to the whole file (the linter could not run), with an
// optional action that shows more.
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterFileLevelAnnotation {
  private final String myMessage;
  private final IntentionAction myDetailsAction;

  public JSLinterFileLevelAnnotation(@NotNull String message, @Nullable IntentionAction detailsAction) {
    myMessage = message;
    myDetailsAction = detailsAction;
  }

  @NotNull
  public String getMessage() {
    return myMessage;
  }

  @Nullable
  public IntentionAction getDetailsAction() {
    return myDetailsAction;
  }
}
