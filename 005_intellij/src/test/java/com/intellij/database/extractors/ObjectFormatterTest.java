/*
 * Reads one row of PostgreSQL values once, under a fixed session time zone, and keeps each
 * column's metadata and value by label in select order. The tests format these values with
 * ObjectFormatter, both for display and as SQL literals, and convert them with objectToObject into
 * text, blob and image information. They also check TypeNames templates against the precision and
 * scale of the numeric and timestamp columns.
 */
package com.intellij.database.extractors;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.dialects.TypeNames;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.impl.ZonedValue;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Array;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import static com.intellij.database.testing.DbTools.PG_URL;
import static org.junit.jupiter.api.Assertions.*;

/** Values and types as PostgreSQL's JDBC driver gives them, written for display and as literals. */
class ObjectFormatterTest {
  /**
   * Both maps are filled once in query and read by all tests; LinkedHashMap keeps the select
   * order.
   */
  private static final Map<String, DataConsumer.Column> ourColumns = new LinkedHashMap<>();
  private static final Map<String, Object> ourValues = new LinkedHashMap<>();

  @BeforeAll
  static void query() throws Exception {
    try (Connection connection = DriverManager.getConnection(PG_URL + "?user=postgres"); Statement statement = connection.createStatement()) {
      // The session zone is +05:30, so the timestamptz given at +03 comes back as 10:20:30 +03 =
      // 07:20:30 UTC = 12:50:30 +05:30.
      statement.execute("set time zone 'Asia/Kolkata'");
      try (ResultSet rs = statement.executeQuery(
        "select date '2024-01-15' d, date '0044-03-15 BC' bc, timestamp '2024-01-15 10:20:30.123456' ts," +
        " cast(timestamp '2024-01-15 10:20:30.5' as timestamp(3)) ts3, timestamptz '2024-01-15 10:20:30+03' tz, time '10:20:30' t," +
        " cast(12.5 as numeric(10,2)) n, cast(0.1 as real) f, array[1,2,3] a, cast('abc' as bytea) b, cast('\\x00ff' as bytea) bin," +
        " timestamp 'infinity' inf, timestamptz '-infinity' tzinf")) {
        assertTrue(rs.next());
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
          String name = md.getColumnLabel(i);
          // The column index is zero-based (i - 1), while JDBC counts from 1.
          ourColumns.put(name, new DataConsumer.Column(i - 1, name, md.getColumnType(i), md.getColumnTypeName(i), md.getColumnClassName(i),
                                                        md.getPrecision(i), md.getScale(i)));
          Object value = rs.getObject(i);
          // A JDBC Array is replaced by its Java array, so the formatter sees plain elements.
          if (value instanceof Array) value = ((Array)value).getArray();
          // The tz and tzinf columns are wrapped with both the timestamp and the server's text,
          // which is where display gets the offset and the infinity.
          if (name.startsWith("tz")) value = new ZonedValue(rs.getTimestamp(i), rs.getString(i));
          ourValues.put(name, value);
        }
      }
    }
  }

  private static String display(String column) {
    // The last argument true asks for display text; the tests pass false to get SQL literals.
    return new ObjectFormatter().objectToString(ourValues.get(column), ourColumns.get(column), PostgresDialect.INSTANCE, true);
  }

  @Test
  void postgresValuesForDisplay() {
    assertEquals("2024-01-15", display("d"));
    assertEquals("0044-03-15 BC", display("bc"), "a date before the common era has its era");
    assertEquals("2024-01-15 10:20:30.123456", display("ts"), "the fraction has the column's scale");
    // ts3 has scale 3, so .5 shows as .500.
    assertEquals("2024-01-15 10:20:30.500", display("ts3"));
    assertEquals("2024-01-15 12:50:30.000000 +05:30", display("tz"), "at the offset of the server's text");
    assertEquals("10:20:30", display("t"));
    // numeric(10,2) holds 12.5 and shows two decimals, 12.50.
    assertEquals("12.50", display("n"), "padded to the scale");
    assertEquals("0.1", display("f"), "a float shows the digits it carries");
    assertEquals("{1,2,3}", display("a"));
    assertEquals("abc", display("b"), "bytes of text show as the text");
    // The two bytes 00 and ff give the size 2B, then the bytes in hex.
    assertEquals("2B\n0x00FF", display("bin"), "other bytes as hex after their size");
    assertEquals("infinity", display("inf"));
    assertEquals("-infinity", display("tzinf"), "a zoned infinity too");
  }

  @Test
  void literalsAndConvertedObjects() throws Exception {
    ObjectFormatter formatter = new ObjectFormatter();
    assertEquals("'\\x00FF'::bytea", formatter.objectToString(ourValues.get("bin"), ourColumns.get("bin"), PostgresDialect.INSTANCE, false));
    // As a literal an empty array gives an empty string, while for display it gives {}.
    assertEquals("", formatter.objectToString(new Object[0], ourColumns.get("a"), PostgresDialect.INSTANCE, false));
    assertEquals("{}", formatter.objectToString(new Object[0], ourColumns.get("a"), PostgresDialect.INSTANCE, true));
    DatabaseDialect transactSql = new DatabaseDialect() {
      @Override
      public String quoteIdentifier(String name, boolean force, boolean caseSensitive) {
        return name;
      }

      @NotNull
      @Override
      public DatabaseFamilyId getFamilyId() {
        return DatabaseFamilyId.MSSQL;
      }
    };
    // An inline dialect of the MSSQL family quotes nothing, and it is enough to turn true into 1
    // in a literal.
    assertEquals("1", formatter.objectToString(true, null, transactSql, false), "Transact-SQL has no boolean literal");
    assertEquals("true", formatter.objectToString(true, null, transactSql, true));

    Object zoned = ObjectFormatter.objectToObject(ourValues.get("tz"), ourColumns.get("tz"));
    assertEquals("2024-01-15 12:50:30.000000 +05:30", formatter.objectToString(zoned, ourColumns.get("tz"), PostgresDialect.INSTANCE, true),
                 "read back from the server's text");
    // Bytes that read as text convert to TextInfo, and other bytes to LobInfo.BlobInfo.
    assertEquals("abc", ((ObjectFormatter.TextInfo)ObjectFormatter.objectToObject(ourValues.get("b"), ourColumns.get("b"))).text);
    assertTrue(ObjectFormatter.objectToObject(ourValues.get("bin"), ourColumns.get("bin")) instanceof LobInfo.BlobInfo);

    // The pixels come from a Random seeded with 1, so the PNG bytes are the same on each run.
    BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    Random random = new Random(1);
    for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) image.setRGB(x, y, random.nextInt());
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    Object info = ObjectFormatter.objectToObject(png.toByteArray(), ourColumns.get("b"));
    assertTrue(formatter.objectToString(info, ourColumns.get("b"), PostgresDialect.INSTANCE, true).startsWith("40x30 PNG image "), "an image");
    // 1536 bytes is 1.5 × 1024, shown as 1.5K.
    assertEquals("1.5K", ExtractorsUtil.getPresentableSize(1536));
  }

  @Test
  void typeNamesOfPostgresColumns() {
    TypeNames names = new TypeNames();
    // With limit 255, varchar($l) covers lengths up to 255; the entry without a limit, text,
    // covers longer ones.
    names.put(Types.VARCHAR, 255, "varchar($l)");
    names.put(Types.VARCHAR, "text");
    names.put(Types.NUMERIC, "numeric($p[,$s])");
    names.put(Types.TIMESTAMP, "timestamp($s)");
    DataConsumer.Column n = ourColumns.get("n");
    // n has precision 10 and scale 2, which fill $p and $s.
    assertEquals("numeric(10,2)", names.get(n.type, n.precision, n.precision, n.scale));
    assertEquals("numeric(10)", names.get(n.type, 10, 10, 0), "a scale of 0 drops its bracket");
    // 100 is within 255, so varchar(100); 1000 is over, so text.
    assertEquals("varchar(100)", names.get(Types.VARCHAR, 100, 0, 0), "the smallest limit that fits");
    assertEquals("text", names.get(Types.VARCHAR, 1000, 0, 0));
    DataConsumer.Column ts3 = ourColumns.get("ts3");
    assertEquals("timestamp(3)", names.get(ts3.type, ts3.precision, ts3.precision, ts3.scale));
    // A scale of -1 leaves $s without a value.
    assertNull(names.get(Types.TIMESTAMP, 0, 0, -1), "a placeholder with no value gives no name");
    assertEquals(Types.VARCHAR, names.findTypeCode("VARCHAR(10)"));
    // A name with no registered template maps to Types.OTHER.
    assertEquals(Types.OTHER, names.findTypeCode("geometry"));
    assertEquals("varchar(20)", names.getType("varchar", 20, 0, 0), "the longest name that fits the length");
  }

}
