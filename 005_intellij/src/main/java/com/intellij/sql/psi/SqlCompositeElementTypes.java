/*
 * Declares the reference node types shared by the SQL dialects' parsers, each a
 * SqlReferenceElementType whose maxParts caps the dot-joined names a reference may have. All are
 * built by one private factory that passes no language, so, unlike a dialect's own Extra types,
 * none is tied to one dialect.
 */
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

/** The reference nodes that every SQL dialect's parser builds; each allows as many qualifying names as its objects have. */
public interface SqlCompositeElementTypes {
  /**
   * Three parts admit a column with two qualifiers, such as a.b.c, while
   * SQL_COLUMN_SHORT_REFERENCE below admits the bare column name only.
   */
  IElementType SQL_COLUMN_REFERENCE = reference("SQL_COLUMN_REFERENCE", 3);
  IElementType SQL_COLUMN_SHORT_REFERENCE = reference("SQL_COLUMN_SHORT_REFERENCE", 1);
  IElementType SQL_CONSTRAINT_REFERENCE = reference("SQL_CONSTRAINT_REFERENCE", 2);
  IElementType SQL_FUNCTION_REFERENCE = reference("SQL_FUNCTION_REFERENCE", 3);
  IElementType SQL_INDEX_REFERENCE = reference("SQL_INDEX_REFERENCE", 2);
  IElementType SQL_LABEL_BACK_REFERENCE = reference("SQL_LABEL_BACK_REFERENCE", 1);
  IElementType SQL_OPERATOR_REFERENCE = reference("SQL_OPERATOR_REFERENCE", 2);
  IElementType SQL_PACKAGE_REFERENCE = reference("SQL_PACKAGE_REFERENCE", 2);
  IElementType SQL_PARTITION_REFERENCE = reference("SQL_PARTITION_REFERENCE", 1);
  IElementType SQL_PROCEDURE_REFERENCE = reference("SQL_PROCEDURE_REFERENCE", 3);
  IElementType SQL_REFERENCE = reference("SQL_REFERENCE", 3);
  IElementType SQL_ROLE_REFERENCE = reference("SQL_ROLE_REFERENCE", 1);
  IElementType SQL_SAVEPOINT_REFERENCE = reference("SQL_SAVEPOINT_REFERENCE", 1);
  IElementType SQL_SCHEMA_REFERENCE = reference("SQL_SCHEMA_REFERENCE", 1);
  IElementType SQL_SEQUENCE_REFERENCE = reference("SQL_SEQUENCE_REFERENCE", 2);
  IElementType SQL_SYNONYM_REFERENCE = reference("SQL_SYNONYM_REFERENCE", 2);
  IElementType SQL_TABLESPACE_REFERENCE = reference("SQL_TABLESPACE_REFERENCE", 1);
  IElementType SQL_TABLE_REFERENCE = reference("SQL_TABLE_REFERENCE", 2);
  IElementType SQL_TRIGGER_REFERENCE = reference("SQL_TRIGGER_REFERENCE", 2);
  IElementType SQL_TYPE_REFERENCE = reference("SQL_TYPE_REFERENCE", 2);
  IElementType SQL_USER_REFERENCE = reference("SQL_USER_REFERENCE", 1);
  IElementType SQL_VARIABLE_REFERENCE = reference("SQL_VARIABLE_REFERENCE", 3);
  IElementType SQL_VIEW_REFERENCE = reference("SQL_VIEW_REFERENCE", 2);

  private static IElementType reference(String debugName, int maxParts) {
    return new SqlReferenceElementType(debugName, null, maxParts);
  }
}
