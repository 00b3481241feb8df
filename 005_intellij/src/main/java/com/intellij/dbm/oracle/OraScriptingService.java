/*
 * Produces Oracle DDL text for the generic scripting service. It covers quoting of catalog names,
 * create sequence, table header and footer, inline unique constraints, type definitions and drop
 * table. Object type scripts are assembled from stored source text rather than generated. Each
 * make method reads model objects and either returns a new SqlScript or appends to the caller's
 * StringBuilder.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.DataType;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.DbmTable;
import com.intellij.openapi.util.Couple;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.sql.SqlScript;
import org.jetbrains.dekaf.sql.SqlScriptBuilder;

public class OraScriptingService extends DBAbstractScriptingService {

  private final static Pattern NormalCatalogNamePattern = Pattern.compile("");

  @Override
  protected String convertNameFromCatalogToScript(String name) {
    if (name == null) return null;

    // stop at the first character that requires the name to be quoted
    int i = 0, length = name.length();
    // Example: EMP_1 runs to the end and goes through humanizeName. Emp stops at 'm', and 1A stops
    // at the digit in position 0, so both are returned wrapped in double quotes.
    while (i < length) {
      char c = name.charAt(i);
      // A letter stops the scan only when it is lower case, and a digit only when it comes first.
      // Any other character stops it unless it is #, $ or _.
      if (((Character.isLetter(c)) ? Character.isLowerCase(c) : ((!Character.isDigit(c)) ? ((c != '#') && (c != '$') && (c != '_')) : i == 0))) {

        break;
      }
      i++;
    }

    return (i == length) ? humanizeName(name) : '"' + name + '"';
  }

  @Override
  @NotNull
  protected SqlScript makeSequenceScript(@NotNull DbmSequence sequence) {
    OraSequence seq = (OraSequence)sequence;
    StringBuilder b = new StringBuilder();
    b.append("create sequence ").append(nameOf(seq));
    // Each optional clause is added only when its value is set, on its own tab-indented line after
    // the name.
    if (seq.getMinValue() != null) b.append("\n\tminvalue ").append(seq.getMinValue());
    if (seq.getMaxValue() != null) b.append("\n\tmaxvalue ").append(seq.getMaxValue());
    if (seq.getIncrementBy() != null) b.append("\n\tincrement by ").append(seq.getIncrementBy());
    // The start value is the stored next value, so 42 gives "start with 42".
    if (seq.getNextValue() != null) b.append("\n\tstart with ").append(seq.getNextValue());
    if (seq.isCycled()) b.append("\n\tcycle");
    if (seq.isOrdered()) b.append("\n\torder");
    // A cache size of 0 adds nothing, a negative size adds nocache, and 20 adds cache 20.
    if (seq.getCacheSize().intValue() != 0) {
      b.append("\n\t");
      if (seq.getCacheSize().intValue() < 0) {
        b.append("nocache");
      } else {
        b.append("cache ").append(seq.getCacheSize());
      }
    }
    return new SqlScript(b.toString());
  }

  @Override
  @NotNull
  protected SqlScript makeTypesCompletely(@NotNull DbmSchema schema) {
    OraSchema oraSchema = (OraSchema)schema;
    SqlScriptBuilder script = new SqlScriptBuilder();
    // Each type's specification is parsed before its own body, so every body follows its type in
    // the script. A type or body with no source text is skipped.
    for (OraObjectType t : oraSchema.myObjectTypes) {
      if (t.getSourceText() != null) {
        script.parse(t.getSourceText());
      }
      OraBody body = t.getBody();
      if (null != body && body.getSourceText() != null) {
        script.parse(body.getSourceText());
      }
    }
    return script.build();
  }

  @Override
  public Couple<String> makeTableHeaderFooter(@NotNull DbmTable table) {
    String header, footer;
    String name = table.getNameOrNull();
    assert name != null;
    // Temporary tables become global temporary tables whose rows are kept across commits; ordinary
    // tables get an empty footer.
    if (!table.isTemporary()) {
      header = "create table " + name;
      footer = "";
    } else {
      header = "create global temporary table " + name;
      footer = "on commit preserve rows";
    }
    return new Couple<String>(header, footer);
  }

  @Override
  public void makeTypeDefinition(@NotNull DataType type, @NotNull StringBuilder b) {
    b.append(type.getSpecification());
  }

  @Override
  protected void makeInnerIndexDefinition(@NotNull DbmIndex index, @NotNull StringBuilder b) {
    // Only unique indexes produce an inline clause; for a non-unique index nothing is appended.
    if (index.isUnique()) {
      b.append("unique (").append(namesOf(index.myColumns)).append(")");
    }
  }

  @Override
  @NotNull
  protected SqlScript makeTableScriptCompleteDrop(@NotNull DbmTable table) {
    String name = table.getNameOrNull();
    assert name != null;
    // cascade constraints also drops foreign keys in other tables that reference this one, so
    // Oracle does not refuse the drop.
    String cmdText = "drop table " + name + " cascade constraints";
    return new SqlScript(cmdText);
  }
}
