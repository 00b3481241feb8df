/*
 * Shared sentinel values and fixed sets of object kinds for the model.
 */
package com.intellij.database.model;

import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.DasUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface ModelConsts {
  short NO_POSITION = 0;

  /**
   * Equals Long.MIN_VALUE (-2^63). It is written as -(2^63 - 1) - 1 because the positive literal
   * 2^63 does not fit in a long.
   */
  long NO_ID = -0x7fff_ffff_ffff_ffffL - 1;
  @NotNull
  String NO_NAME = DasUtil.NO_NAME;
  @NotNull
  DataType NO_DATA_TYPE = DataType.UNKNOWN;
  /**
   * The highest UTF-16 char value, so this string compares after any string whose first char is
   * lower.
   */
  String NO_DISPLAY_ORDER = "\uFFFF";
  @NotNull List<SourceError> NO_ERRORS = Collections.emptyList();

  String ROOT_IDENTITY = "#ROOT";

  @NotNull
  Set<ObjectKind> LIKE_TABLE_KINDS = setOf(ObjectKind.TABLE, ObjectKind.MAT_VIEW, ObjectKind.VIEW);

  @NotNull
  Set<ObjectKind> CONSTRAINT_KINDS = setOf(ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);

  /**
   * LinkedHashSet keeps the argument order and drops duplicates, and the returned view rejects
   * modification.
   */
  static <E> Set<E> setOf(E... items) {
    return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
  }
}
