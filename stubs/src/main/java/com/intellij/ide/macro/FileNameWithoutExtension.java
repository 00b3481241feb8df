// Host stand-in: $FileNameWithoutExtension$, the file's name without its extension.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileNameWithoutExtension extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "FileNameWithoutExtension";
  }

  @NotNull
  @Override
  public String getDescription() {
    // A fixed English string here, where the host reads the description from its message bundle.
    return "The name of the file without its extension";
  }

  @Nullable
  @Override
  public String expand(@NotNull DataContext dataContext) {
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    return file == null ? null : file.getNameWithoutExtension();
  }
}
