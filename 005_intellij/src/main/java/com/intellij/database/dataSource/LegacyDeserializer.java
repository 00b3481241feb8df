/*
 * Rebuilds a database model from a legacy XML stream read through an XStream reader. deserialize
 * creates an empty model for the dialect's RDBMS, then walks sibling elements: table elements
 * become tables with columns, keys, foreign keys and indices, procedure elements become routines
 * with arguments, and schema elements only register namespaces. Each element finds its container
 * through getOrCreateSchema, where a schemaDbMode flag decides whether the catalog or the schema
 * attribute names a root namespace. Free-text attributes such as remarks and defaults are
 * Base64-encoded UTF-8, decoded by deserializeAttribute. Once every element is read, derefAll runs
 * over each schema.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmConstraint;
import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.IntrospectionScope;
import com.intellij.dbm.common.IntrospectionUtil;
import com.intellij.dbm.factories.RdbmsServiceFactory;
import com.intellij.dbm.generic.DatabaseLegacyModelUtils;
import com.intellij.dbm.generic.legacy.ProcedureParameterType;
import com.intellij.dbm.generic.legacy.ProcedureType;
import com.intellij.dbm.generic.legacy.TableType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

import java.nio.charset.StandardCharsets;
import java.sql.DatabaseMetaData;
import java.sql.Types;
import java.util.Base64;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

/**
 * All members are static and the class keeps no state, so each deserialize call builds an
 * independent model.
 */
public class LegacyDeserializer {

  /**
   * Element names matched while reading; the schema, primary-key, foreign-key and index elements
   * are matched by literal strings instead.
   */
  private static final String TABLE_ELEMENT_NAME = "table";
  private static final String COLUMN_ELEMENT_NAME = "column";
  private static final String PROCEDURE_ELEMENT_NAME = "procedure";
  private static final String PROCEDURE_PROTO_ELEMENT_NAME = "prototype";
  private static final String ARGUMENT_ELEMENT_NAME = "parameter";

  /**
   * True only when the scope covers exactly the "*" database but not exactly the "*" schema. For
   * example, databases {"*"} with schemas {"public"} gives true, databases {"*"} with schemas
   * {"*"} gives false, and databases {"db1"} gives false.
   */
  private static boolean isSchemaBased(@NotNull IntrospectionScope scope) {
    Set<String> dbs = scope.databases();
    Set<String> schemas = scope.allSchemas();
    if (dbs.size() != 1 || !dbs.contains("*")) return false;
    if (schemas.size() == 1 && schemas.contains("*")) return false;
    return true;
  }

  /**
   * Precondition: the reader is already moved down onto the first child element. The loop handles
   * that element, moves up, and moves down to the next sibling while one exists, so the reader
   * ends on the parent. Elements with unknown names are skipped.
   */
  @NotNull
  public static BasicModModel deserialize(@NotNull HierarchicalStreamReader reader,
                                          @NotNull DatabaseDialectEx dialect,
                                          IntrospectionScope intro,
                                          IntrospectionScope res) {
    // Falls back to the unknown-database RDBMS when the dialect family has no introspection RDBMS,
    // so a model is still created.
    Rdbms rdbms = DataSourceUiUtil.getRdbmsForIntrospection(dialect.getFamilyId());
    if (rdbms == null) {
      rdbms = UnknownDatabase.RDBMS;
    }
    DbmModel<?, ?> model = RdbmsServiceFactory.instance().createModel(rdbms);
    boolean schemaDbMode = DatabaseLegacyModelUtils.isSchemaDbMode(model, dialect.getFamilyId());
    // Schema-as-database mode is turned off if either scope is schema-based, so getOrCreateSchema
    // then names root namespaces by the schema attribute instead of the catalog.
    if (schemaDbMode && (isSchemaBased(intro) || isSchemaBased(res))) {
      schemaDbMode = false;
    }
    while (true) {
      final String nodeName = reader.getNodeName();
      if (TABLE_ELEMENT_NAME.equals(nodeName)) {
        deserializeTable(reader, model, schemaDbMode);
      }
      else if (PROCEDURE_ELEMENT_NAME.equals(nodeName)) {
        deserializeProcedure(reader, model, schemaDbMode);
      }
      else if ("schema".equals(nodeName)) {
        getOrCreateSchema(model, reader.getAttribute("catalog"), reader.getAttribute("name"), schemaDbMode);
      }
      // Every branch leaves the reader on the element it started on, so this moveUp returns to the
      // parent before checking for a next sibling.
      reader.moveUp();
      if (!reader.hasMoreChildren()) {
        break;
      }
      reader.moveDown();
    }
    // Runs only after the whole stream is read, so it sees every table and routine created,
    // including ones named by foreign keys read earlier.
    for (DbmSchema schema : model.traverser().expand(DasUtil.byKind(ObjectKind.DATABASE)).filter(DbmSchema.class)) {
      IntrospectionUtil.derefAll(schema);
    }
    return model;
  }

