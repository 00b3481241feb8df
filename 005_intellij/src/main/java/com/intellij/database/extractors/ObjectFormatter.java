/*
 * Converts database cell values between raw driver objects and the objects kept in the data grid,
 * and turns them into either display text or dialect-specific literal text. It uses two converter
 * tables keyed by the value's runtime class. The static ourToObject table is filled in the static
 * initializer and drives objectToObject and convertRows. The per-instance myToString table is
 * filled in the constructor and drives objectToString, where forDisplay chooses between readable
 * text and literal output. In both paths, a missing converter or a null result leads to a retry
 * with the value's String.valueOf text. Date, time and number formatters are created lazily:
 * per-column ones go into a shared cache keyed by Column identity, and the rest are held in
 * instance fields set on first use.
 */
package com.intellij.database.extractors;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import com.intellij.database.extractors.tz.TimeZonedValue;
import com.intellij.database.model.DataType;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.impl.ZonedValue;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.CompositeFormatter;
import com.intellij.database.run.ui.grid.editors.DateAndTimeFormatter;
import com.intellij.database.run.ui.grid.editors.DateAndTimeFormatterDelegate;
import com.intellij.database.run.ui.grid.editors.DateDelegate;
import com.intellij.database.run.ui.grid.editors.EraDateAndTimeFormatter;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.NumberFormatter;
import com.intellij.database.run.ui.grid.editors.ShortZonedTimeDelegate;
import com.intellij.database.run.ui.grid.editors.ShortZonedTimestampDelegate;
import com.intellij.database.run.ui.grid.editors.TimeDelegate;
import com.intellij.database.run.ui.grid.editors.TimestampDelegate;
import com.intellij.database.run.ui.grid.editors.ZonedTimeDelegate;
import com.intellij.database.run.ui.grid.editors.ZonedTimestampDelegate;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.testFramework.BinaryLightVirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentClassMap;
import com.intellij.util.containers.ContainerUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.SignStyle;
import java.time.temporal.TemporalAccessor;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static java.time.temporal.ChronoField.*;

public class ObjectFormatter {

  /**
   * Byte arrays shorter than this are never probed by ImageIO, so short binary values never become
   * ImageInfo.
   */
  private static final int MIN_IMAGE_BYTES = 100;
  /**
   * Passed to setMaximumFractionDigits for every column number format, so values are not cut to
   * DecimalFormat's default of three fraction digits.
   */
  private static final int MAX_FRACTION_DIGITS = 340;

  /**
   * Together with H2_DEFAULT_PRECISION and the type name "DECIMAL", this marks columns whose
   * formatter gets zero minimum fraction digits instead of padding to the column scale.
   */
  private static final int H2_DEFAULT_SCALE = 32767;
  private static final int H2_DEFAULT_PRECISION = 65535;

  /**
   * Only the human-readable pattern text stored as the first half of each formatter pair; the real
   * parse and format rules are built separately in appendDate.
   */
  @NonNls private static final String DATE_PATTERN = "yyyy-MM-dd";
  /**
   * Appended to the time builder in initFormats to make the zoned time formats: an optional space,
   * then an optional offset such as "+02:00".
   */
  @NonNls private static final String TIME_ZONE_PATTERN = "[ ][xxx]";
  /**
   * Optional space plus era text, appended by both createEraFormatter overloads to build the
   * era-aware variant.
   */
  @NonNls private static final String ERA_PATTERN = "[ ][GGG]";

