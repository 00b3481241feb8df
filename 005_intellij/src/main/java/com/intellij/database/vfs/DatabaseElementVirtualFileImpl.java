package com.intellij.database.vfs;

import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The file an editor of a database object opens: it names the object by its data source and its path, and finds
 * the object again in the data source's current model. Names in its path are joined with dots; a dot or a
 * backslash in a name is escaped with a backslash.
 */
public class DatabaseElementVirtualFileImpl extends LightVirtualFile {
  /** Escapes one name of a qualified name. */
  public static final Function<String, String> ESCAPER = s -> s.replace("\\", "\\\\").replace(".", "\\.");

  @NotNull private final Project myProject;
  @NotNull private final DbDataSource myDataSource;
  @NotNull private final ObjectPath myObjectPath;

  public DatabaseElementVirtualFileImpl(@NotNull Project project, @NotNull DbDataSource dataSource, @NotNull ObjectPath objectPath) {
    super(objectPath.getName(), null, "");
    myProject = project;
    myDataSource = dataSource;
    myObjectPath = objectPath;
  }

  /** The file of the object at the path of the data source; null when the data source holds no such object. */
  @Nullable
  public static DatabaseElementVirtualFileImpl findFile(@NotNull Project project, @NotNull DbDataSource dataSource, @Nullable ObjectPath path) {
    if (path == null) return null;
    DatabaseElementVirtualFileImpl file = new DatabaseElementVirtualFileImpl(project, dataSource, path);
    return file.findElement() == null ? null : file;
  }

  /** The names of an escaped qualified name. */
  @NotNull
  public static String[] decodeQName(@NotNull String qName) {
    List<String> names = new ArrayList<>();
    StringBuilder name = new StringBuilder();
    for (int i = 0; i < qName.length(); i++) {
      char c = qName.charAt(i);
      if (c == '\\' && i + 1 < qName.length()) name.append(qName.charAt(++i));
      else if (c == '.') {
        names.add(name.toString());
        name.setLength(0);
      }
      else name.append(c);
    }
    names.add(name.toString());
    return names.toArray(new String[0]);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @NotNull
  public ObjectPath getObjectPath() {
    return myObjectPath;
  }

  /** The element of the object at the path, from the data source down; null when there is none now. */
  @Nullable
  public DbElement findElement() {
    DasObject current = myDataSource;
    for (String name : myObjectPath.path) {
      current = current.getDbChildren(DasObject.class, com.intellij.database.model.ObjectKind.NONE).find(o -> o.getName().equals(name));
      if (current == null) return null;
    }
    return current != myDataSource && current.getKind() == myObjectPath.kind ? (DbElement)current : null;
  }

  @NotNull
  @Override
  public String getPath() {
    return myDataSource.getUniqueId() + "/" + ObjectPath.serialize(myObjectPath);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DatabaseElementVirtualFileImpl &&
           ((DatabaseElementVirtualFileImpl)o).myDataSource == myDataSource &&
           ((DatabaseElementVirtualFileImpl)o).myObjectPath.equals(myObjectPath);
  }

  @Override
  public int hashCode() {
    return myObjectPath.hashCode();
  }
}
