package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

/**
 * Helpers of the implementations of the SQL dialects.
 */
public final class SqlDialectImplUtil {
  private SqlDialectImplUtil() {
  }

  /**
   * Walks the qualifiers of a reference from the object out (a table, then its schema, ...); the resolve of the SQL
   * support gives it.
   */
  public interface ObjectTracer<T> {
    @NotNull
    ObjectTraceIt<T> trace();

    /** After next(): the kind, the name and the quoting of the current step. */
    interface ObjectTraceIt<T> extends Iterator<T> {
      @NotNull
      ObjectKind getKind();

      @NotNull
      String getName();

      boolean isQuoted();
    }
  }
}
