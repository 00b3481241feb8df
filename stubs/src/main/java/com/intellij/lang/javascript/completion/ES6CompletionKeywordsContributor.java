// Host stand-in: the keywords completion offers in the sixth edition; after export, the declarations that may follow.
package com.intellij.lang.javascript.completion;

public class ES6CompletionKeywordsContributor extends JSCompletionKeywordsContributor {
  protected void appendKeywordsAfterExport(KeywordCompletionConsumer consumer) {
    consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, "default", "class", "function", "let", "const", "var");
  }
}
