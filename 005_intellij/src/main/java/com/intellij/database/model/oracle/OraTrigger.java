/*
 * Minor, source-aware schema object that carries a trigger event and a turn, either of which may
 * be null.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.properties.TrigEvent;
import com.intellij.database.model.properties.TrigTurn;

import org.jetbrains.annotations.Nullable;

public interface OraTrigger extends OraSchemaObject, OraSourceAware, BasicMinorObject {
  @Nullable
  TrigEvent getEvent();

  @Nullable
  TrigTurn getTurn();
}