  /**
   * Fills myToString. Each converter gets the value, column, dialect and forDisplay flag. A
   * converter that returns null makes objectToString fall back to the String.valueOf text of the
   * value.
   */
  public ObjectFormatter() {
    myToString.register(String.class, new Converter<String, String>() {
      public String convert(String o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return o;
      }
    });
    // Elements are converted recursively with forDisplay always true and joined inside braces. In
    // display mode at most 100 elements are shown, so a 150-element array prints the first 100
    // followed by ",...". An empty array gives "{}" for display and "" otherwise.
    myToString.register(Object[].class, new Converter<Object[], String>() {
      public String convert(Object[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (o.length == 0) return forDisplay ? "{}" : "";
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        int len = Math.min(o.length, forDisplay ? 100 : o.length);
        for (int i = 0; i < len; i++) {
          if (i > 0) sb.append(",");
          sb.append(objectToString(o[i], column, dialect, true));
        }
        if (len < o.length) sb.append(",...");
        sb.append("}");
        return sb.toString();
      }
    });
    // In display mode, a 16-byte value in an Oracle RAW column is shown as hex. Every other array
    // goes through bytesToStringImpl with its own length as the whole length, so it is never
    // reported as partially loaded.
    myToString.register(byte[].class, new Converter<byte[], String>() {
      public String convert(byte[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (forDisplay && isOracleGUID(o, column, dialect)) return DialectUtils.toHexString(o);
        return bytesToStringImpl(o, o.length, dialect, forDisplay);
      }
    });
    myToString.register(char[].class, new Converter<char[], String>() {
      public String convert(char[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        String text = new String(o);
        return charToStringImpl(text, text.length(), forDisplay);
      }
    });
    // Reads at most the configured maximum LOB length through the 1-based getSubString, but passes
    // the real length on, so display text can show the full size and a truncation marker. Any
    // failure is returned as the exception's text instead of being thrown, and the LOB is freed in
    // every case.
    myToString.register(Clob.class, new Converter<Clob, String>() {
      public String convert(Clob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          long l = o.length();
          int trimmed = trimToMax(l);
          return charToStringImpl(trimmed > 0 ? o.getSubString(1, trimmed) : "", l, forDisplay);
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });
    // A truncated ClobInfo that carries no data is shown as the "(TYPE):size" placeholder rather
    // than as text.
    myToString.register(LobInfo.ClobInfo.class, new Converter<LobInfo.ClobInfo, String>() {
      public String convert(LobInfo.ClobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (o.isTruncated() && o.data == null) {
          return getValueNotLoadedString(column, dialect, o.length);
        }
        return charToStringImpl(o.data, o.length, forDisplay);
      }
    });
    // File-backed values always render as the size plus the backing file path in brackets,
    // whatever the forDisplay flag.
    myToString.register(LobInfo.FileClobInfo.class, new Converter<LobInfo.FileClobInfo, String>() {
      public String convert(LobInfo.FileClobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return CharOut.Util.newSink()
          .append(ExtractorsUtil.getPresentableSize(o.length))
          .append(" [").append(o.file.getPath()).append("]")
          .toString();
      }
    });
    // Mirrors the Clob converter: at most the maximum LOB length is read through 1-based getBytes,
    // and errors become text. The blob is freed afterwards whether or not reading succeeded.
    myToString.register(Blob.class, new Converter<Blob, String>() {
      public String convert(Blob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          long l = o.length();
          int trimmed = trimToMax(l);
          return bytesToStringImpl(o.getBytes(1, trimmed), l, dialect, forDisplay);
        }
        catch (Exception e) {
          return e.toString();
        }
        finally {
          LobInfo.freeLob(o);
        }
      }
    });
    // As for ClobInfo, a truncated BlobInfo without data becomes the size placeholder.
    myToString.register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, String>() {
      public String convert(LobInfo.BlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (o.isTruncated() && o.data == null) {
          return getValueNotLoadedString(column, dialect, o.length);
        }
        return bytesToStringImpl(o.data, o.length, dialect, forDisplay);
      }
    });
    myToString.register(LobInfo.FileBlobInfo.class, new Converter<LobInfo.FileBlobInfo, String>() {
      public String convert(LobInfo.FileBlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return CharOut.Util.newSink()
          .append(ExtractorsUtil.getPresentableSize(o.length))
          .append(" [").append(o.file.getPath()).append("]")
          .toString();
      }
    });
    // Uses the formatter cached for this column instance. dateToString may replace the result with
    // a boundary string derived from the epoch millis.
    myToString.register(Timestamp.class, new Converter<Timestamp, String>() {
      public String convert(Timestamp o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return dateToString(getTimestampFormat(column, dialect), o, o.getTime(), dialect, column);
      }
    });
    // Ignores column and dialect and always uses the shared time format, with no boundary-value
    // check.
    myToString.register(Time.class, new Converter<Time, String>() {
      public String convert(Time o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return getTimeFormat().format(o);
      }
    });
    // The formatter is chosen by the suffix of the column's reported class. For example,
    // "java.sql.Timestamp" selects the timestamp format and "java.sql.Time" selects the time
    // format. A null column or class, or any other class, selects the date format.
    myToString.register(Date.class, new Converter<Date, String>() {
      public String convert(Date o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        Formatter format =
          column == null || column.clazz == null ? getDateFormat(column, dialect) :
          column.clazz.endsWith("Timestamp") ? getTimestampFormat(column, dialect) :
          column.clazz.endsWith("Time") ? getTimeFormat()
          : getDateFormat(column, dialect);
        return dateToString(format, o, o.getTime(), dialect, column);
      }
    });
    // BigInteger goes through the shared big-integer format, so the column's scale and fraction
    // settings play no part.
    myToString.register(BigInteger.class, new Converter<BigInteger, String>() {
      public String convert(BigInteger o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return getBigIntFormat().format(o);
      }
    });
    // Other numbers use the per-column decimal format, which pads to the column scale: a scale-2
    // column prints 5 as "5.00".
    myToString.register(Number.class, new Converter<Number, String>() {
      public String convert(Number o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return getDecimalFormat(column).format(o);
      }
    });
    // Display mode, or an image without bytes, gives a summary. For example, format "png" at 640
    // by 480 becomes "640x480 PNG image " plus the presentable size. Otherwise the stored bytes go
    // to bytesToStringImpl in literal mode.
    myToString.register(ImageInfo.class, new Converter<ImageInfo, String>() {
      public String convert(ImageInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (forDisplay || o.bytes == null) {
          return o.width + "x" + o.height + " " + StringUtil.toUpperCase(o.format) + " image " + ExtractorsUtil.getPresentableSize(o.size);
        }
        return bytesToStringImpl(o.bytes, o.size, dialect, false);
      }
    });
    // Display shows the decoded text. Literal mode emits the dialect's binary literal of the
    // original bytes, so the stored bytes, not the decoded text, are what gets written back.
    myToString.register(TextInfo.class, new Converter<TextInfo, String>() {
      public String convert(TextInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return forDisplay ? o.text : bytesToString(o.bytes, dialect, false);
      }
    });
    // Only hstore columns are handled here. Any other Map returns null and falls back to its
    // String.valueOf text.
    myToString.register(Map.class, new Converter<Map, String>() {
      @Override
      public String convert(Map o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return isHstore(column) ? hstoreToString(o, forDisplay) : null;
      }
    });

    // Only literal output for a Transact-SQL family uses "1"/"0". Every other case prints
    // "true"/"false". The dialect is dereferenced only when forDisplay is false.
    myToString.register(Boolean.class, new Converter<Boolean, String>() {
      @Override
      public String convert(Boolean o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (forDisplay) return String.valueOf(o);

        DatabaseFamilyId familyId = dialect.getFamilyId();
        if (familyId.isTransactSql()) {
          return o ? "1" : "0";
        }
        return String.valueOf(o);
      }
    });
    // Formatting uses the shared short zoned timestamp format. The boundary check uses the millis
    // of the wrapped Timestamp.
    myToString.register(TimeZonedTimestamp.class, new Converter<TimeZonedTimestamp, String>() {
      @Override
      public String convert(TimeZonedTimestamp o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return dateToString(getShortZonedTimestampFormat(column, dialect), o, o.getValue().getTime(), dialect, column);
      }
    });
    myToString.register(TimeZonedTime.class, new Converter<TimeZonedTime, String>() {
      @Override
      public String convert(TimeZonedTime o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return getShortZonedTimeFormat().format(o);
      }
    });
    // Pairs the driver's value with its string form, as a zoned time or a zoned timestamp
    // depending on the column. The casts require the wrapped value to be a Time or a Timestamp
    // respectively.
    myToString.register(ZonedValue.class, new Converter<ZonedValue, String>() {
      @Override
      public String convert(ZonedValue o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        String stringRepresentation = o.getStringRepresentation();
        Serializable serializable = o.getValue();
        boolean isTimeTz = DbImplUtil.isZonedTimeColumn(column, dialect);
        TimeZonedValue<?> zonedValue = isTimeTz
                             ? new TimeZonedTime((Time)serializable, stringRepresentation)
                             : new TimeZonedTimestamp((Timestamp)serializable, stringRepresentation);
        return isTimeTz ? getZonedTimeFormat().format(zonedValue) : getZonedTimestampFormat(column, dialect).format(zonedValue);
      }
    });
  }

  /**
   * The dialect family is checked first, and the column's type name is read only for 16-byte
   * arrays.
   */
  private static boolean isOracleGUID(byte[] o, DataConsumer.Column column, DatabaseDialect dialect) {
    return dialect.getFamilyId().isOracle() && o != null && o.length == 16 && "RAW".equals(column.typeName);
  }

  /**
   * Both checks are exact and case-sensitive: the type name must be "hstore" and the reported
   * class must be "java.util.Map".
   */
  public static boolean isHstore(@NotNull DataConsumer.Column column) {
    return "hstore".equals(column.typeName) && "java.util.Map".equals(column.clazz);
  }

  /**
   * True only for the MySQL or PostgreSQL families when the type name is "json" or "jsonb",
   * compared ignoring case.
   */
  public static boolean isJson(@NotNull DataConsumer.Column column, DatabaseFamilyId family) {
    return (family.isMysql() || family.isPostgres()) &&  StringUtil.findIgnoreCase(column.typeName, "json", "jsonb");
  }

  /**
   * Any column whose JDBC type is ARRAY qualifies; no dialect is checked.
   */
  public static boolean isPostgresArray(@NotNull DataConsumer.Column column) {
    return column.type == Types.ARRAY;
  }

  /**
   * Exact, case-sensitive comparison with "bytea".
   */
  public static boolean isBinaryTextColumn(@NotNull DataConsumer.Column column) {
    return StringUtil.equals("bytea", column.typeName);
  }

  /**
   * Matches the listed built-in range type names ignoring case; other type names, including
   * user-defined range types, return false.
   */
  public static boolean isPostgresRangeType(@NotNull DataConsumer.Column column) {
    return StringUtil.findIgnoreCase(column.typeName,
                                    "int4range", "int8range", "numrange", "tsrange",
                                    "tstzrange", "daterange"
    );
  }

  /**
   * Whitespace, a comma, '=' or '>' anywhere in a key or value forces it into double quotes.
   */
  private static final Pattern PG_HSTORE_REQUIRES_QUOTATION = Pattern.compile("\\s|,|=|>");
  /**
   * Writes each entry as "key => value" in the map's iteration order, separated by ",\n" for
   * display or ", " otherwise. A null value is written as the text null. Quotes are escaped only
   * in literal mode. For example, key "b c" with a null value becomes "b c" => null.
   */
  private static String hstoreToString(Map<String, String> hstore, boolean forDisplay) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (Map.Entry<String, String> entry : hstore.entrySet()) {
      if (!first) {
        sb.append(',');
        sb.append(forDisplay ? '\n' : ' ');
      }
      appendHstoreValue(sb, entry.getKey(), !forDisplay, false);
      sb.append(" => ");
      appendHstoreValue(sb, StringUtil.notNullize(entry.getValue(), "null"), !forDisplay, false);

      first = false;
    }
    return sb.toString();
  }

  /**
   * Returns the same builder for chaining. For example, "x y" matches the pattern and is written
   * as "x y" with surrounding quotes, with inner quotes escaped when escape is true.
   */
  public static StringBuilder appendHstoreValue(StringBuilder sb, String value, boolean escape, boolean forceQuotation) {
    boolean requiresQuotation = forceQuotation || PG_HSTORE_REQUIRES_QUOTATION.matcher(value).find();
    if (requiresQuotation) sb.append('"');
    sb.append(escape ? StringUtil.escapeQuotes(value) : value);
    if (requiresQuotation) sb.append('"');
    return sb;
  }

  /**
   * A non-null boundary string from the resolver takes precedence over normal formatting; time is
   * the value in epoch millis.
   */
  private static String dateToString(@NotNull Formatter formatter,
                                     @NotNull Object value,
                                     long time,
                                     @Nullable DatabaseDialect dialect,
                                     @Nullable Column column) {
    String boundaryString = BoundaryValueResolver.getBoundaryString(dialect, column, time);

    return boundaryString == null ? formatter.format(value) : boundaryString;
  }

  /**
   * Text is returned unchanged unless it is for display and only part of it was loaded. In that
   * case valueToString adds the whole and loaded sizes and a trailing "...".
   */
  @NotNull
  private static String charToStringImpl(@NotNull String text,
                                         long wholeLength,
                                         boolean forDisplay) {
    return forDisplay && text.length() != wholeLength ? valueToString(text, text.length(), wholeLength) : text;
  }

  /**
   * If the whole value was loaded (its length matches and is below the maximum LOB length) and it
   * decodes as clean UTF-8 text, that text is returned in both modes. Otherwise display mode shows
   * the decoded text, or hex if decoding fails, behind a size header. Literal mode emits the
   * dialect's binary literal. UTF-8 decoding is skipped entirely for partly loaded literal output.
   */
  @NotNull
  protected String bytesToStringImpl(@NotNull byte[] o, long wholeLength, final DatabaseDialect dialect, boolean forDisplay) {
    boolean truncated = wholeLength != o.length;
    boolean wholeValueLoaded = !truncated && o.length < DatabaseSettings.getSettings().getMaxLobLength();
    String stringValue = !wholeValueLoaded && !forDisplay ? null : tryDecodeString(o, CharsetToolkit.UTF8_CHARSET);
    if (wholeValueLoaded && stringValue != null) {
      return stringValue;
    }
    else if (forDisplay) {
      stringValue = stringValue != null ? stringValue : bytesToString(o, dialect, true);
      return valueToString(stringValue, o.length, wholeLength);
    }
    else {
      return bytesToString(o, dialect, false);
    }
  }

  /**
   * Produces "(" + upper-cased type + "):" + presentable size. The type comes from the dialect
   * when one is given, otherwise from the column's type name or "unknown". The column must be
   * non-null because asDataType is always called.
   */
  private static String getValueNotLoadedString(final Column column, final DatabaseDialect dialect, long wholeValueSize) {
    final DataType dataType = column.asDataType();
    String type = dialect != null ? dialect.getTypeName(dataType) : StringUtil.notNullize(column.typeName, "unknown");
    return "(" + StringUtil.toUpperCase(type) + "):" + ExtractorsUtil.getPresentableSize(wholeValueSize);
  }

  /**
   * For a whole length of 2048 and a loaded length of 1024, the result is size(2048) + " (" +
   * size(1024) + " loaded)\n" + value + "...". When nothing was cut, it is just the size header, a
   * newline and the value.
   */
  private static String valueToString(String value, long loadedLength, long wholeLength) {
    boolean truncated = wholeLength != loadedLength;

    CharOut out = CharOut.Util.newSink();
    out.append(ExtractorsUtil.getPresentableSize(wholeLength));
    if (!truncated) {
      out.append("\n").append(value);
    }
    else {
      out.append(" (").append(ExtractorsUtil.getPresentableSize(loadedLength)).append(" loaded")
        .append(")\n")
        .append(value)
        .append("...");
    }
    return out.toString();
  }

  /**
   * register casts each typed converter to take Object. The class passed in must therefore match
   * the converter's input type, because values are dispatched to it by runtime class.
   */
  private static class MyMap<T> extends ConcurrentClassMap<Converter<Object, T>> {
    public <X> void register(@NotNull Class<X> aClass, Converter<X, T> value) {
      //noinspection unchecked
      super.put(aClass, (Converter<Object, T>)value);
    }
  }

  /**
   * Shared by every instance; filled only in the static initializer.
   */
  private static final MyMap<Object> ourToObject = new MyMap<Object>();
  /**
   * Filled in the constructor, so each instance holds its own set of string converters.
   */
  private final MyMap<String> myToString = new MyMap<String>();

  /**
   * Keyed by Column identity, so two equal but distinct Column objects get separate entries.
   * Values are held softly and may be dropped under memory pressure. The map is shared by all
   * instances and all formatter kinds, so a column keeps whichever formatter was stored for it
   * first.
   */
  private static final ConcurrentMap<Column, Formatter> ourFormatCache = ContainerUtil.createConcurrentSoftMap(
    10, 0.75f, Runtime.getRuntime().availableProcessors(), ContainerUtil.identityStrategy());

  /**
   * Built from the column and dialect of the first call, then reused for every later column and
   * dialect.
   */
  private Formatter myDateFormat;
  /**
   * The time, zoned-time and number formats are all set together by initFormats, which treats a
   * non-null myTimeFormat as already initialized.
   */
  private DateAndTimeFormatter<Time, LocalTime> myTimeFormat;
  private DateAndTimeFormatter<TimeZonedTime, TemporalAccessor> myZonedTimeFormat;
  private DateAndTimeFormatter<TimeZonedTime, TemporalAccessor> myShortZonedTimeFormat;
  /**
   * Like myDateFormat, this is created once from the first column and dialect it is asked for.
   */
  private EraDateAndTimeFormatter myShortZonedTimestampFormat;
  private NumberFormatter myNumberFormat;
  private NumberFormatter myBigIntFormat;

  /**
   * Shared signature for both tables. A null return signals that the value was not handled, so
   * callers fall back to the value's string form.
   */
  interface Converter<X, V> {
    V convert(X o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay);
  }

  static {
    // Identity entries keep the value as it is. The other entries wrap, detect or re-type values
    // into what the grid stores. objectToObject always calls these with GenericDialect and
    // forDisplay false.
    Converter<Object, Object> identity = new Converter<Object, Object>() {
      public Object convert(Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return o;
      }
    };
    ourToObject.put(Object[].class, identity);
    ourToObject.put(TimeZonedValue.class, identity);
    ourToObject.put(LobInfo.ClobInfo.class, identity);
    // A truncated blob is kept as is. A fully loaded one is probed first as an image and then as
    // text, and it stays a BlobInfo if neither matches.
    ourToObject.register(LobInfo.BlobInfo.class, new Converter<LobInfo.BlobInfo, Object>() {
      public Object convert(LobInfo.BlobInfo o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (o.isTruncated()) return o;
        Object detectedObject = tryDetectObject(o.data);
        return ObjectUtils.chooseNotNull(detectedObject, o);
      }
    });
    ourToObject.put(Boolean.class, identity);
    ourToObject.put(Number.class, identity);
    ourToObject.put(Timestamp.class, identity);
    ourToObject.put(Time.class, identity);

    // The zoned-time test always uses the PostgreSQL dialect, whatever dialect is passed.
    // Otherwise the driver's string is parsed from position 0 with a zoned timestamp formatter
    // built for the column.
    ourToObject.register(ZonedValue.class, new Converter<ZonedValue, Object>() {
      @Override
      public Object convert(ZonedValue o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        String stringValue = o.getStringRepresentation();
        return DbImplUtil.isZonedTimeColumn(column, PostgresDialect.INSTANCE) ? new TimeZonedTime((Time)o.getValue(), stringValue) :
               newZonedTimestampFormat(column, dialect).parse(stringValue, new ParsePosition(0));

      }
    });

    // Re-creates the value as a Timestamp or Time from its epoch millis when the column's reported
    // class ends with that name; otherwise the Date is kept.
    ourToObject.register(Date.class, new Converter<Date, Object>() {
      public Object convert(Date o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        if (column != null && column.clazz != null && column.clazz.endsWith("Timestamp")) return new Timestamp(o.getTime());
        if (column != null && column.clazz != null && column.clazz.endsWith("Time")) return new Time(o.getTime());
        return o;
      }
    });

    // Checks in this order: image, then text, then a LobInfo capped at the configured maximum LOB
    // length.
    ourToObject.register(byte[].class, new Converter<byte[], Object>() {
      public Object convert(byte[] o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        Object detectedObject = tryDetectObject(o);
        return detectedObject != null ? detectedObject : LobInfo.fromByteArray(o, DatabaseSettings.getSettings().getMaxLobLength());
      }
    });
    // A failure is returned as the exception object itself, so the bad LOB becomes the cell value
    // instead of aborting the row.
    ourToObject.register(Clob.class, new Converter<Clob, Object>() {
      public Object convert(Clob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          return LobInfo.fromClob(o, DatabaseSettings.getSettings().getMaxLobLength());
        }
        catch (Exception e) {
          return e;
        }
      }
    });
    ourToObject.register(Blob.class, new Converter<Blob, Object>() {
      public Object convert(Blob o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        try {
          return LobInfo.fromBlob(o, DatabaseSettings.getSettings().getMaxLobLength());
        }
        catch (Exception e) {
          return e;
        }
      }
    });
    // Every String value, including the String.valueOf fallback from objectToObject, ends up as
    // whatever LobInfo.fromString produces for the maximum LOB length.
    ourToObject.register(String.class, new Converter<String, Object>() {
      public Object convert(String o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return LobInfo.fromString(o, DatabaseSettings.getSettings().getMaxLobLength());
      }
    });
    // Non-hstore maps return null, so objectToObject retries with their String.valueOf text.
    ourToObject.register(Map.class, new Converter<Map, Object>() {
      public Object convert(Map o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
        return isHstore(column)? o: null;
      }
    });

    // Reserved cell values pass through unchanged only when there is no application or in
    // unit-test mode. Otherwise they take the string fallback.
    Application application = ApplicationManager.getApplication();
    if(application == null || application.isUnitTestMode()){
      ourToObject.register(ReservedCellValue.class, new Converter<ReservedCellValue, Object>() {
        public Object convert(ReservedCellValue o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
          return o;
        }
      });
    }
  }

