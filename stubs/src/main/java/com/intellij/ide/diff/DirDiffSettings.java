// Host stand-in: settings of a folder comparison, with a map of the comparison's own settings.
package com.intellij.ide.diff;

import java.util.HashMap;
import java.util.Map;

public class DirDiffSettings {
  public final Map<String, Object> customSettings = new HashMap<>();
  /** Milliseconds by which timestamps may differ and still be equal. */
  public double compareTimestampAccuracy = 0;
}
