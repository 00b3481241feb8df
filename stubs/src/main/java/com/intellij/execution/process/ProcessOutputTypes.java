// Host stand-in: the kinds of process output.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

@SuppressWarnings("rawtypes")
public class ProcessOutputTypes {
  public static final Key SYSTEM = new Key<>("system");
  public static final Key STDOUT = new Key<>("stdout");
  public static final Key STDERR = new Key<>("stderr");
}
