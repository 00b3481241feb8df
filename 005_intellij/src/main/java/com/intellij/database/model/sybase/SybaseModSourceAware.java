package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModSourceAware;

public interface SybaseModSourceAware extends SybaseSourceAware, BasicModSourceAware {
}
