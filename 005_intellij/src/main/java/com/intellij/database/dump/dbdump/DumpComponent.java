package com.intellij.database.dump.dbdump;

import org.jetbrains.annotations.NotNull;

/**
 * A switch of a dump program the dump dialog shows as a check box: its text and the option it adds.
 */
public final class DumpComponent {
  @NotNull public final String text;
  @NotNull public final String option;

  public DumpComponent(@NotNull String text, @NotNull String option) {
    this.text = text;
    this.option = option;
  }
}
