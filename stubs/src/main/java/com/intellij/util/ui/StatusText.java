// Host stand-in: the text a component shows while it is empty.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

public class StatusText {
  private String myText = "";

  @NotNull
  public StatusText setText(@NotNull String text) {
    myText = text;
    return this;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  /** Empties the text and its links. */
  @NotNull
  public StatusText clear() {
    myText = "";
    myLinks.clear();
    return this;
  }

  /** Adds a fragment; with a listener it is a link that the listener follows. */
  @NotNull
  public StatusText appendText(@NotNull String text, @NotNull com.intellij.ui.SimpleTextAttributes attributes,
                               @org.jetbrains.annotations.Nullable java.awt.event.ActionListener listener) {
    myText += text;
    if (listener != null) myLinks.put(text, listener);
    return this;
  }

  /** The listeners of the links, by their text. */
  @NotNull
  public java.util.Map<String, java.awt.event.ActionListener> getLinks() {
    return myLinks;
  }

  private final java.util.Map<String, java.awt.event.ActionListener> myLinks = new java.util.LinkedHashMap<>();
}
