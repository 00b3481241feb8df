// Host stand-in: $FilePath$, the path of the file.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilePathMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "FilePath";
  }

  @NotNull
  @Override
  public String getDescription() {
    // A fixed English string here, where the host reads the description from its message bundle.
    return "The path of the file";
  }

  @Nullable
  @Override
  public String expand(@NotNull DataContext dataContext) {
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    return file == null ? null : FileUtil.toSystemDependentName(file.getPath());
  }
}
