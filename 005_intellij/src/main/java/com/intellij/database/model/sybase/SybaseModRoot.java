/*
 * The changeable root of a Sybase model, adding nothing of its own.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModRoot;

public interface SybaseModRoot extends SybaseRoot, BasicModRoot {
}
