// Host stand-in: the keywords completion offers in a dialect of the script language (extension point
// JavaScript.completionKeywordsContributor, by language). The plain language's contributor adds none and lets the
// caller go on.
package com.intellij.lang.javascript.completion;

import com.intellij.psi.PsiElement;

public class JSCompletionKeywordsContributor {
  /** Offers the keywords for the place; false when no other keywords should follow. */
  public boolean process(KeywordCompletionConsumer consumer, PsiElement context) {
    return true;
  }

  /** The keywords offered anywhere. */
  public void appendSpecificKeywords(KeywordCompletionConsumer consumer) {
  }
}
