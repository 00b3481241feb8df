/*
 * Source-aware marker for this package; it adds nothing to BasicSourceAware.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicSourceAware;

public interface GenericSourceAware extends BasicSourceAware {
}
