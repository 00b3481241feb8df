// Host stand-in: the data ids of the database tools. (The facade's type belongs to the database part, which this
// stand-in cannot see: its key is untyped.)
package com.intellij.database;

import com.intellij.openapi.actionSystem.DataKey;

public class DatabaseDataKeys {
  public static final DataKey<Object> DB_PSI_FACADE = DataKey.create("DB_PSI_FACADE");
}
