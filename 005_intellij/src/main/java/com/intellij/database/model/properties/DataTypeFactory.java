/*
 * Every DataType is built either by the private parse or straight through the DataType
 * constructor; of(String) and deserialize both parse, differing only in the flags they pass.
 * serialize writes the specification followed by pipe-separated tokens, and deserialize peels
 * those tokens off the end before parsing the rest, so a serialized type reads back with its
 * custom flag, implied unit and JDBC code. The only static state is two compiled patterns, which
 * never change.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;

import java.sql.Types;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes data types from their parts or from their text specification, and turns them into text
 * and back for the model files.
 */
public final class DataTypeFactory {
  /**
   * Size arguments: a count, an optional comma and signed scale, then an optional unit word after
   * whitespace, in any case; "10", "10, 2" and "10 CHAR" match, while "max" or "'a','b'" do not.
   */
  private static final Pattern SIZE_PATTERN =
    Pattern.compile("^\\s*(\\d+)\\s*(?:,\\s*(-?\\d+)\\s*)?(?:\\s(byte|char)\\s*)?$", Pattern.CASE_INSENSITIVE);
  /**
   * The tokens serialize appends; a unit name must be lowercase letters, which serialize ensures
   * by lowercasing.
   */
  private static final Pattern TOKEN_PATTERN = Pattern.compile("^(custom|unit:[a-z]+|jdbc:-?\\d+)$");

  private DataTypeFactory() {}

  /**
   * Parses a specification such as "varchar(10)", "numeric(10,2)", "varchar2(10 char)",
   * "enum('a','b')" or "int(11) unsigned". Null or blank text gives {@link DataType#UNKNOWN}.
   */
  @NotNull
  public static DataType of(@Nullable String specification) {
    // custom is false, so a dotted name such as "public.t" stays whole and no schema is split off.
    return parse(specification, null, false, LengthUnit.NONE, Types.OTHER);
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @NotNull String typeName, @Nullable String vagueArg, @Nullable String suffix) {
    // No size or scale; any arguments are carried only as the unparsed vague argument.
    return new DataType(schemaName, typeName, DataType.NO_SIZE, 0, LengthUnit.NONE, false, vagueArg, suffix, false, Types.OTHER);
  }

  @NotNull
  public static DataType of(@Nullable String schemaName,
                            @NotNull String typeName,
                            int size,
                            int scale,
                            @Nullable LengthUnit sizeUnit,
                            @Nullable String suffix,
                            boolean sizeUnitExplicit,
                            boolean custom) {
    return of(schemaName, typeName, size, scale, sizeUnit, suffix, sizeUnitExplicit, custom, Types.OTHER);
  }

  /**
   * A negative size means the type has none.
   */
  @NotNull
  public static DataType of(@Nullable String schemaName,
                            @NotNull String typeName,
                            int size,
                            int scale,
                            @Nullable LengthUnit sizeUnit,
                            @Nullable String suffix,
                            boolean sizeUnitExplicit,
                            boolean custom,
                            int jdbcType) {
    // scale is kept as given even when size is negative, and the vague argument is always null
    // here.
    return new DataType(schemaName, typeName, size < 0 ? DataType.NO_SIZE : size, scale, sizeUnit, sizeUnitExplicit, null,
                        suffix, custom, jdbcType);
  }

  /**
   * The specification, followed by "|custom", "|unit:&lt;unit&gt;" and "|jdbc:&lt;code&gt;" for what
   * the specification does not show.
   */
  @NotNull
  public static String serialize(@NotNull DataType dataType) {
    // Tokens go in the order custom, unit, jdbc; deserialize reads them from the end, so they read
    // back in any order.
    StringBuilder b = new StringBuilder(dataType.getSpecification());
    if (dataType.custom) b.append("|custom");
    // An explicit unit and LengthUnit.NONE are both left out, so only an implied unit needs a
    // token.
    if (dataType.sizeUnit != LengthUnit.NONE && !dataType.sizeUnitExplicit) {
      // Locale.ENGLISH keeps the lowercasing the same under any default locale, so the token still
      // matches TOKEN_PATTERN.
      b.append("|unit:").append(dataType.sizeUnit.name().toLowerCase(Locale.ENGLISH));
    }
    if (dataType.jdbcType != Types.OTHER) b.append("|jdbc:").append(dataType.jdbcType);
    return b.toString();
  }

