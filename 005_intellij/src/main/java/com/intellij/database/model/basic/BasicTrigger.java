/*
 * Combines BasicColumniation with DasTrigger and adds no members of its own.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTrigger;

public interface BasicTrigger extends BasicColumniation, DasTrigger {}
