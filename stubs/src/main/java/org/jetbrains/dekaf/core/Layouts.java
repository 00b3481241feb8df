// Replacement of the database access library: the ways to read query results (values, rows, lists, maps, columns).
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Array;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class Layouts {
  private Layouts() {
  }

  /** The first column of the first row, or null when there are no rows. */
  @NotNull
  public static <V> QueryResultLayout<V> singleOf(@NotNull Class<V> valueClass) {
    return rowOf(oneOf(valueClass));
  }

  /** The first row, or null when there are no rows. */
  @NotNull
  public static <R> QueryResultLayout<R> rowOf(@NotNull QueryRowLayout<R> rowLayout) {
    return new QueryResultLayout<R>() {
      @Override
      public R read(ResultSet rs) throws SQLException {
        return rs != null && rs.next() ? rowLayout.read(rs) : null;
      }
    };
  }

  @NotNull
  public static <R> QueryResultLayout<List<R>> listOf(@NotNull QueryRowLayout<R> rowLayout) {
    return new QueryResultLayout<List<R>>() {
      @Override
      public List<R> read(ResultSet rs) throws SQLException {
        List<R> list = new ArrayList<>();
        while (rs != null && rs.next()) list.add(rowLayout.read(rs));
        return list;
      }
    };
  }

  /** The first column of a row. */
  @NotNull
  public static <V> QueryRowLayout<V> oneOf(@NotNull Class<V> valueClass) {
    return new QueryRowLayout<V>() {
      @Override
      public V read(ResultSet rs) throws SQLException {
        return valueClass.cast(convert(rs.getObject(1), valueClass));
      }
    };
  }

  /** All columns of a row as ints. */
  @NotNull
  public static QueryRowLayout<int[]> arrayOfInts() {
    return new QueryRowLayout<int[]>() {
      @Override
      public int[] read(ResultSet rs) throws SQLException {
        int n = rs.getMetaData().getColumnCount();
        int[] row = new int[n];
        for (int i = 0; i < n; i++) {
          Object value = convert(rs.getObject(i + 1), int.class);
          row[i] = value == null ? 0 : (Integer)value;
        }
        return row;
      }
    };
  }

  /** All columns of a row as strings. */
  @NotNull
  public static QueryRowLayout<String[]> arrayOfStrings() {
    return new QueryRowLayout<String[]>() {
      @Override
      public String[] read(ResultSet rs) throws SQLException {
        int n = rs.getMetaData().getColumnCount();
        String[] row = new String[n];
        for (int i = 0; i < n; i++) row[i] = (String)convert(rs.getObject(i + 1), String.class);
        return row;
      }
    };
  }

  /**
   * A row filled into a new instance of the class: each column goes to the field named as the column
   * (case-insensitive); columns without a field are left out, fields without a column keep their defaults.
   */
  @NotNull
  public static <S> QueryRowLayout<S> structOf(@NotNull Class<S> structClass) {
    final Constructor<S> constructor;
    try {
      constructor = structClass.getDeclaredConstructor();
      constructor.setAccessible(true);
    }
    catch (NoSuchMethodException e) {
      throw new IllegalArgumentException("The class " + structClass.getName() + " has no constructor without parameters", e);
    }
    Map<String, Field> fields = new HashMap<>();
    for (Class<?> c = structClass; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
        field.setAccessible(true);
        fields.putIfAbsent(field.getName().toLowerCase(Locale.ROOT), field);
      }
    }
    return new QueryRowLayout<S>() {
      @Override
      public S read(ResultSet rs) throws SQLException {
        S struct;
        try {
          struct = constructor.newInstance();
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Failed to instantiate " + structClass.getName(), e);
        }
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1, n = md.getColumnCount(); i <= n; i++) {
          Field field = fields.get(md.getColumnLabel(i).toLowerCase(Locale.ROOT));
          if (field == null) continue;
          Object value = convert(rs.getObject(i), field.getType());
          if (value == null && field.getType().isPrimitive()) continue;
          try {
            field.set(struct, value);
          }
          catch (IllegalAccessException e) {
            throw new IllegalStateException("Failed to fill " + structClass.getName() + "." + field.getName(), e);
          }
        }
        return struct;
      }
    };
  }

  /** The first column of all rows. */
  @SuppressWarnings("unchecked")
  @NotNull
  public static <V> QueryResultLayout<V[]> columnOf(@NotNull Class<V> valueClass) {
    return new QueryResultLayout<V[]>() {
      @Override
      public V[] read(ResultSet rs) throws SQLException {
        List<V> list = listOf(oneOf(valueClass)).read(rs);
        return list.toArray((V[])java.lang.reflect.Array.newInstance(valueClass, list.size()));
      }
    };
  }

  @NotNull
  public static QueryResultLayout<long[]> columnOfLongs(int initialCapacity) {
    return new QueryResultLayout<long[]>() {
      @Override
      public long[] read(ResultSet rs) throws SQLException {
        long[] array = new long[Math.max(initialCapacity, 1)];
        int n = 0;
        while (rs != null && rs.next()) {
          if (n == array.length) array = Arrays.copyOf(array, n * 2);
          Object value = convert(rs.getObject(1), long.class);
          array[n++] = value == null ? 0L : (Long)value;
        }
        return Arrays.copyOf(array, n);
      }
    };
  }

  @NotNull
  public static QueryResultLayout<int[]> columnOfInts(int initialCapacity) {
    return new QueryResultLayout<int[]>() {
      @Override
      public int[] read(ResultSet rs) throws SQLException {
        int[] array = new int[Math.max(initialCapacity, 1)];
        int n = 0;
        while (rs != null && rs.next()) {
          if (n == array.length) array = Arrays.copyOf(array, n * 2);
          Object value = convert(rs.getObject(1), int.class);
          array[n++] = value == null ? 0 : (Integer)value;
        }
        return Arrays.copyOf(array, n);
      }
    };
  }

  /** The first column gives the keys, the second one the values. */
  @NotNull
  public static <K, V> QueryResultLayout<Map<K, V>> hashMapOf(@NotNull Class<K> keyClass, @NotNull Class<V> valueClass) {
    return new QueryResultLayout<Map<K, V>>() {
      @Override
      public Map<K, V> read(ResultSet rs) throws SQLException {
        return readMap(rs, new HashMap<>(), keyClass, valueClass);
      }
    };
  }

  @NotNull
  public static <K, V> QueryResultLayout<SortedMap<K, V>> sortedMapOf(@NotNull Class<K> keyClass, @NotNull Class<V> valueClass) {
    return new QueryResultLayout<SortedMap<K, V>>() {
      @Override
      public SortedMap<K, V> read(ResultSet rs) throws SQLException {
        return readMap(rs, new TreeMap<>(), keyClass, valueClass);
      }
    };
  }

  private static <K, V, M extends Map<K, V>> M readMap(ResultSet rs, M map, Class<K> keyClass, Class<V> valueClass) throws SQLException {
    while (rs != null && rs.next()) {
      map.put(keyClass.cast(convert(rs.getObject(1), keyClass)), valueClass.cast(convert(rs.getObject(2), valueClass)));
    }
    return map;
  }

  /** Converts a value got from the driver into the given class (a primitive class gives its boxed value). */
  @Nullable
  static Object convert(@Nullable Object value, @NotNull Class<?> target) throws SQLException {
    if (value == null) return null;
    if (value instanceof Clob) value = ((Clob)value).getSubString(1, (int)((Clob)value).length());
    if (target == Object.class) return value;
    if (target == String.class) return value instanceof byte[] ? new String((byte[])value) : value.toString();
    if (target.isArray()) return convertArray(value, target);
    if (target == boolean.class || target == Boolean.class) {
      if (value instanceof Boolean) return value;
      if (value instanceof Number) return ((Number)value).intValue() != 0;
      String s = value.toString().trim().toLowerCase(Locale.ROOT);
      return s.equals("t") || s.equals("true") || s.equals("y") || s.equals("yes") || s.equals("1");
    }
    if (target == char.class || target == Character.class) {
      if (value instanceof Character) return value;
      if (value instanceof Number) return (char)((Number)value).intValue();
      String s = value.toString();
      return s.isEmpty() ? (char)0 : s.charAt(0);
    }
    if (target == Timestamp.class || target == java.util.Date.class) {
      if (value instanceof Timestamp) return value;
      if (value instanceof java.util.Date) return new Timestamp(((java.util.Date)value).getTime());
      if (value instanceof java.time.LocalDateTime) return Timestamp.valueOf((java.time.LocalDateTime)value);
      if (value instanceof java.time.OffsetDateTime) return Timestamp.from(((java.time.OffsetDateTime)value).toInstant());
      return Timestamp.valueOf(value.toString());
    }
    Number number;
    if (value instanceof Number) number = (Number)value;
    else if (value instanceof Boolean) number = (Boolean)value ? 1 : 0;
    else if (value instanceof Character) number = (int)(Character)value;
    else number = new BigDecimal(value.toString().trim());
    if (target == long.class || target == Long.class) return number.longValue();
    if (target == int.class || target == Integer.class) return number.intValue();
    if (target == short.class || target == Short.class) return number.shortValue();
    if (target == byte.class || target == Byte.class) return number.byteValue();
    if (target == double.class || target == Double.class) return number.doubleValue();
    if (target == float.class || target == Float.class) return number.floatValue();
    if (target == BigInteger.class) return number instanceof BigInteger ? number : new BigDecimal(number.toString()).toBigInteger();
    if (target == BigDecimal.class) return number instanceof BigDecimal ? number : new BigDecimal(number.toString());
    throw new IllegalArgumentException("Unknown how to read a " + value.getClass().getSimpleName() + " as " + target.getSimpleName());
  }

  private static Object convertArray(Object value, Class<?> target) throws SQLException {
    Object[] items;
    if (value instanceof Array) items = (Object[])((Array)value).getArray();
    else if (value instanceof Object[]) items = (Object[])value;
    else if (target.isInstance(value)) return value;
    else throw new IllegalArgumentException("Unknown how to read a " + value.getClass().getSimpleName() + " as " + target.getSimpleName());
    Class<?> itemClass = target.getComponentType();
    Object array = java.lang.reflect.Array.newInstance(itemClass, items.length);
    for (int i = 0; i < items.length; i++) {
      Object item = convert(items[i], itemClass);
      if (item != null || !itemClass.isPrimitive()) java.lang.reflect.Array.set(array, i, item);
    }
    return array;
  }
}