  /**
   * Returns null when the family creates something that is not a DbmRoutine; callers treat that as
   * no routine.
   */
  private static DbmRoutine createRoutine(Family<?> targetFamily, String name, DasRoutine.@NotNull Kind kind, String comment) {
    DbmRoutine routine = ObjectUtils.tryCast(targetFamily.create(name), DbmRoutine.class);
    if (routine == null) return null;
    routine.setRoutineKind(kind);
    routine.setComment(comment);
    return routine;
  }

  private static void deserializeArgument(final HierarchicalStreamReader xmlReader, final DbmRoutine routine, boolean isReturn) {
    if (!ARGUMENT_ELEMENT_NAME.equals(xmlReader.getNodeName())) return;
    DbmArgument arg = routine.getArguments().create(DbUtil.intern(xmlReader.getAttribute("name")));
    arg.setDataType(deserializeDataType(xmlReader));
    arg.setDefaultExpression(deserializeAttribute(xmlReader, "def"));
    arg.setComment(deserializeAttribute(xmlReader, "remarks"));
    // The type attribute is read as an integer id, with IN's id as the default when it is missing
    // or unparsable; isReturn then overrides the direction.
    DasArgument.Direction direction =
      ProcedureParameterType.findByID(StringUtil.parseInt(xmlReader.getAttribute("type"), ProcedureParameterType.IN.getID())).getArgumentDirection();
    if (isReturn) direction = DasArgument.Direction.RETURN;
    arg.setDirection(direction);
    // A missing index becomes -1; the value is narrowed to short.
    arg.setPosition((short)StringUtil.parseInt(xmlReader.getAttribute("index"), -1));
  }

  /**
   * Supports two layouts. When "length" is present it is the precision and "precision" holds the
   * scale, so length="10" precision="2" gives precision 10, scale 2. Otherwise the precision and
   * scale attributes are used directly. Missing or unparsable numbers become -1, and jdbcType
   * defaults to Types.OTHER.
   */
  private static @NotNull DataType deserializeDataType(final HierarchicalStreamReader xmlReader) {
    String sqlType = DbUtil.intern(xmlReader.getAttribute("sqlType"));
    final String lengthStr = xmlReader.getAttribute("length");
    int precision, scale;
    if (lengthStr != null) {
      precision = StringUtil.parseInt(lengthStr, -1);
      scale = StringUtil.parseInt(xmlReader.getAttribute("precision"), -1);
    }
    else {
      precision = StringUtil.parseInt(xmlReader.getAttribute("precision"), -1);
      scale = StringUtil.parseInt(xmlReader.getAttribute("scale"), -1);
    }
    int jdbcType = StringUtil.parseInt(xmlReader.getAttribute("jdbcType"), Types.OTHER);
    DataType type = DataTypeFactory.of(null, DbUtil.intern(sqlType), precision, scale, null, null, false, false, jdbcType);
    return type;
  }

