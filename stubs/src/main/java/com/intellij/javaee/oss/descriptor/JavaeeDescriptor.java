// Host stand-in: the kind of a server-specific deployment descriptor file.
package com.intellij.javaee.oss.descriptor;

public abstract class JavaeeDescriptor {
}
