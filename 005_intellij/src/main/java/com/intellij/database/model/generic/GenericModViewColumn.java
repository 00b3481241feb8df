/*
 * Modifiable view column that adds nothing to GenericModLikeColumn.
 */
package com.intellij.database.model.generic;

public interface GenericModViewColumn extends GenericModLikeColumn {
}
