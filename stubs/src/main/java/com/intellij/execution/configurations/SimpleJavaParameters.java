// Host stand-in: the parameters of a Java process: base of JavaParameters, which holds them.
package com.intellij.execution.configurations;

public abstract class SimpleJavaParameters {
}
