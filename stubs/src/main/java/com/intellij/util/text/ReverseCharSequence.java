// Host stand-in: a text read backwards.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

/**
 * Index i reads char length-1-i; subSequence copies the whole reversed text.
 */
public class ReverseCharSequence implements CharSequence {
  private final CharSequence myText;

  public ReverseCharSequence(@NotNull CharSequence text) {
    myText = text;
  }

  @Override
  public int length() {
    return myText.length();
  }

  @Override
  public char charAt(int index) {
    return myText.charAt(myText.length() - 1 - index);
  }

  @NotNull
  @Override
  public CharSequence subSequence(int start, int end) {
    return toString().substring(start, end);
  }

  @NotNull
  @Override
  public String toString() {
    return new StringBuilder(myText).reverse().toString();
  }
}
