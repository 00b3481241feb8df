package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParsePosition;

/**
 * The date-time values a server gives special words to: PostgreSQL's infinity and -infinity, which its JDBC driver
 * passes as the times below.
 */
public abstract class BoundaryValueResolver {
  /** The time PostgreSQL's driver gives infinity as. */
  public static final long POSTGRES_INFINITY = 9223372036825200000L;
  /** The time PostgreSQL's driver gives -infinity as. */
  public static final long POSTGRES_MINUS_INFINITY = -9223372036832400000L;

  /** Knows no boundary values. */
  public static final BoundaryValueResolver ALWAYS_NULL = new BoundaryValueResolver() {
    @Nullable
    @Override
    public String getBoundaryString(long time) {
      return null;
    }

    @Nullable
    @Override
    public Object parseBoundary(@NotNull String text, @NotNull ParsePosition position) {
      return null;
    }
  };

  /** The word of the time; null for a time that is no boundary. */
  @Nullable
  public abstract String getBoundaryString(long time);

  /** The value of the word at the position, which moves past it; null when no word of a boundary is there. */
  @Nullable
  public abstract Object parseBoundary(@NotNull String text, @NotNull ParsePosition position);

  /** The resolver of the dialect's dates and timestamps: PostgreSQL's infinities; none for other servers. */
  @NotNull
  public static BoundaryValueResolver getResolver(@Nullable DatabaseDialect dialect, @Nullable DataConsumer.Column column) {
    if (dialect == null || !dialect.getFamilyId().isPostgres()) return ALWAYS_NULL;
    boolean date = column != null && column.type == Types.DATE;
    return new BoundaryValueResolver() {
      @Nullable
      @Override
      public String getBoundaryString(long time) {
        return time == POSTGRES_INFINITY ? "infinity" : time == POSTGRES_MINUS_INFINITY ? "-infinity" : null;
      }

      @Nullable
      @Override
      public Object parseBoundary(@NotNull String text, @NotNull ParsePosition position) {
        for (String word : new String[]{"-infinity", "infinity"}) {
          if (text.startsWith(word, position.getIndex())) {
            position.setIndex(position.getIndex() + word.length());
            long time = word.equals("infinity") ? POSTGRES_INFINITY : POSTGRES_MINUS_INFINITY;
            return date ? new Date(time) : new Timestamp(time);
          }
        }
        return null;
      }
    };
  }

  /** The word of the time as a value of the column of the dialect; null for a time that is no boundary. */
  @Nullable
  public static String getBoundaryString(@Nullable DatabaseDialect dialect, @Nullable DataConsumer.Column column, long time) {
    return getResolver(dialect, column).getBoundaryString(time);
  }
}
