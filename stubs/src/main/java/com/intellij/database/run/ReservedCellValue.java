// Host stand-in: the values of a grid cell that are no data: SQL NULL, the column's default, a value not set.
package com.intellij.database.run;

public enum ReservedCellValue {
  NULL, DEFAULT, UNSET
}
