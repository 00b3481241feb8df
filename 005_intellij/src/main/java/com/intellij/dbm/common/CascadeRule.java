/*
 * Lists referential actions for foreign keys, each tied to the matching DasForeignKey.RuleAction
 * through its public action field. Both update and delete map to CASCADE, so mapping an action
 * back to a rule is not one-to-one.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasForeignKey;

import org.jetbrains.annotations.NotNull;

public enum CascadeRule {
  restrict(DasForeignKey.RuleAction.RESTRICT),
  update(DasForeignKey.RuleAction.CASCADE),
  delete(DasForeignKey.RuleAction.CASCADE),
  set_null(DasForeignKey.RuleAction.SET_NULL),
  set_default(DasForeignKey.RuleAction.SET_DEFAULT),
  no_action(DasForeignKey.RuleAction.NO_ACTION)
  ;

  public final DasForeignKey.RuleAction action;

  CascadeRule(@NotNull final DasForeignKey.RuleAction action) {
    if (action == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "action",
        "com/intellij/dbm/common/CascadeRule",
        "<init>"
      ));
    }
    this.action = action;
  }
}
