// Host stand-in: file types by file name, and the names of files the host ignores.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.EmptyIcon;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Set;

public class FileTypeManager {
  private static final FileTypeManager ourInstance = new FileTypeManager();
  private static final Set<String> IGNORED = Set.of("CVS", "SCCS", "RCS", ".svn", ".git", ".hg", ".DS_Store", "__pycache__");

  /** The type of files of no known type. */
  private static final FileType UNKNOWN = new FileType() {
    @NotNull
    @Override
    public String getName() {
      return "UNKNOWN";
    }

    @NotNull
    @Override
    public String getDescription() {
      return "Unknown";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
      return "";
    }

    @Nullable
    @Override
    public Icon getIcon() {
      return EmptyIcon.create(16);
    }

    @Override
    public boolean isBinary() {
      return true;
    }
  };

  @NotNull
  public static FileTypeManager getInstance() {
    return ourInstance;
  }

  /** The stand-in knows no file types by name: every name is of the unknown type. */
  @NotNull
  public FileType getFileTypeByFileName(@NotNull String fileName) {
    return UNKNOWN;
  }

  /** Version control folders and system files are ignored. */
  public boolean isFileIgnored(@NotNull VirtualFile file) {
    return IGNORED.contains(file.getName());
  }
}
