// Host stand-in: gives the data of a key (its extension's key) that a data context lacks, from the context's other
// data (extension point com.intellij.getDataRule).
package com.intellij.ide.impl.dataRules;

import com.intellij.openapi.actionSystem.DataProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GetDataRule {
  @Nullable
  Object getData(@NotNull DataProvider dataProvider);
}
