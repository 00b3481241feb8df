/*
 * Converts model property values to and from text: the export overloads write a value as a string,
 * and the import methods read it back, treating null or empty text as absent. Numeric imports fall
 * back to zero, and object imports fall back to null. Enums are written as lower-cased names with
 * hyphens, and importEnum matches that form before trying the plain constant name. Timestamps go
 * through two shared SimpleDateFormat instances, picked on export by whether milliseconds are
 * present and on import by string length; every use locks the instance it touches.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.dbm.postgres.PostgresOperator.OperatorKind;
import com.intellij.openapi.util.text.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyConverter {

  /* === Export === */

  static String export(boolean value) { return value ? "1" : "0"; }

  /**
   * Numeric exports use the JDK toString forms, which the matching import methods parse back;
   * booleans export as "1" or "0", which importBoolean reads as true or false.
   */
  static String export(byte value) { return Byte.toString(value); }

  static String export(short value) { return Short.toString(value); }

  static String export(int value) { return Integer.toString(value); }

  static String export(long value) { return Long.toString(value); }

  static String export(float value) { return Float.toString(value); }

  static String export(double value) { return Double.toString(value); }

  /**
   * StringUtil.nullize turns an empty string into null, so an empty value is written the same way
   * as an absent one.
   */
  @Nullable
  static String export(@NotNull String string) { return StringUtil.nullize(string); }

  static String export(@NotNull Date timestamp) { return formatTimestamp(timestamp); }

  static String export(@NotNull ObjectKind kind) { return kind.code(); }

  static String export(@NotNull DataType dt) { return DataTypeFactory.serialize(dt); }

  static String export(@NotNull SequenceIdentity si) { return si.getSpecification(); }

  /**
   * Default way to serialize enum item into data source.
   * Note that some enums serialized via codes.
   */
  static String export(@NotNull Enum item) {
    // Locale.ENGLISH keeps case mapping independent of the default locale; for example,
    // CascadeRule.set_default becomes "set-default" and PostgresDataTypeSubKind.BASE_TYPE becomes
    // "base-type", not its code character.
    String nm = item.name();
    nm = nm.toLowerCase(Locale.ENGLISH);
    nm = nm.replace('_', '-');
    return nm;
  }

  /**
   * Written as its single code character; importDasArgumentDirection reads back only the first
   * character through Direction.of.
   */
  static String export(@NotNull DasArgument.Direction dir) { return Character.toString(dir.code); }

  @Nullable
  static String exportListOfString(@NotNull List<String> strings) { return exportCollectionOfString(strings); }

  @Nullable
  static String exportSetOfString(@NotNull Set<String> strings) { return exportCollectionOfString(strings); }

  @Nullable
  static String exportCollectionOfString(@NotNull Collection<String> strings) {
    // An empty collection gives null, one element is returned as is, and more are joined by
    // newlines, so ["a", "b"] becomes "a\nb"; the import side splits on newlines, so an element
    // that itself holds a newline comes back as several elements.
    final int n = strings.size();
    switch (n) {
      case  0 : return null;
      case  1 : return strings.iterator().next();
      default : return StringUtil.join(strings, "\n");
    }
  }

  /** @see TrigEvent#code */
  @Nullable
  static String exportSetOfTrigEvent(@NotNull Set<TrigEvent> events) {
    // Codes are concatenated with no separator, in the set's iteration order.
    final StringBuilder b = new StringBuilder(events.size());
    for (TrigEvent event : events) {
      b.append(event.code);
    }
    return b.toString();
  }


  /* === Import === */

  static boolean importBoolean(String text) {
    // Only the first character counts, upper-cased: "yes", "True", "+", "7" and "10" give true,
    // while "0", "no", "-1", null and "" give false.
    char c = text == null || text.isEmpty() ? '\0' : text.charAt(0);
    c = Character.toUpperCase(c);
    return c >= '1' && c <= '9' || c == 'Y' || c == 'T' || c == '+';
  }

  static byte importByte(String text) {
    // Emptiness is checked before trimming, so whitespace-only text reaches parseByte as "" and
    // falls to the catch; out-of-range text such as "200" also yields 0, so 0 stands for both
    // absent and unreadable.
    if (text == null || text.isEmpty()) return 0;
    try {
      return Byte.parseByte(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0;
    }
  }

  static short importShort(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Short.parseShort(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0;
    }
  }

  static int importInt(String text) {
    if (text == null || text.isEmpty()) return 0;
    try {
      return Integer.parseInt(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0;
    }
  }

  static long importLong(String text) {
    if (text == null || text.isEmpty()) return 0L;
    try {
      return Long.parseLong(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0L;
    }
  }

  static float importFloat(String text) {
    // Same fallback as the integer importers: null, empty, blank or malformed text gives 0.0f.
    if (text == null || text.isEmpty()) return 0.0f;
    try {
      return Float.parseFloat(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0.0f;
    }
  }

  static double importDouble(String text) {
    if (text == null || text.isEmpty()) return 0.0;
    try {
      return Double.parseDouble(text.trim());
    }
    catch (NumberFormatException ignored) {
      return 0.0;
    }
  }

  static String importString(String text) { return text; }

  static ObjectKind importObjectKind(String text) {
    // The lookup key is trimmed and lower-cased under Locale.ENGLISH, so " Table " and "table"
    // give the same key.
    return text == null || text.length() == 0 ? null : ObjectKind.ourKinds.get(text.trim().toLowerCase(Locale.ENGLISH));
  }

  static DataType importDataType(String text) {
    return text == null || text.length() == 0 ? null : DataTypeFactory.deserialize(text);
  }

  static DasRoutine.Kind importDasRoutineKind(String text) {
    // Only the first character is used and it is not trimmed, so a leading space is what reaches
    // byChar.
    return text == null || text.length() == 0 ? null : DasRoutine.Kind.byChar(text.charAt(0));
  }

  static DasArgument.Direction importDasArgumentDirection(String text) {
    return text == null || text.length() == 0 ? null : DasArgument.Direction.of(text.charAt(0));
  }

  static Date importDate(String text) {
    // Unlike the other importers, this can throw TimestampParsingException on a bad length or
    // format; that exception must be unchecked, since this method declares no throws.
    return parseTimestamp(text);
  }

  static Set<String> importSetOfString(String text) {
    // Null or empty text gives an immutable empty set and one line gives a singleton; several
    // lines go into a TreeSet, so they come back sorted with duplicates dropped, e.g. "b\na\nb"
    // gives {a, b}.
    if (text == null || text.length() == 0) {
      return Collections.emptySet();
    }
    else {
      final List<String> items = StringUtil.split(text, "\n");
      final int n = items.size();
      switch (n) {
        case  0 : return Collections.emptySet();
        case  1 : return Collections.singleton(items.get(0));
        default : return new TreeSet<String>(items);
      }
    }
  }

  static List<String> importListOfString(String text) {
    // Unlike the set importer, this keeps line order and duplicates.
    return text == null || text.length() == 0 ? Collections.<String>emptyList() : StringUtil.split(text, "\n");
  }

  static SequenceIdentity importSequenceIdentity(String text) {
    return text == null || text.length() == 0 ? null : SequenceIdentity.of(text);
  }

  @NotNull
  static Set<TrigEvent> importSetOfTrigEvent(String text) {
    // Expects non-null text. Each event whose code occurs anywhere in the text is added, so order
    // and repeats in the text do not matter, and the EnumSet iterates in declaration order.
    final EnumSet<TrigEvent> events = EnumSet.noneOf(TrigEvent.class);
    for (TrigEvent e : TrigEvent.values()) {
      if (text.indexOf(e.code) >= 0) events.add(e);
    }
    return events;
  }

  /**
   * Default way to import enum type from a data source.
   * Note that some enums are converted from codes.
   */
  static TrigEvent importTrigEvent(String text) { return importEnum(TrigEvent.class, text); }

  /**
   * Each of these delegates to importEnum, so importCascadeRule accepts "set-null" or "set_null";
   * the Postgres sub-kind and sub-category are matched by name here, not by code, so a code such
   * as "b" is not accepted.
   */
  static TrigTurn importTrigTurn(String text) { return importEnum(TrigTurn.class, text); }

  static CascadeRule importCascadeRule(String text) { return importEnum(CascadeRule.class, text); }

  static PostgresDataTypeSubKind importPostgresDataTypeSubKind(String text) { return importEnum(PostgresDataTypeSubKind.class, text); }

  static PostgresDataTypeSubCategory importPostgresDataTypeSubCategory(String text) { return importEnum(PostgresDataTypeSubCategory.class, text); }

  static OperatorKind importPostgresOperatorKind(String text) { return importEnum(OperatorKind.class, text); }

  static MysqlEngine importMysqlEngine(String text) { return importEnum(MysqlEngine.class, text); }

  static <E extends Enum<E>> E importEnum(Class<E> enumClass, String text) {
    // The trimmed text must equal the exported form of a constant or a constant name exactly.
    // Other text makes Enum.valueOf throw IllegalArgumentException.
    if (text == null || text.length() == 0) return null;
    // Trimming happens after the emptiness check, so "  " reaches valueOf as "". For CascadeRule,
    // "set-null" matches in the loop, "set_null" matches through valueOf, and "SET-NULL" matches
    // neither.
    final String t = text.trim();
    for (E e : enumClass.getEnumConstants()) {
      if (export(e).equals(t)) return e;
    }
    return Enum.valueOf(enumClass, t);
  }


  /* === java.util.Date === */

  SimpleDateFormat FORMAL_TIMESTAMP_FORMAT_19 = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss");

  /**
   * Interface fields are implicitly public static final, so both formatters are shared by all
   * callers; SimpleDateFormat keeps mutable state, hence the synchronized blocks below. The two
   * patterns yield 19- and 23-character strings in the JVM default time zone, which parseTimestamp
   * relies on.
   */
  SimpleDateFormat FORMAL_TIMESTAMP_FORMAT_23 = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss.SSS");

  @Contract("!null->!null;null->null")
  static String formatTimestamp(Date timestamp) {
    if (timestamp == null) return null;
    final long t = timestamp.getTime();
    // Rounding down to whole seconds tells whether milliseconds are present: 1500 ms rounds to
    // 1000, so the 23-character form is used, while 2000 stays 2000 and gets the 19-character
    // form. Division truncates toward zero, so -1500 becomes -1000 and also takes the millisecond
    // form.
    final boolean withMillis = (t / 1000L * 1000L) != t;
    final String result = withMillis ? formatTimestampWithMilliSeconds(timestamp) : formatTimestampWithSeconds(timestamp);
    return result;
  }

  @NotNull
  static String formatTimestampWithSeconds(Date timestamp) {
    synchronized (FORMAL_TIMESTAMP_FORMAT_19) {
      return FORMAL_TIMESTAMP_FORMAT_19.format(timestamp);
    }
  }

  @NotNull
  static String formatTimestampWithMilliSeconds(Date timestamp) {
    synchronized (FORMAL_TIMESTAMP_FORMAT_23) {
      return FORMAL_TIMESTAMP_FORMAT_23.format(timestamp);
    }
  }

  @Nullable
  static Date parseTimestamp(String string) throws TimestampParsingException {
    if (string == null) return null;
    // The trimmed length alone picks the pattern: 0 gives null, 19 and 23 go to their formatters,
    // and any other length throws; a ParseException is wrapped with its cause kept.
    final String str = string.trim();
    final int n = str.length();
    try {
      switch (n) {
        case  0 : return null;
        case 19 : return parseTimestampWithSeconds(str);
        case 23 : return parseTimestampWithMilliSeconds(str);
        default : throw new TimestampParsingException("The string '" + str + "' is not a valid date or timestamp: the string length is incorrect");
      }
    }
    catch (ParseException pe) {
      throw new TimestampParsingException("The string '" + str + "' is not a valid date or timestamp: " + pe.getMessage(), pe); // NON-NLS
    }
  }

  static Date parseTimestampWithSeconds(String string) throws ParseException {
    synchronized (FORMAL_TIMESTAMP_FORMAT_19) {
      return FORMAL_TIMESTAMP_FORMAT_19.parse(string);
    }
  }

  static Date parseTimestampWithMilliSeconds(String string) throws ParseException {
    synchronized (FORMAL_TIMESTAMP_FORMAT_23) {
      return FORMAL_TIMESTAMP_FORMAT_23.parse(string);
    }
  }
}
