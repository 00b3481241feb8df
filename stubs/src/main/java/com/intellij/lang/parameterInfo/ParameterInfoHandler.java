// Host stand-in: finds the call that parameter info is shown for, and its signatures (extension point
// codeInsight.parameterInfo, per language).
package com.intellij.lang.parameterInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParameterInfoHandler<ParameterOwner, ParameterType> {
  /** The call's element at the context's offset, having set the signatures to show; null when there is none. */
  @Nullable
  ParameterOwner findElementForParameterInfo(@NotNull CreateParameterInfoContext context);
}
