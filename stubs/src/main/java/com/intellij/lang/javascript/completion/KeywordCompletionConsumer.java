// Host stand-in: takes the keywords that completion offers, with their priority and whether a space follows.
package com.intellij.lang.javascript.completion;

import org.jetbrains.annotations.NotNull;

public interface KeywordCompletionConsumer {
  void consume(@NotNull JSLookupPriority priority, boolean addSpace, @NotNull String... keywords);
}
