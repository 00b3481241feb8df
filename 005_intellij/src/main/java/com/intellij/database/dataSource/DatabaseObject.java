package com.intellij.database.dataSource;

import com.intellij.database.model.DasObject;

/**
 * An object of the old data source model. By itself it has no comment, parent or children.
 */
@Deprecated
public abstract class DatabaseObject extends DasObject.Adapter {
}
