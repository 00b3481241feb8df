// Host stand-in: completion helpers of the script language.
package com.intellij.lang.javascript.completion;

public class JSCompletionUtil {
}
