package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.time.ZoneOffset;

/**
 * Times with a time zone at their offset cut to whole minutes.
 */
public class ShortZonedTimeDelegate extends ZonedTimeDelegate {
  @NotNull
  @Override
  protected ZoneOffset cut(@NotNull ZoneOffset offset) {
    return ZoneOffset.ofTotalSeconds(offset.getTotalSeconds() / 60 * 60);
  }
}
