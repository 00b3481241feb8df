// Host stand-in: the variants of one completion: a contributor adds its own, may run the contributors after it
// (their variants go to the consumer it gives) and may stop the ones after it.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompletionResultSet {
  private final List<LookupElement> myElements = new ArrayList<>();
  private final List<CompletionContributor> myRemainingContributors;
  private boolean myStopped;

  /** remainingContributors: the contributors after the one this set is given to. */
  public CompletionResultSet(@NotNull List<CompletionContributor> remainingContributors) {
    myRemainingContributors = remainingContributors;
  }

  public void addElement(@NotNull LookupElement element) {
    myElements.add(element);
  }

  /** Adds a variant that another contributor gave (see runRemainingContributors). */
  public void passResult(@NotNull CompletionResult result) {
    addElement(result.getLookupElement());
  }

  public void consume(@NotNull LookupElement element) {
    addElement(element);
  }

  public void addAllElements(@NotNull Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  /** Runs the contributors after this one now; their variants go to the consumer instead of this set. */
  public void runRemainingContributors(@NotNull CompletionParameters parameters, @NotNull Consumer<CompletionResult> consumer) {
    for (int i = 0; i < myRemainingContributors.size(); i++) {
      CompletionResultSet set = new CompletionResultSet(myRemainingContributors.subList(i + 1, myRemainingContributors.size()));
      myRemainingContributors.get(i).fillCompletionVariants(parameters, set);
      for (LookupElement element : set.getElements()) consumer.consume(new CompletionResult(element));
      if (set.isStopped()) break;
    }
    stopHere();
  }

  public void stopHere() {
    myStopped = true;
  }

  public boolean isStopped() {
    return myStopped;
  }

  @NotNull
  public List<LookupElement> getElements() {
    return Collections.unmodifiableList(myElements);
  }
}
