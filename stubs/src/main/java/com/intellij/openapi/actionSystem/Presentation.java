// Host stand-in: what an action shows (text, description, icon, enabled, visible).
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public final class Presentation implements Cloneable {
  private String myText;
  private String myDescription;
  private Icon myIcon;
  private boolean myEnabled = true;
  private boolean myVisible = true;
  private java.util.Map<String, Object> myClientProperties = new java.util.HashMap<>();

  public Presentation() {
  }

  public Presentation(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  /** The text may hold a mnemonic, as the host reads it: "_" (or "&") marks the next character, "__" is an underscore. */
  public void setText(String text) {
    setText(text, true);
  }

  /**
   * Unlike the platform's Presentation, this stub keeps no mnemonic position and stores only the
   * plain text, so "Save _As" becomes "Save As".
   */
  public void setText(String text, boolean mayContainMnemonic) {
    if (text == null || !mayContainMnemonic) {
      myText = text;
      return;
    }
    StringBuilder plain = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if ((c == '_' || c == '&') && i + 1 < text.length()) c = text.charAt(++i);
      plain.append(c);
    }
    myText = plain.toString();
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setVisible(boolean visible) {
    myVisible = visible;
  }

  public void setEnabledAndVisible(boolean enabled) {
    myEnabled = enabled;
    myVisible = enabled;
  }

  public boolean isEnabledAndVisible() {
    return myEnabled && myVisible;
  }

  @Override
  public Presentation clone() {
    try {
      Presentation clone = (Presentation)super.clone();
      clone.myClientProperties = new java.util.HashMap<>(myClientProperties);
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A property the action's button reads (such as Toggleable.SELECTED_PROPERTY); null removes it. */
  public void putClientProperty(String key, Object value) {
    if (value == null) myClientProperties.remove(key);
    else myClientProperties.put(key, value);
  }

  public Object getClientProperty(String key) {
    return myClientProperties.get(key);
  }

  public void copyFrom(Presentation presentation) {
    myText = presentation.myText;
    myDescription = presentation.myDescription;
    myIcon = presentation.myIcon;
    myEnabled = presentation.myEnabled;
    myVisible = presentation.myVisible;
  }
}
