package com.intellij.database.psi;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.vfs.ObjectPath;

import icons.DatabaseIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.util.Locale;

import javax.swing.Icon;

/**
 * How model objects are named and drawn for the user.
 */
public final class DbPresentation {
  private DbPresentation() {
  }

  /**
   * The name of a kind in lower case, as the dialect's users call it: "table", "materialized view"; the schemas of
   * a server whose schemas are its databases are called databases, and the top of a model is its data source.
   */
  @NotNull
  public static String getPresentableName(@NotNull ObjectKind kind, @Nullable DatabaseDialect dialect) {
    if (kind == ObjectKind.ROOT) return "data source";
    if (kind == ObjectKind.SCHEMA && dialect != null && dialect.getFamilyId().isMysql()) return "database";
    return kind.name().toLowerCase(Locale.ENGLISH).replace('_', ' ');
  }

  @NotNull
  public static Icon getIcon(@NotNull DasObject object) {
    return object instanceof DasTable || object instanceof DbElement && ((DbElement)object).getDelegate() instanceof DasTable
           ? DatabaseIcons.Table : DatabaseIcons.Dbms;
  }

  /** The colour assigned to the element or, failing that, to its nearest parent or its data source; null for none. */
  @Nullable
  public static Color getColor(@NotNull DbElement element) {
    if (!(element.getDataSource().getDelegate() instanceof LocalDataSource)) return null;
    LocalDataSource dataSource = (LocalDataSource)element.getDataSource().getDelegate();
    for (DbElement e = element; e != null; e = e.getDbParent()) {
      Color color = dataSource.getColor(colorKey(e));
      if (color != null) return color;
    }
    return dataSource.getColor(colorKey(element.getDataSource()));
  }

  /** Assigns the colour to the element (null: takes it away); the data source keeps it. */
  public static void setColor(@NotNull DbElement element, @Nullable Color color) {
    if (element.getDataSource().getDelegate() instanceof LocalDataSource) {
      ((LocalDataSource)element.getDataSource().getDelegate()).setColor(colorKey(element), color);
    }
  }

  @NotNull
  private static String colorKey(@NotNull DbElement element) {
    return element instanceof DbDataSource ? "" : ObjectPath.serialize(ObjectPath.of(element.getDelegate()));
  }
}
