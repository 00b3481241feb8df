// Host stand-in: a variant one contributor gave.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

public class CompletionResult {
  private final LookupElement myLookupElement;

  public CompletionResult(@NotNull LookupElement lookupElement) {
    myLookupElement = lookupElement;
  }

  @NotNull
  public LookupElement getLookupElement() {
    return myLookupElement;
  }

  /** The same result with another variant. */
  @NotNull
  public CompletionResult withLookupElement(@NotNull LookupElement element) {
    return new CompletionResult(element);
  }
}
