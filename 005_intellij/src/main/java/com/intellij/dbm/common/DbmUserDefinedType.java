package com.intellij.dbm.common;

import com.intellij.database.model.basic.BasicUserDefinedType;

/**
 * A data type defined in the database.
 */
public interface DbmUserDefinedType extends DbmNamedObject, BasicUserDefinedType {
}
