// Host stand-in: how a variant shows in the list: its text, icon, tail and type.
package com.intellij.codeInsight.lookup;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class LookupElementPresentation {
  private String myItemText;
  private boolean myItemTextBold;
  private Icon myIcon;
  private String myTailText;
  /**
   * This stub has no grayed flag for the type text, unlike the IntelliJ Platform presentation,
   * which has one.
   */
  private String myTypeText;

  public void setItemText(@Nullable String text) {
    myItemText = text;
  }

  @Nullable
  public String getItemText() {
    return myItemText;
  }

  public void setItemTextBold(boolean bold) {
    myItemTextBold = bold;
  }

  public boolean isItemTextBold() {
    return myItemTextBold;
  }

  public void setIcon(@Nullable Icon icon) {
    myIcon = icon;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  public void setTailText(@Nullable String text) {
    myTailText = text;
  }

  @Nullable
  public String getTailText() {
    return myTailText;
  }

  public void setTypeText(@Nullable String text) {
    myTypeText = text;
  }

  @Nullable
  public String getTypeText() {
    return myTypeText;
  }
}
