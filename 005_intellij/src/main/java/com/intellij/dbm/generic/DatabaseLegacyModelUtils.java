/*
 * Normalizes metadata that JDBC drivers report for legacy database models: it strips a numeric
 * group suffix from procedure names, rewrites column default values into a per-family quoted form,
 * maps foreign-key rule actions onto cascade rules, and detects a MySQL model whose root level
 * holds something other than databases. Every method is static and stateless, and each method's
 * result depends only on its arguments.
 */
package com.intellij.dbm.generic;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.util.JdbcUtil;
import com.intellij.dbm.common.CascadeRule;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmModel;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Types;

public class DatabaseLegacyModelUtils {
  /**
   * Shared identity constant built from fixed values, so every caller gets the same instance.
   */
  public static final SequenceIdentity SEQUENCE_IDENTITY = SequenceIdentity.of(1L, null, 1L, null);


  // drops a numeric ";N" group suffix from the procedure name
  @Nullable
  public static String fixProcedureName(boolean groupIdAllowed, @Nullable String name) {
    if (groupIdAllowed && name != null) {
      int idx = name.indexOf(';');
      // The suffix is dropped only when the text after the first ';' parses as a non-negative
      // integer: "proc;1" becomes "proc", while "proc;x" parses to -1 and stays unchanged.
      if (idx > -1 && StringUtil.parseInt(name.substring(idx + 1), -1) >= 0) {
        name = name.substring(0, idx);
      }
    }
    return name;
  }

  @Nullable
  public static String fixDefaultValue(@NotNull DatabaseFamilyId familyId, @NotNull DbmColumn column, @Nullable String defaultValue) {
    if (defaultValue == null) return null;
    int reportedJdbc = column.getDataType().jdbcType;
    // When the driver reports OTHER or NULL, the JDBC type is guessed from the type name instead,
    // so that text and date columns still reach the quoting rules below.
    int jdbc = reportedJdbc == Types.OTHER || reportedJdbc == Types.NULL ? JdbcUtil.guessJdbcTypeByName(column.getDataType().typeName) : reportedJdbc;
    if (jdbc == Types.CHAR || jdbc == Types.CLOB || jdbc == Types.VARCHAR ||
        jdbc == Types.NCHAR || jdbc == Types.NCLOB || jdbc == Types.NVARCHAR ||
        jdbc == Types.DATE || jdbc == Types.TIME || jdbc == Types.TIMESTAMP) {
      // Oracle defaults of text or date types are returned exactly as reported.
      if (familyId.isOracle()) return defaultValue;

      // strip the "::type" cast suffix
      if (familyId.isPostgres()) {
        int dotIndex = defaultValue.indexOf("::");
        if (dotIndex == -1) return defaultValue;
        // A default such as "('abc'::text)" starts with "('" and has its cast deeper inside, so it
        // is kept whole.
        if (defaultValue.startsWith("('") && dotIndex > 4) return defaultValue;
        if (defaultValue.startsWith("''") && defaultValue.endsWith("'")) return defaultValue.substring(1, dotIndex);
        // For example, "'abc'::character varying" becomes "'abc'".
        return defaultValue.substring(0, dotIndex);
      }

      // date/time defaults starting with a letter are expressions, not literals
      if ((jdbc == Types.DATE || jdbc == Types.TIMESTAMP || jdbc == Types.TIME) && defaultValue.length() > 0 && Character.isLetter(defaultValue.charAt(0))) {
        return defaultValue;
      }

      // For any family other than Oracle and Postgres, an unquoted text or date default is
      // wrapped, so abc becomes 'abc'. A default that already starts with a quote is left
      // unchanged.
      if (!StringUtil.startsWithChar(defaultValue, '\'')) return '\'' + defaultValue + '\'';
    }
    // bit defaults may arrive as raw \0 / \1 characters
    if (jdbc == Types.BIT) {
      // The NUL character is checked before \1, so a value that contains both yields "0".
      if (defaultValue.contains("\0")) return "0";
      if (defaultValue.contains("\1")) return "1";
    }
    return defaultValue;
  }

  public static CascadeRule asCascadeRule(DasForeignKey.RuleAction action, boolean update) {
    // CASCADE is the only action whose result depends on the update flag.
    if (action == DasForeignKey.RuleAction.CASCADE) return update ? CascadeRule.update : CascadeRule.delete;
    if (action == DasForeignKey.RuleAction.NO_ACTION) return CascadeRule.no_action;
    if (action == DasForeignKey.RuleAction.RESTRICT) return CascadeRule.restrict;
    if (action == DasForeignKey.RuleAction.SET_DEFAULT) return CascadeRule.set_default;
    if (action == DasForeignKey.RuleAction.SET_NULL) return CascadeRule.set_null;
    // A null action, or any action not listed above, falls back to restrict.
    return CascadeRule.restrict;
  }

  public static boolean isSchemaDbMode(DbmModel model, DatabaseFamilyId family) {
    // True only when the family is MySQL and the root namespaces are not of kind DATABASE.
    return model.getRootNamespaces().getChildKind() != ObjectKind.DATABASE && family.isMysql();
  }
}
