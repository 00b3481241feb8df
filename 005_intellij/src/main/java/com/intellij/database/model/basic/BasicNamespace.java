package com.intellij.database.model.basic;

import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.model.DasNamespace;

/**
 * A database or a schema.
 */
public interface BasicNamespace extends BasicNamedElement, DasNamespace {
  /** The casing of a namespace whose server rules are not known. */
  Casing UNKNOWN_CASING = Casing.create(Case.MIXED, Case.EXACT);
  /** Names are compared ignoring case, quoted or not. */
  Casing DEFAULT_CASING = Casing.create(Case.MIXED, Case.MIXED);
  /** Names are compared exactly, quoted or not. */
  Casing EXACT_CASING = Casing.create(Case.EXACT, Case.EXACT);

  boolean isCurrent();

  boolean isVisible();
}
