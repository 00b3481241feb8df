package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicSourceAware;

import org.jetbrains.annotations.Nullable;

/**
 * Common interface for any DB object which has source code (skeleton)
 */
@SuppressWarnings("DanglingJavadoc")
public interface MsSourceAware extends BasicSourceAware {

  /**
   * Null means the object carries no source text. Implementations override this when they hold it.
   */
  @Override
  default @Nullable String getSourceText() {
    return null;
  }


}
