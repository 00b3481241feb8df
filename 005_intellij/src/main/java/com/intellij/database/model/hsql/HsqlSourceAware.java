/*
 * Source-aware marker for this package; it adds nothing to BasicSourceAware.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicSourceAware;

public interface HsqlSourceAware extends BasicSourceAware {
}
