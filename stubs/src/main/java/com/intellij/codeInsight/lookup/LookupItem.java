// Host stand-in: a variant for an object, with a lookup string, whose look and priority can be changed.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.NotNull;

public class LookupItem<T> extends MutableLookupElement<T> {
  private final T myObject;
  private final String myLookupString;
  private boolean myBold;
  private double myPriority;

  public LookupItem(@NotNull T object, @NotNull String lookupString) {
    myObject = object;
    myLookupString = lookupString;
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myLookupString;
  }

  @NotNull
  @Override
  public T getObject() {
    return myObject;
  }

  @Override
  public LookupItem<T> setBold() {
    myBold = true;
    return this;
  }

  @Override
  public LookupItem<T> setPriority(double priority) {
    myPriority = priority;
    return this;
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    presentation.setItemText(myLookupString);
    presentation.setItemTextBold(myBold);
  }
}
