// Host stand-in: a usage info as a usage.
package com.intellij.usages;

import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

public class UsageInfo2UsageAdapter implements Usage {
  private final UsageInfo myUsageInfo;

  public UsageInfo2UsageAdapter(@NotNull UsageInfo usageInfo) {
    myUsageInfo = usageInfo;
  }

  @NotNull
  public UsageInfo getUsageInfo() {
    return myUsageInfo;
  }
}
