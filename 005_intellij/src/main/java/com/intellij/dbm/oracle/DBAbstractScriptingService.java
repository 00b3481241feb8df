/*
 * Builds SQL scripts for schemas and tables out of model objects in a generic dialect, with
 * protected hooks that a subclass can replace. makeSchemaScript gathers commands from
 * makeSequenceScript, makeTypesCompletely and makeTableScript. makeTableScript writes one create
 * statement from the columns, the primary key and whatever text makeInnerIndexDefinition gives for
 * each index. Every name passes through convertNameFromCatalogToScript, so the quoting rules live
 * in one place.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.DataType;
import com.intellij.dbm.common.DBScriptingService;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DomObjectsRef;
import com.intellij.dbm.common.ScriptTask;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.sql.SqlScript;

/**
 * Makes scripts in plain SQL; a server kind refines the pieces it writes otherwise.
 */
public class DBAbstractScriptingService implements DBScriptingService {

  @NotNull
  @Override
  public SqlScript makeSchemaScript(@NotNull DbmSchema schema, @NotNull ScriptTask task) {
    List<String> commands = new ArrayList<>();
    // Only on CREATE are sequences and then types written, ahead of the tables, so their commands
    // come first in the script.
    if (task == ScriptTask.CREATE) {
      for (DbmSequence sequence : schema.getSequences()) commands.addAll(makeSequenceScript(sequence).getCommands());
      commands.addAll(makeTypesCompletely(schema).getCommands());
    }
    for (DbmTable table : schema.getTables()) commands.addAll(makeTableScript(table, task).getCommands());
    // On DROP the sequence drops follow the table drops, the reverse of the CREATE order.
    if (task == ScriptTask.DROP) {
      for (DbmSequence sequence : schema.getSequences()) commands.add("drop sequence " + nameOf(sequence));
    }
    return new SqlScript(commands.toArray(new String[0]));
  }

  @NotNull
  @Override
  public SqlScript makeTableScript(@NotNull DbmTable table, @NotNull ScriptTask task) {
    // Any task other than DROP falls through to the create form.
    if (task == ScriptTask.DROP) return makeTableScriptCompleteDrop(table);
    Couple<String> headerFooter = makeTableHeaderFooter(table);
    StringBuilder b = new StringBuilder();
    // A subclass may return null from makeTableHeaderFooter; then a plain header is used and no
    // footer.
    b.append(headerFooter != null ? headerFooter.first : "create table " + nameOf(table)).append(" (");
    // The first item gets only a line break and a tab, later ones a leading comma: int columns a
    // and b give the lines "create table t (", "a int,", "b int" and ")".
    String separator = "\n\t";
    for (DbmColumn column : table.getColumns()) {
      b.append(separator).append(nameOf(column)).append(' ');
      separator = ",\n\t";
      makeTypeDefinition(column.getDataType(), b);
      if (column.getDefaultExpression() != null) b.append(" default ").append(column.getDefaultExpression());
      if (column.isMandatory()) b.append(" not null");
    }
    DbmKey primaryKey = table.getPrimaryKey();
    if (primaryKey != null) {
      b.append(separator);
      // The constraint name is written only when hasNaturalName says so.
      if (primaryKey.hasNaturalName()) b.append("constraint ").append(nameOf(primaryKey)).append(' ');
      b.append("primary key (").append(namesOf(primaryKey.myColumns)).append(')');
    }
    for (DbmIndex index : table.getIndices()) {
      StringBuilder definition = new StringBuilder();
      makeInnerIndexDefinition(index, definition);
      // An index whose hook writes nothing adds no item, so with the base hook no index appears in
      // the statement.
      if (definition.length() > 0) b.append(separator).append(definition);
    }
    b.append("\n)");
    // The footer goes on its own line, and only when it is not empty.
    if (headerFooter != null && !headerFooter.second.isEmpty()) b.append('\n').append(headerFooter.second);
    return new SqlScript(b.toString());
  }

  @NotNull
  @Override
  public String makeTriggerCreateDefinition(@NotNull DbmTrigger trigger) {
    // A trigger without source text yields an empty string rather than null.
    return StringUtil.notNullize(trigger.getSourceText());
  }

  /** The script that creates the types of the schema; none here. */
  @NotNull
  protected SqlScript makeTypesCompletely(@NotNull DbmSchema schema) {
    return new SqlScript();
  }

  /** The text before the list of columns and the text after it. */
  @Nullable
  public Couple<String> makeTableHeaderFooter(@NotNull DbmTable table) {
    return new Couple<>("create table " + nameOf(table), "");
  }

  @NotNull
  protected SqlScript makeSequenceScript(@NotNull DbmSequence sequence) {
    // Clauses come in a fixed order, each only when its value is set: next value 100 and increment
    // 5 give "create sequence s start with 100 increment by 5".
    StringBuilder b = new StringBuilder("create sequence ").append(nameOf(sequence));
    if (sequence.getNextValue() != null) b.append(" start with ").append(sequence.getNextValue());
    if (sequence.getIncrementBy() != null) b.append(" increment by ").append(sequence.getIncrementBy());
    if (sequence.getMinValue() != null) b.append(" minvalue ").append(sequence.getMinValue());
    if (sequence.getMaxValue() != null) b.append(" maxvalue ").append(sequence.getMaxValue());
    if (sequence.isCycled()) b.append(" cycle");
    return new SqlScript(b.toString());
  }

  @NotNull
  protected SqlScript makeTableScriptCompleteDrop(@NotNull DbmTable table) {
    return new SqlScript("drop table " + nameOf(table));
  }

  public void makeTypeDefinition(@NotNull DataType type, @NotNull StringBuilder b) {
    b.append(type.getSpecification());
  }

  /** Appends what the index adds inside the table definition; nothing here. */
  protected void makeInnerIndexDefinition(@NotNull DbmIndex index, @NotNull StringBuilder b) {
  }

  /** The name as a script writes it: quoted unless it is a plain identifier. */
  protected String convertNameFromCatalogToScript(String name) {
    if (name == null) return null;
    // The whole name must match: order_id stays as it is, while 1st and Order Id are quoted, and
    // an inner quote is doubled, so a"b becomes "a""b".
    return name.matches("[A-Za-z_][A-Za-z0-9_]*") ? name : '"' + name.replace("\"", "\"\"") + '"';
  }

  protected String humanizeName(@NotNull String name) {
    // Locale.ROOT keeps the result the same whatever the default locale of the machine.
    return name.toLowerCase(Locale.ROOT);
  }

  protected String nameOf(@NotNull DbmObject object) {
    return convertNameFromCatalogToScript(object.getName());
  }

  protected String namesOf(@NotNull DomObjectsRef<?> names) {
    StringBuilder b = new StringBuilder();
    // Names keep the order of namesOrdered and are joined by a comma and a space, each quoted as
    // needed.
    for (String name : names.namesOrdered()) {
      if (b.length() > 0) b.append(", ");
      b.append(convertNameFromCatalogToScript(name));
    }
    return b.toString();
  }
}