  /**
   * Header data of a detected image. bytes may be null, and then createImage returns null and both
   * string modes print the summary.
   */
  public static class ImageInfo {
    public final String format;
    public final int width;
    public final int height;
    public final int size;
    public final byte[] bytes;

    public ImageInfo(@NotNull String format, int width, int height, int size, @Nullable byte[] bytes) {
      this.format = format;
      this.width = width;
      this.height = height;
      this.size = size;
      this.bytes = bytes;
    }

    @Nullable
    public BufferedImage createImage() {
      return bytes != null ? readImage(bytes) : null;
    }

    /**
     * Byte content is compared with Arrays.equals, so two instances built from equal but separate
     * arrays are equal.
     */
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ImageInfo imageInfo = (ImageInfo)o;

      if (width != imageInfo.width) return false;
      if (height != imageInfo.height) return false;
      if (size != imageInfo.size) return false;
      if (!format.equals(imageInfo.format)) return false;
      if (!Arrays.equals(bytes, imageInfo.bytes)) return false;

      return true;
    }

    /**
     * Consistent with equals: the array contributes its content hash, or 0 when null.
     */
    public int hashCode() {
      int result = format.hashCode();
      result = 31 * result + width;
      result = 31 * result + height;
      result = 31 * result + size;
      result = 31 * result + (bytes != null ? Arrays.hashCode(bytes) : 0);
      return result;
    }
  }

  /**
   * Text decoded from a byte value, kept together with the original bytes so literal output can
   * reproduce them exactly.
   */
  public static class TextInfo {
    public final String text;
    public final byte[] bytes;

    public TextInfo(@NotNull String text, @NotNull byte[] bytes) {
      this.text = text;
      this.bytes = bytes;
    }

    /**
     * Equal when both the decoded text and the byte content match.
     */
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      TextInfo textInfo = (TextInfo)o;

      if (!text.equals(textInfo.text)) return false;
      if (!Arrays.equals(bytes, textInfo.bytes)) return false;

      return true;
    }

    public int hashCode() {
      int result = text.hashCode();
      result = 31 * result + Arrays.hashCode(bytes);
      return result;
    }
  }

  /**
   * A value whose class has no converter, or whose converter returns null, is replaced by its
   * String.valueOf text and converted again through the String entry.
   */
  @Nullable
  public static Object objectToObject(@Nullable Object o, DataConsumer.Column column) {
    if (o == null) return null;
    Converter<Object,Object> converter = ourToObject.get(o.getClass());
    Object result = converter != null ? converter.convert(o, column, GenericDialect.INSTANCE, false) : null;
    if (result != null) return result;
    return objectToObject(String.valueOf(o), column);
  }

  /**
   * Converts values in place. Nothing is done when columns is null. Null rows, and rows whose
   * value count differs from the column count, are left untouched.
   */
  public static void convertRows(@NotNull List<DataConsumer.Row> rows, @Nullable List<DataConsumer.Column> columns) {
    if (columns == null) return;
    for (DataConsumer.Row row : rows) {
      if (row == null) continue;
      if (row.values.length != columns.size()) continue;
      for (int i = 0; i < row.values.length; i++) {
        row.values[i] = objectToObject(row.values[i], columns.get(i));
      }
    }
  }

  @Nullable
  @NonNls
  public String objectToString(@Nullable Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
    if (o == null) return null;
    Converter<Object,String> converter = myToString.get(o.getClass());
    String result = converter != null ? converter.convert(o, column, dialect, forDisplay) : null;
    result = result != null ? result : objectToString(String.valueOf(o), column, dialect, forDisplay);
    return ObjectUtils.assertNotNull(result);
  }

  /**
   * Reads the cell for this column from the row, then formats it through objectToString.
   */
  @Nullable
  public String getValueLiteral(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
    Object value = column.getValue(row);
    return objectToString(value, column, dialect, forDisplay);
  }

  @NotNull
  public String getPlainValue(@NotNull DataConsumer.Column column, @NotNull DataConsumer.Row row, DatabaseDialect dialect) {
    return getPlainValue(column.getValue(row), column, dialect);
  }

  /**
   * Display text of the value; a null value is shown as the text "null".
   */
  @NotNull
  public String getPlainValue(@Nullable Object object, @NotNull DataConsumer.Column column, DatabaseDialect dialect) {
    String literal = objectToString(object, column, dialect, true);
    return literal == null? "null": literal;
  }

  /**
   * Probes for an image first, then for text; returns null if neither matches.
   */
  @Nullable
  private static Object tryDetectObject(byte[] bytes) {
    ImageInfo image = tryDetectImage(bytes);
    if (image != null) return image;
    
    TextInfo text = tryDetectString(bytes);

    if (text != null) return text;
    return null;
  }

  /**
   * Returns null when content guessing finds no text encoding. Otherwise the text is read from the
   * bytes by the platform's text loader and kept with the original bytes.
   */
  @Nullable
  private static TextInfo tryDetectString(byte[] bytes) {
    BinaryLightVirtualFile file = new BinaryLightVirtualFile("detect-string", bytes);
    Trinity<Charset, CharsetToolkit.GuessedEncoding, byte[]> guessed = LoadTextUtil.guessFromContent(file, bytes, bytes.length);
    return guessed == null ? null : new TextInfo(LoadTextUtil.getTextByBinaryPresentation(bytes, file).toString(), bytes);
  }

  /**
   * Decoding is strict, so malformed or unmappable input throws and yields null. Decoded text is
   * also rejected if it contains any control character below 32 other than newline, carriage
   * return or tab; a 0x00 byte, for example, makes it null.
   */
  @Nullable
  private static String tryDecodeString(@NotNull byte[] bytes, @NotNull Charset charset) {
    CharsetDecoder d = charset.newDecoder();
    d.onMalformedInput(CodingErrorAction.REPORT);
    d.onUnmappableCharacter(CodingErrorAction.REPORT);
    try {
      CharBuffer buf = d.decode(ByteBuffer.wrap(bytes));
      boolean bad = false;
      for (int i = 0, len = buf.length(); !bad && i < len; i++) {
        char c = buf.charAt(i);
        bad = c < 32 && c != '\n' && c != '\r' && c != '\t';
      }
      if (bad) return null;
      return buf.toString();
    }
    catch (CharacterCodingException ignored) {
    }
    return null;
  }

  /**
   * Reads only the format name and the size of image index 0, not the pixels; size records the
   * whole array length.
   */
  @Nullable
  private static ImageInfo tryDetectImage(byte[] bytes) {
    return extractImageData(bytes, new ImageDataExtractor<ImageInfo>() {
      @Override
      public ImageInfo extract(ImageReader reader) throws Exception {
        String format = reader.getFormatName();
        int width = reader.getWidth(0);
        int height = reader.getHeight(0);
        return new ImageInfo(format, width, height, bytes.length, bytes);
      }
    });
  }

  @Nullable
  private static BufferedImage readImage(byte[] bytes) {
    return extractImageData(bytes, new ImageDataExtractor<BufferedImage>() {
      @Override
      public BufferedImage extract(ImageReader reader) throws Exception {
        return reader.read(0, reader.getDefaultReadParam());
      }
    });
  }

  /**
   * Only the first matching ImageIO reader is used, with forward-only seeking and metadata
   * ignored. The reader and stream are always released. No reader, or any exception, gives null.
   */
  private static <T> T extractImageData(byte[] bytes, @NotNull ImageDataExtractor<T> dataExtractor) {
    if (bytes.length < MIN_IMAGE_BYTES) return null; // too small to be treated as an image
    try {
      ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
      Iterator<ImageReader> readers = stream != null ? ImageIO.getImageReaders(stream) : ContainerUtil.<ImageReader>emptyIterator();
      ImageReader reader = readers.hasNext() ? readers.next() : null;
      try {
        if (reader != null) {
          reader.setInput(stream, true, true);
          return dataExtractor.extract(reader);
        }
      }
      finally {
        if (reader != null) reader.dispose();
        if (stream != null) stream.close();
      }
    }
    catch (Exception ignored) {}
    return null;
  }


  /**
   * Lets tryDetectImage and readImage share the reader setup and cleanup in extractImageData while
   * pulling different data from the reader.
   */
  private static abstract class ImageDataExtractor<T> {
    public abstract T extract(ImageReader reader) throws Exception;
  }

  /**
   * Each of these getters calls initFormats first, so callers never see the uninitialized null
   * fields.
   */
  public DateAndTimeFormatter getTimeFormat() {
    initFormats();
    return myTimeFormat;
  }

  public DateAndTimeFormatter getZonedTimeFormat() {
    initFormats();
    return myZonedTimeFormat;
  }

  public DateAndTimeFormatter getShortZonedTimeFormat() {
    initFormats();
    return myShortZonedTimeFormat;
  }

  /**
   * Built with the zone-bearing pattern and a resolver that never returns boundary strings, so no
   * boundary substitution happens inside this formatter.
   */
  public EraDateAndTimeFormatter getShortZonedTimestampFormat(Column column, DatabaseDialect dialect) {
    if (myShortZonedTimestampFormat == null) {
      myShortZonedTimestampFormat =
        createEraFormatter(getDateTimeFormatterWithPattern(column, dialect, true),
                           new ShortZonedTimestampDelegate(),
                           BoundaryValueResolver.ALWAYS_NULL);
    }
    return myShortZonedTimestampFormat;
  }

  /**
   * Returns any formatter already cached for this column instance. If another caller stores one
   * first, putIfAbsent keeps that one and this call returns its own.
   */
  public Formatter getTimestampFormat(@NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    Formatter format = ourFormatCache.get(column);
    if (format != null) return format;

    Formatter result = newTimestampFormat(column, dialect);
    ourFormatCache.putIfAbsent(column, result);
    return result;
  }

  /**
   * Only a cached CompositeFormatter is reused. If the column already holds another formatter
   * kind, a new one is built on every call, because putIfAbsent never replaces the existing entry.
   */
  public CompositeFormatter getZonedTimestampFormat(@NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    Formatter format = ourFormatCache.get(column);
    if (format instanceof CompositeFormatter) return (CompositeFormatter)format;

    CompositeFormatter result = newZonedTimestampFormat(column, dialect);
    ourFormatCache.putIfAbsent(column, result);
    return result;
  }

  public Formatter getDateFormat(@Nullable DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    if (myDateFormat != null) return myDateFormat;
    myDateFormat = newDateFormat(column, dialect);
    return myDateFormat;
  }

  /**
   * Always builds with the PostgreSQL dialect, and returns whatever formatter is cached for the
   * column, of any kind.
   */
  public Formatter getZonedPostgresTimestampFormat(@NotNull DataConsumer.Column column) {
    Formatter format = ourFormatCache.get(column);
    if (format != null) return format;

    Formatter result = newPostgresZonedTimestampFormat(getDateTimeFormatterWithPattern(column, PostgresDialect.INSTANCE, false), column,
                                                       new ZonedTimestampDelegate());
    ourFormatCache.putIfAbsent(column, result);
    return result;
  }


  /**
   * PostgreSQL gets an era-aware formatter with its boundary resolver. Other families get a plain
   * formatter without era text.
   */
  private static Formatter newTimestampFormat(@NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    return dialect.getFamilyId().isPostgres() ?
           createEraFormatter(getDateTimeFormatterWithPattern(column, dialect, false),
                              new TimestampDelegate(),
                              BoundaryValueResolver.getResolver(dialect, column)) :
           new DateAndTimeFormatter<Timestamp, TemporalAccessor>(getDateTimeFormatterWithPattern(column, dialect, false),
                                                                 new TimestampDelegate());
  }

  /**
   * The base pattern is built without an offset; newPostgresZonedTimestampFormat adds the optional
   * offset itself.
   */
  private static CompositeFormatter newZonedTimestampFormat(@NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    return newPostgresZonedTimestampFormat(getDateTimeFormatterWithPattern(column, dialect, false), column, new ZonedTimestampDelegate());
  }

  /**
   * Same date builder for every family. Only PostgreSQL gets the era-aware pair built from it.
   */
  private static Formatter newDateFormat(@Nullable DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    StringBuilder stringBuilder = new StringBuilder();
    DateTimeFormatterBuilder formatterBuilder = new DateTimeFormatterBuilder();

    appendDate(stringBuilder, formatterBuilder);
    return dialect.getFamilyId().isPostgres() ?
           createEraFormatter(stringBuilder, formatterBuilder, column, dialect) :
           new DateAndTimeFormatter<Date, LocalDate>(Pair.create(stringBuilder.toString(), toFormatter(formatterBuilder)), new DateDelegate());
  }

  /**
   * The regular formatter must be built before ERA_PATTERN is appended, because appendPattern
   * changes the same builder. Both variants share the same pattern text.
   */
  private static EraDateAndTimeFormatter createEraFormatter(@NotNull StringBuilder stringBuilder,
                                                            @NotNull DateTimeFormatterBuilder formatterBuilder,
                                                            @Nullable Column column,
                                                            @NotNull DatabaseDialect dialect) {
    DateAndTimeFormatter<Date, LocalDate> regular =
      new DateAndTimeFormatter<Date, LocalDate>(Pair.create(stringBuilder.toString(), toFormatter(formatterBuilder)),
                                                new DateDelegate(), BoundaryValueResolver.getResolver(dialect, column));
    formatterBuilder.appendPattern(ERA_PATTERN);

    DateAndTimeFormatter<Date, LocalDate> era =
      new DateAndTimeFormatter<Date, LocalDate>(Pair.create(stringBuilder.toString(), toFormatter(formatterBuilder)),
                                                new DateDelegate(), BoundaryValueResolver.getResolver(dialect, column));
    return new EraDateAndTimeFormatter(regular, era);
  }

  /**
   * The era variant wraps the regular formatter in a new builder and adds optional era text. The
   * delegate and resolver are shared by both variants.
   */
  private static <T, V extends TemporalAccessor> EraDateAndTimeFormatter createEraFormatter(@NotNull Pair<String, DateTimeFormatter> regular,
                                                                                            @NotNull DateAndTimeFormatterDelegate<T, V> delegate,
                                                                                            @NotNull BoundaryValueResolver resolver) {
    DateTimeFormatter era = toFormatter(new DateTimeFormatterBuilder().append(regular.getSecond()).appendPattern(ERA_PATTERN));

    Pair<String, DateTimeFormatter> eraPair = Pair.create(regular.getFirst(), era);
    return new EraDateAndTimeFormatter(
      new DateAndTimeFormatter<T, V>(regular, delegate, resolver),
      new DateAndTimeFormatter<T, V>(eraPair, delegate, resolver));
  }

  /**
   * Builds two offset styles. "+HH:MM:ss" prints an offset of +05:00 as "+05:00", while "+HH:mm"
   * prints it as "+05". Both print a zero offset as "+00". Each offset is optional and parsed
   * leniently, and each style is wrapped in an era pair. The CompositeFormatter gets the full
   * variant twice and the short one once.
   */
  private static <T, V extends TemporalAccessor> CompositeFormatter newPostgresZonedTimestampFormat(@NotNull Pair<String, DateTimeFormatter> pair,
                                                                                                    @NotNull Column column,
                                                                                                    @NotNull DateAndTimeFormatterDelegate<T, V> delegate) {
    DateTimeFormatter full = toFormatter(new DateTimeFormatterBuilder()
                                           .append(pair.getSecond())
                                           .optionalStart()
                                           .parseLenient()
                                           .appendPattern("[ ]")
                                           .appendOffset("+HH:MM:ss", "+00")
                                           .optionalEnd()
                                           .parseStrict());

    DateTimeFormatter shortFormatter = toFormatter(new DateTimeFormatterBuilder()
                                                     .append(pair.getSecond())
                                                     .optionalStart()
                                                     .parseLenient()
                                                     .appendPattern("[ ]")
                                                     .appendOffset("+HH:mm", "+00")
                                                     .optionalEnd()
                                                     .parseStrict());

    BoundaryValueResolver postgres = BoundaryValueResolver.getResolver(PostgresDialect.INSTANCE, column);

    Formatter fullEra = createEraFormatter(Pair.create(pair.getFirst(), full), delegate, postgres);
    Formatter shortEra = createEraFormatter(Pair.create(pair.getFirst(), shortFormatter), delegate, postgres);

    return new CompositeFormatter(fullEra, fullEra, shortEra);
  }

  /**
   * For scale 3, the pattern text is "yyyy-MM-dd HH:mm:ss.fff". Parsing accepts an optional space
   * between date and time. With zone set, an optional " +HH:MM:ss" offset is added, printed as
   * "+00:00" when zero; the pattern text never shows it.
   */
  private static Pair<String, DateTimeFormatter> getDateTimeFormatterWithPattern(@NotNull Column column,
                                                                                 @NotNull DatabaseDialect dialect,
                                                                                 boolean zone) {

    DateTimeFormatterBuilder formatterBuilder = new DateTimeFormatterBuilder();
    StringBuilder stringBuilder = new StringBuilder();

    appendDate(stringBuilder, formatterBuilder);
    appendTime(stringBuilder.append(' '), formatterBuilder.appendPattern("[ ]"));
    appendFraction(stringBuilder, formatterBuilder, calculateScale(column, dialect));

    if (zone) {
      formatterBuilder.optionalStart()
        .appendLiteral(" ")
        .appendOffset("+HH:MM:ss", "+00:00")
        .optionalEnd();
    }

    return Pair.create(stringBuilder.toString(), toFormatter(formatterBuilder));
  }

  /**
   * The year is YEAR_OF_ERA with 4 to 7 digits and no sign, so year 5 prints as "0005" and years
   * before the common era rely on the era suffix. Month and day always take two digits.
   */
  private static void appendDate(@NotNull StringBuilder stringBuilder, @NotNull DateTimeFormatterBuilder formatterBuilder) {
    stringBuilder.append(DATE_PATTERN);
    formatterBuilder.appendValue(YEAR_OF_ERA, 4, 7, SignStyle.NEVER)
      .appendLiteral('-')
      .appendValue(MONTH_OF_YEAR, 2)
      .appendLiteral('-')
      .appendValue(DAY_OF_MONTH, 2);
  }

  /**
   * Every part and separator is optional under lenient parsing, so parsing tolerates input with
   * parts left out, while formatting prints all three fields.
   */
  private static void appendTime(@NotNull StringBuilder stringBuilder, @NotNull DateTimeFormatterBuilder formatterBuilder) {
    stringBuilder.append("HH:mm:ss");
    formatterBuilder.parseLenient()
      .optionalStart()
      .appendValue(HOUR_OF_DAY, 2)
      .optionalEnd()
      .optionalStart()
      .appendLiteral(":")
      .optionalEnd()
      .optionalStart()
      .appendValue(MINUTE_OF_HOUR, 2)
      .optionalEnd()
      .optionalStart()
      .appendLiteral(":")
      .optionalEnd()
      .optionalStart()
      .appendValue(SECOND_OF_MINUTE, 2)
      .optionalEnd()
      .parseStrict();
  }

  /**
   * For MySQL DATETIME/TIMESTAMP columns, the scale is derived from the precision: 23 gives 3, and
   * 19 gives -1, which is clamped to 0. The result is always between 0 and 9.
   */
  private static int calculateScale(@NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect) {
    int scale = column.scale;
    if (dialect.getFamilyId().isMysql()
        && column.type == Types.TIMESTAMP
        && (StringUtil.equalsIgnoreCase("datetime", column.typeName)
            || StringUtil.equalsIgnoreCase("timestamp", column.typeName))) {
      scale = column.precision - 20;
    }
    return Math.min(9, Math.max(0, scale));
  }

  /**
   * Adds nothing for scale 0. For scale 3 it adds ".fff" to the text and a three-digit nano
   * fraction with a decimal point. Lenient parsing accepts 0 to 9 fraction digits.
   */
  private static void appendFraction(@NotNull StringBuilder stringBuilder, @NotNull DateTimeFormatterBuilder formatterBuilder, int scale) {
    stringBuilder.append(scale > 0 ? "." : "");
    for (int i = 0; i < scale; i++) stringBuilder.append('f');
    if (scale > 0) {
      formatterBuilder
        .parseLenient()
        .appendFraction(NANO_OF_SECOND, scale, scale, true)
        .parseStrict();
    }
  }

  /**
   * Float columns get a format that rounds through float. The format parses to BigDecimal when the
   * column's class is BigDecimal. Minimum fraction digits equal the scale, except for
   * floating-point and H2 unspecified-precision decimals, which get zero.
   */
  public NumberFormatter getDecimalFormat(@NotNull DataConsumer.Column column) {
    Formatter format = ourFormatCache.get(column);
    if (format instanceof NumberFormatter) return (NumberFormatter)format;

    NumberFormatter result = isFloat(column) ? newFloatFormat() : newDecimalFormat();
    int fractionDigits = column.scale;
    result.setParseBigDecimal(BigDecimal.class.getName().equals(column.clazz));
    result.setMinimumFractionDigits(!isFloatingPoint(column) && !isH2DecimalWithUnspecifiedPrecision(column) ? fractionDigits : 0);
    result.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
    ourFormatCache.putIfAbsent(column, result);
    return result;
  }

  /**
   * True for Java Float or Double class names and for Oracle's binary float and double classes.
   */
  public static boolean isFloatingPoint(@NotNull DataConsumer.Column column) {
    return isFloat(column) || isDouble(column);
  }

  private static boolean isFloat(@NotNull DataConsumer.Column column) {
    return Float.class.getName().equals(column.clazz) ||
           "oracle.sql.BINARY_FLOAT".equals(column.clazz);
  }

  private static boolean isDouble(@NotNull DataConsumer.Column column) {
    return Double.class.getName().equals(column.clazz) ||
           "oracle.sql.BINARY_DOUBLE".equals(column.clazz);
  }

  /**
   * All three must match: type name "DECIMAL", precision 65535 and scale 32767.
   */
  private static boolean isH2DecimalWithUnspecifiedPrecision(@NotNull DataConsumer.Column column) {
    return "DECIMAL".equals(column.typeName) &&
           H2_DEFAULT_PRECISION == column.precision &&
           H2_DEFAULT_SCALE == column.scale;
  }

  /**
   * Display uses readable hex. Literal mode uses the dialect's binary literal, so the dialect must
   * be non-null then.
   */
  @NotNull
  private static String bytesToString(@NotNull byte[] bytes, final DatabaseDialect dialect, boolean forDisplay) {
    if (forDisplay) {
      return DialectUtils.toPresentableHexString(bytes);
    }
    else {
      return dialect.getBinaryLiteralString(bytes);
    }
  }

  /**
   * myTimeFormat is built before TIME_ZONE_PATTERN is appended to the same builder, so it carries
   * no offset. Both zoned formats share one pair and differ only in delegate. Both number formats
   * parse integers only, and the big-integer one parses to BigDecimal.
   */
  private void initFormats() {
    if(myTimeFormat != null) return;

    StringBuilder stringBuilder = new StringBuilder();
    DateTimeFormatterBuilder formatterBuilder = new DateTimeFormatterBuilder();

    appendTime(stringBuilder, formatterBuilder);
    myTimeFormat =
      new DateAndTimeFormatter<Time, LocalTime>(Pair.create(stringBuilder.toString(), toFormatter(formatterBuilder)), new TimeDelegate());


    Pair<String, DateTimeFormatter> zonedPair =
      Pair.create(stringBuilder.toString(), toFormatter(formatterBuilder.appendPattern(TIME_ZONE_PATTERN)));
    myZonedTimeFormat =
      new DateAndTimeFormatter<TimeZonedTime, TemporalAccessor>(zonedPair, new ZonedTimeDelegate());
    myShortZonedTimeFormat =
      new DateAndTimeFormatter<TimeZonedTime, TemporalAccessor>(zonedPair, new ShortZonedTimeDelegate());

    myNumberFormat = newDecimalFormat();
    myNumberFormat.setParseIntegerOnly(true);
    myBigIntFormat = newDecimalFormat();
    myBigIntFormat.setParseIntegerOnly(true);
    myBigIntFormat.setParseBigDecimal(true);
  }

  /**
   * Grouping is off and '.' is the decimal separator whatever the default locale.
   */
  private static NumberFormatter newDecimalFormat() {
    return configureDecimalFormat(new DecimalFormat());
  }

  /**
   * Formatting passes the double through float's shortest decimal string. For example, 0.1f
   * widened to 0.10000000149011612 prints as "0.1". Parsing narrows the result to a Float, or
   * returns null when the text does not parse.
   */
  private static NumberFormatter newFloatFormat() {
    return configureDecimalFormat(new DecimalFormat(){
      @Override
      public Number parse(String text, ParsePosition pos) {
        Number n = super.parse(text, pos);
        return n != null? Float.valueOf(n.floatValue()) : null;
      }

      @Override
      public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
        number = Double.valueOf(Float.toString((float)number));
        return super.format(number, result, fieldPosition);
      }
    });
  }

  /**
   * Fixes the separator and NaN text so output does not depend on the JVM's default locale.
   */
  private static NumberFormatter configureDecimalFormat(DecimalFormat format) {
    format.setGroupingUsed(false);
    DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
    symbols.setDecimalSeparator('.');
    symbols.setNaN("NaN");
    format.setDecimalFormatSymbols(symbols);
    return new NumberFormatter(format);
  }

  public Formatter getNumberFormat() {
    initFormats();
    return myNumberFormat;
  }

  public Formatter getBigIntFormat() {
    initFormats();
    return myBigIntFormat;
  }

  /**
   * Caps a LOB length at the configured maximum. With a maximum of 1000, a length of 5000 gives
   * 1000 and a length of 300 gives 300. The result always fits in an int.
   */
  private static int trimToMax(long length) {
    int maxLobLength = DatabaseSettings.getSettings().getMaxLobLength();
    return maxLobLength < length ? maxLobLength : (int)length;
  }

  @NotNull
  private static DateTimeFormatter toFormatter(@NotNull DateTimeFormatterBuilder builder) {
    // Fixing Locale.US keeps locale-sensitive text, such as era names, the same on every machine.
    return builder.toFormatter(Locale.US);
  }
}
