/*
 * Declares the user data key for an analysis scope, named DSM.ANALYSIS_SCOPE.
 */
package com.intellij.dsm.model;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.util.Key;

public class DsmUserDataKeys {
  public static final Key<AnalysisScope> ANALYSIS_SCOPE = Key.create("DSM.ANALYSIS_SCOPE");

  private DsmUserDataKeys() {
  }
}
