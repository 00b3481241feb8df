// Host stand-in: how a deployment is shown: icon, text and whether it is changing.
package com.intellij.remoteServer.runtime.deployment;

import com.intellij.icons.AllIcons;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class DeploymentStatus {
  /**
   * Only DEPLOYED is defined, while IntelliJ's class also has statuses for not deployed, deploying
   * and undeploying.
   */
  public static final DeploymentStatus DEPLOYED = new DeploymentStatus(AllIcons.RunConfigurations.TestPassed, "Deployed", false);

  private final Icon myIcon;
  private final String myPresentableText;
  private final boolean myTransition;

  public DeploymentStatus(@NotNull Icon icon, @NotNull String presentableText, boolean transition) {
    myIcon = icon;
    myPresentableText = presentableText;
    myTransition = transition;
  }

  @NotNull
  public Icon getIcon() {
    return myIcon;
  }

  @NotNull
  public String getPresentableText() {
    return myPresentableText;
  }

  public boolean isTransition() {
    return myTransition;
  }
}
