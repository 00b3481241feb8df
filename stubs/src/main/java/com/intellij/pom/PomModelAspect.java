// Host stand-in: an aspect of the project model that changes of trees are reported for (the XML aspect, say).
package com.intellij.pom;

public interface PomModelAspect {
}
