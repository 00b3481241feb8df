// Host stand-in: records that a feature was used; usage statistics are not collected here.
package com.intellij.internal.statistic;

import org.jetbrains.annotations.NotNull;

public final class UsageTrigger {
  public static void trigger(@NotNull String feature) {
  }
}