  private static DbmRoutine deserializeProcedure(final HierarchicalStreamReader xmlReader, final DbmModel<?, ?> model, boolean schemaDbMode) {
    if (!PROCEDURE_ELEMENT_NAME.equals(xmlReader.getNodeName())) return null;
    DbmSchema schema = getOrCreateSchema(model, xmlReader.getAttribute("catalog"), xmlReader.getAttribute("schema"), schemaDbMode);
    final String pkg = DbUtil.intern(xmlReader.getAttribute("package"), null);
    Family<?> targetFamily = null;
    // A named package routes the routine into that package's routine family, but only when the
    // schema has a populatable package family; otherwise, or when the package has no routine
    // family, the schema's own routines are used.
    if (!StringUtil.isEmpty(pkg)) {
      final Family<?> pkgFamily = schema.findFamilyByChildKind(ObjectKind.PACKAGE);
      if (pkgFamily != null && pkgFamily.isPopulatable()) {
        final DbmObject pkgObj = pkgFamily.getOrCreate(pkg);
        targetFamily = pkgObj.findFamilyByChildKind(ObjectKind.ROUTINE);
      }
    }
    if (targetFamily == null) {
      targetFamily = schema.getRoutines();
    }
    // Returns before reading any children; the reader stays on the procedure element, and the
    // caller's moveUp still works.
    if (!targetFamily.isPopulatable()) {
      return null;
    }
    final String name = DbUtil.intern(xmlReader.getAttribute("name"));
    final DasRoutine.Kind kind = ProcedureType.findByID(StringUtil.parseInt(xmlReader.getAttribute("type"), DatabaseMetaData.procedureResultUnknown)).getKind();
    final String comment = deserializeAttribute(xmlReader, "remarks");
    DbmRoutine routine = null;
    // Only prototype children create a routine; if several appear, each calls createRoutine and
    // the last result is returned.
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if (PROCEDURE_PROTO_ELEMENT_NAME.equals(nodeName)) {
        routine = createRoutine(targetFamily, name, kind, comment);
        if (routine != null) {
          // return="true" marks the first parameter as the return value; the flag is cleared after
          // that parameter so later ones keep their own direction.
          boolean hasReturn = "true".equals(xmlReader.getAttribute("return"));
          while (xmlReader.hasMoreChildren()) {
            xmlReader.moveDown();
            if (ARGUMENT_ELEMENT_NAME.equals(xmlReader.getNodeName())) {
              deserializeArgument(xmlReader, routine, hasReturn);
              if (hasReturn) hasReturn = false;
            }
            xmlReader.moveUp();
          }
          // Reordering happens once, after all arguments of the prototype are added.
          routine.getArguments().reorder();
        }
      }
      xmlReader.moveUp();
    }
    // A procedure with no prototype still yields a routine, just without arguments.
    if (routine == null) {
      routine = createRoutine(targetFamily, name, kind, comment);
    }
    return routine;
  }

  /**
   * Handles two model shapes. When root namespaces are databases, the catalog names the database
   * and the schema names a schema inside it. Otherwise the root namespace is a schema, named by
   * the catalog in schemaDbMode and by the schema attribute otherwise. Null names become "", so
   * catalog "sales" with schemaDbMode true gives root schema "sales". Both the database and the
   * schema are marked visible.
   */
  private static DbmSchema getOrCreateSchema(final DbmModel<?, ?> model, final String cat, final String schema, boolean schemaDbMode) {
    DbmSchema res;
    if (model.getRootNamespaces().getChildKind() == ObjectKind.DATABASE) {
      DbmDatabase modCat = (DbmDatabase)model.getRootNamespaces().getOrCreate(StringUtil.notNullize(DbUtil.intern(cat)));
      modCat.setVisible(true);
      res = modCat.getSchemas().getOrCreate(StringUtil.notNullize(DbUtil.intern(schema)));
    }
    else {
      res = (DbmSchema)model.getRootNamespaces().getOrCreate(StringUtil.notNullize(DbUtil.intern(schemaDbMode ? cat : schema)));
    }
    res.setVisible(true);
    return res;
  }

  private static void deserializeTable(final HierarchicalStreamReader xmlReader, final DbmModel<?, ?> model, boolean schemaDbMode) {
    if (!TABLE_ELEMENT_NAME.equals(xmlReader.getNodeName())) return;
    DbmSchema schema = getOrCreateSchema(model, xmlReader.getAttribute("catalog"), xmlReader.getAttribute("schema"), schemaDbMode);
    final String name = DbUtil.intern(xmlReader.getAttribute("name"));
    // The type attribute selects the family; when the schema has no family for that kind, plain
    // tables are used.
    final TableType tableType = TableType.findByName(xmlReader.getAttribute("type"));
    Family<?> tableFamily = ObjectUtils.chooseNotNull(
      schema.findFamilyByChildKind(tableType.getKind()),
      schema.getTables()
    );
    // Both early returns leave the table's children unread; the caller's moveUp keeps the reader
    // consistent.
    if (!tableFamily.isPopulatable()) return;
    DbmLikeTable table = ObjectUtils.tryCast(tableFamily.getOrCreate(name), DbmLikeTable.class);
    if (table == null) return;
    table.setComment(deserializeAttribute(xmlReader, "remarks"));
    // Positions are 1-based and follow the order of column elements only; interleaved keys and
    // indices do not advance the count.
    short count = 0;
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      final String nodeName = xmlReader.getNodeName();
      if (COLUMN_ELEMENT_NAME.equals(nodeName)) {
        DbmColumn column = deserializeColumn(xmlReader, table);
        if (Boolean.parseBoolean(xmlReader.getAttribute("autoIncrement"))) {
          column.setSequenceIdentity(DatabaseLegacyModelUtils.SEQUENCE_IDENTITY);
        }
        count++;
        column.setPosition(count);
      }
      else if ("primary-key".equals(nodeName)) {
        // Keys are looked up by name with getOrCreate, so a repeated name reuses the same key
        // object.
        deserializeKey(xmlReader, table).setPrimary(true);
      }
      else if ("foreign-key".equals(nodeName)) {
        deserializeFk(xmlReader, table, schemaDbMode);
      }
      else if ("index".equals(nodeName)) {
        deserializeIndex(xmlReader, table);
      }
      xmlReader.moveUp();
    }
  }

  private static DbmKey deserializeKey(final HierarchicalStreamReader xmlReader, DbmLikeTable table) {
    DbmKey key = table.getKeys().getOrCreate(DbUtil.intern(xmlReader.getAttribute("name")));
    deserializeConstraint(xmlReader, key);
    return key;
  }

  private static DbmIndex deserializeIndex(final HierarchicalStreamReader xmlReader, DbmLikeTable table) {
    DbmIndex index = table.getIndices().getOrCreate(DbUtil.intern(xmlReader.getAttribute("name")));
    // Boolean.valueOf gives false when the attribute is missing.
    index.setUnique(Boolean.valueOf(xmlReader.getAttribute("unique")));
    // A missing columns attribute is treated as an empty string before splitting; limit 0 drops
    // trailing empty strings.
    String[] columns = DatabaseKIFK.COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("columns")), 0);
    for (String column : columns) {
      index.addColumn(column, DasIndex.Sorting.NONE);
    }
    return index;
  }

  private static void deserializeConstraint(final HierarchicalStreamReader xmlReader, DbmConstraint constraint) {
    String[] columns = DatabaseKIFK.COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("columns")), 0);
    for (String column : columns) {
      constraint.addColumn(column);
    }
  }

  private static DbmForeignKey deserializeFk(final HierarchicalStreamReader xmlReader, DbmLikeTable table, boolean schemaDbMode) {
    DbmForeignKey fk = table.getForeignKeys().getOrCreate(DbUtil.intern(xmlReader.getAttribute("name")));
    deserializeConstraint(xmlReader, fk);
    String tTab = DbUtil.intern(xmlReader.getAttribute("ref-table"));
    String tSchema = DbUtil.intern(xmlReader.getAttribute("ref-schema"));
    String tCat = DbUtil.intern(xmlReader.getAttribute("ref-catalog"));
    String[] tCols =
      DatabaseKIFK.COLUMN_SPLITTER_PATTERN.split(StringUtil.notNullize(xmlReader.getAttribute("ref-columns")), 0);
    // The referenced table is stored as a name path plus column names.
    String[] tPath = buildSearchPath(table, tCat, tSchema, tTab, schemaDbMode);
    fk.refKey.set(tPath, tCols);
    // Update and delete rules are integer indexes into RuleAction.values(); a missing attribute is
    // parsed as -1.
    fk.setCascadeUpdateRule(DatabaseLegacyModelUtils.asCascadeRule(DatabaseKIFK.itemAt(StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("update-rule")), -1), DasForeignKey.RuleAction.values()), true));
    fk.setCascadeDeleteRule(DatabaseLegacyModelUtils.asCascadeRule(DatabaseKIFK.itemAt(StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("delete-rule")), -1), DasForeignKey.RuleAction.values()), false));
    DasForeignKey.Deferrability deferrability = DatabaseKIFK.itemAt(StringUtil.parseInt(StringUtil.notNullize(xmlReader.getAttribute("deferrability")), -1), DasForeignKey.Deferrability.values());
    // When no deferrability is found it counts as not deferrable. Deferrable is any other value,
    // and initially deferred is set only for INITIALLY_DEFERRED.
    if (deferrability == null) {
      deferrability = DasForeignKey.Deferrability.NOT_DEFERRABLE;
    }
    fk.setDeferrable(deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE);
    fk.setInitiallyDeferred(deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED);
    return fk;
  }

  private static @NotNull String @NotNull [] buildSearchPath(DbmLikeTable table, String tCat, String tSchema, String tTab, boolean schemaDbMode) {
    DbmDatabase database = table.getSchema().myDatabase;
    String dbName = database == null ? null : database.getName();
    // In schemaDbMode the catalog and schema attributes trade places before the path is built.
    if (schemaDbMode) {
      String tmp = tCat;
      tCat = tSchema;
      tSchema = tmp;
    }
    // The path is qualified only as far as needed. It includes the catalog when that is non-empty
    // and differs from the table's database name, else the schema when that is non-empty and
    // differs from the table's schema, else just the table name. For a table in database "main",
    // schema "public", a reference to "main"/"audit"/"log" gives ["audit", "log"].
    String[] searchPath =
      StringUtil.isNotEmpty(tCat) && !Comparing.equal(tCat, dbName)
      ? new String[]{tCat, tSchema, tTab}
      : StringUtil.isNotEmpty(tSchema) && !Comparing.equal(tSchema, table.getSchema().getName())
        ? new String[]{tSchema, tTab}
        : new String[]{tTab};
    return searchPath;
  }

  private static DbmColumn deserializeColumn(final HierarchicalStreamReader xmlReader, DbmLikeTable table) {
    DbmColumn column = table.getColumns().getOrCreate(DbUtil.intern(xmlReader.getAttribute("name")));
    column.setDataType(deserializeDataType(xmlReader));
    // Mandatory is the inverse of nullable, so a missing nullable attribute makes the column
    // mandatory.
    column.setMandatory(!Boolean.parseBoolean(xmlReader.getAttribute("nullable")));
    column.setDefaultExpression(deserializeAttribute(xmlReader, "def"));
    column.setComment(deserializeAttribute(xmlReader, "remarks"));
    return column;
  }

  /**
   * Absent attributes give null. Present values are Base64-decoded, read as UTF-8 and interned;
   * malformed Base64 makes the JDK decoder throw IllegalArgumentException.
   */
  static @Nullable @NonNls String deserializeAttribute(@NotNull final HierarchicalStreamReader xmlReader, final String name) {
    String value = xmlReader.getAttribute(name);
    if (value != null) {
      return DbUtil.intern(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
    }
    return null;
  }

}
