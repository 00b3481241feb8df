/*
 * Joins BasicSourceAware with BasicIdentifiedElement; PostgresView and PostgresMatView extend it.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicSourceAware;

public interface PostgresSourceAware extends BasicSourceAware, BasicIdentifiedElement {
}
