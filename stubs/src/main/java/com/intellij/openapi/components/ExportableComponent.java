// Host stand-in: settings whose files can be exported.
package com.intellij.openapi.components;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public interface ExportableComponent {
  @NotNull
  File[] getExportFiles();

  @NotNull
  String getPresentableName();
}
