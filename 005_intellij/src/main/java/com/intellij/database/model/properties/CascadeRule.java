/*
 * Ties each cascade rule constant to a foreign-key RuleAction. update and delete both map to
 * CASCADE, so action alone cannot tell them apart; PropertyConverter exports set_null as
 * "set-null".
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasForeignKey.RuleAction;

import org.jetbrains.annotations.NotNull;

import static com.intellij.database.model.DasForeignKey.RuleAction.*;

public enum CascadeRule {

  restrict(RESTRICT),
  update(CASCADE),
  delete(CASCADE),
  set_null(SET_NULL),
  set_default(SET_DEFAULT),
  no_action(NO_ACTION);

  public final DasForeignKey.RuleAction action;

  CascadeRule(@NotNull RuleAction action) { this.action = action; }
}
