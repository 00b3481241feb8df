/*
 * Lets table-like Postgres objects expose their rule and trigger families uniformly.
 */
package com.intellij.dbm.postgres;

import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;

public interface PostgresLikeTable {
  @NotNull Family<PostgresRule> getRules();

  @NotNull Family<PostgresTrigger> getTriggers();
}