  @Contract("null -> null; !null -> !null")
  public static DataType deserialize(@Nullable String text) {
    if (text == null) return null;
    String spec = text;
    boolean custom = false;
    LengthUnit unit = LengthUnit.NONE;
    int jdbcType = Types.OTHER;
    int p;
    // Peels tokens from the right while the text after the last pipe is a whole token; a pipe at
    // index 0, or one inside the type as in "enum('a|b')", stops the loop and stays in the
    // specification. Example: "varchar(10)|unit:char|jdbc:12" sets jdbcType 12, then unit char,
    // leaving "varchar(10)".
    while ((p = spec.lastIndexOf('|')) > 0 && TOKEN_PATTERN.matcher(spec.substring(p + 1)).matches()) {
      String token = spec.substring(p + 1);
      if (token.equals("custom")) custom = true;
      else if (token.startsWith("unit:")) unit = LengthUnit.of(token.substring(5));
      else jdbcType = Integer.parseInt(token.substring(5));
      spec = spec.substring(0, p);
    }
    return parse(spec, null, custom, unit, jdbcType);
  }

  @NotNull
  private static DataType parse(@Nullable String specification, @Nullable String schemaName, boolean custom,
                                @NotNull LengthUnit unit, int jdbcType) {
    // Null and blank text both give DataType.UNKNOWN, dropping any tokens deserialize has read.
    String spec = specification != null ? specification.trim() : "";
    if (spec.isEmpty()) return DataType.UNKNOWN;

    int open = spec.indexOf('(');
    // Without a parenthesis the whole trimmed text is the name, so "int unsigned" is one name with
    // no suffix.
    String name = open < 0 ? spec : spec.substring(0, open).trim();
    // Both callers pass a null schemaName; only a custom type splits at the first dot, so
    // "public.money(2)" gives schema "public" and name "money", while a dot at index 0 leaves the
    // name whole.
    if (custom) {
      int dot = name.indexOf('.');
      if (dot > 0) {
        schemaName = name.substring(0, dot);
        name = name.substring(dot + 1);
      }
    }
    if (open < 0) {
      return new DataType(schemaName, name, DataType.NO_SIZE, 0, unit, false, null, null, custom, jdbcType);
    }

    // An unclosed parenthesis makes the arguments run to the end and leaves no suffix, so
    // "varchar(10" still reads size 10.
    int close = findClosingParenthesis(spec, open);
    String args = spec.substring(open + 1, close < 0 ? spec.length() : close);
    String rest = close < 0 ? "" : spec.substring(close + 1).trim();
    // Text after the closing parenthesis is the suffix: "int(11) unsigned" gives suffix
    // "unsigned".
    String suffix = rest.isEmpty() ? null : rest;

    Matcher m = SIZE_PATTERN.matcher(args);
    if (m.matches()) {
      // "numeric(10,2)" gives size 10 and scale 2; digits beyond int range throw
      // NumberFormatException.
      int size = Integer.parseInt(m.group(1));
      int scale = m.group(2) != null ? Integer.parseInt(m.group(2)) : 0;
      boolean explicit = m.group(3) != null;
      // A written unit, as in "varchar2(10 char)", overrides the one from a unit token and is
      // marked explicit.
      LengthUnit sizeUnit = explicit ? LengthUnit.of(m.group(3)) : unit;
      return new DataType(schemaName, name, size, scale, sizeUnit, explicit, null, suffix, custom, jdbcType);
    }
    // Anything that is not a size, such as "'a','b'", is kept trimmed as the vague argument with
    // no size.
    return new DataType(schemaName, name, DataType.NO_SIZE, 0, unit, false, args.trim(), suffix, custom, jdbcType);
  }

  /**
   * The index of the parenthesis closing the one at the given index, skipping quoted text; -1
   * when it is not closed.
   */
  private static int findClosingParenthesis(@NotNull String s, int open) {
    // Scanning starts at the opening parenthesis itself, so depth is 1 after the first character;
    // for "enum('a)','b')" the quoted ')' is skipped and the last index is returned.
    int depth = 0;
    char quote = 0;
    for (int i = open; i < s.length(); i++) {
      char c = s.charAt(i);
      // Inside quotes only the same quote character ends them, so parentheses there are ignored; a
      // doubled quote closes and reopens, leaving the state unchanged.
      if (quote != 0) {
        if (c == quote) quote = 0;
      }
      else if (c == '\'' || c == '"') quote = c;
      else if (c == '(') depth++;
      else if (c == ')' && --depth == 0) return i;
    }
    return -1;
  }
}
