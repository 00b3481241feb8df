// Host stand-in: a store that takes settings files of the configuration store in the settings folder's place (settings
// sharing plugs one in). A file is named by its path in the settings folder: "laf.xml" for a file of the options
// folder, "keymaps/My.xml" for a scheme.
package com.intellij.configurationStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.List;

public interface StreamProvider {
  boolean getEnabled();

  /** Whether the file (or the scheme folder) is read from and written to this provider. */
  boolean isApplicable(@NotNull String fileSpec);

  /** The file's content, null when the provider holds none. */
  @Nullable
  String read(@NotNull String fileSpec) throws IOException;

  /** The names of the files in a scheme folder. */
  @NotNull
  List<String> listChildren(@NotNull String dirSpec);

  void write(@NotNull String fileSpec, @NotNull String content) throws IOException;

  void delete(@NotNull String fileSpec);
}
