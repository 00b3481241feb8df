// Host stand-in: the texts of a usage view.
package com.intellij.usages;

/**
 * Stores the values but, unlike the platform class, offers no getters.
 */
public class UsageViewPresentation {
  private boolean myShowCancelButton;
  private String myTargetsNodeText;
  private String myCodeUsagesString;
  private String myToolwindowTitle;
  private String myTabText;

  public void setShowCancelButton(boolean showCancelButton) {
    myShowCancelButton = showCancelButton;
  }

  public void setTargetsNodeText(String targetsNodeText) {
    myTargetsNodeText = targetsNodeText;
  }

  public void setCodeUsagesString(String codeUsagesString) {
    myCodeUsagesString = codeUsagesString;
  }

  public void setToolwindowTitle(String toolwindowTitle) {
    myToolwindowTitle = toolwindowTitle;
  }

  public void setTabText(String tabText) {
    myTabText = tabText;
  }
}
