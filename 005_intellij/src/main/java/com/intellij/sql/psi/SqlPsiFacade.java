// Host stand-in: the host's SQL support of a project: which SQL dialect the files of a folder are. A file takes the
// mapping of its nearest folder that has one.
package com.intellij.sql.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SqlPsiFacade {
  private static final Key<SqlPsiFacade> FACADE = Key.create("SqlPsiFacade");
  private final Map<VirtualFile, SqlLanguageDialect> myMappings = new ConcurrentHashMap<>();

  @NotNull
  public static synchronized SqlPsiFacade getInstance(@NotNull Project project) {
    SqlPsiFacade facade = project.getUserData(FACADE);
    if (facade == null) project.putUserData(FACADE, facade = new SqlPsiFacade());
    return facade;
  }

  @Nullable
  public SqlLanguageDialect getDialectMapping(@Nullable VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      SqlLanguageDialect dialect = myMappings.get(f);
      if (dialect != null) return dialect;
    }
    return null;
  }

  public void setDialectMapping(@NotNull VirtualFile file, @Nullable SqlLanguageDialect dialect) {
    if (dialect == null) myMappings.remove(file);
    else myMappings.put(file, dialect);
  }
}
