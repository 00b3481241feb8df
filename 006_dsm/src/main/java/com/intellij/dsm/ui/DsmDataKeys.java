/*
 * Three keys under which a data provider hands out the selected matrix ranges, the model and the
 * table to actions that ask for them.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.openapi.actionSystem.DataKey;

import java.util.Collection;

public class DsmDataKeys {
  public static final DataKey<Collection<DsmSelection>> SELECTION = DataKey.create("DSM.SELECTION");
  public static final DataKey<DsmModel> DSM_MODEL = DataKey.create("DSM.MODEL");
  public static final DataKey<DsmTable> DSM_TABLE = DataKey.create("DSM.TABLE");

  private DsmDataKeys() {
  }
}
