// Host stand-in: $FileDir$, the folder of the file.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileDirMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "FileDir";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "The folder of the file";
  }

  @Nullable
  @Override
  public String expand(@NotNull DataContext dataContext) {
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    return file == null ? null : FileUtil.toSystemDependentName(file.isDirectory() ? file.getPath() : file.getParent() == null ? "" : file.getParent().getPath());
  }
}
