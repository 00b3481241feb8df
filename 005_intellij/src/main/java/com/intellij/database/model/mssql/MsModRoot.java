/*
 * Modifiable root that joins MsRoot with BasicModRoot and adds nothing.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModRoot;

public interface MsModRoot extends MsRoot, BasicModRoot {
}
