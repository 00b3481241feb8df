/*
 * A changeable schema whose introspection timestamp can be set or cleared with null.
 */
package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

import java.util.Date;

public interface BasicModSchema extends BasicSchema, BasicModNamespace {
  void setIntrospectionTimestamp(@Nullable Date timestamp);
}
