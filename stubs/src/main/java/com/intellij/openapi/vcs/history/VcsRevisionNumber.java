// Host stand-in: the number of a revision of a file.
package com.intellij.openapi.vcs.history;

import org.jetbrains.annotations.NotNull;

public interface VcsRevisionNumber extends Comparable<VcsRevisionNumber> {
  /** No revision. */
  VcsRevisionNumber NULL = new VcsRevisionNumber() {
    @NotNull
    @Override
    public String asString() {
      return "";
    }

    @Override
    public int compareTo(@NotNull VcsRevisionNumber o) {
      return o == this ? 0 : -1;
    }
  };

  @NotNull
  String asString();
}
