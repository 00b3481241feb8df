// Host stand-in: what a change of the project model changed.
package com.intellij.pom.event;

public class PomModelEvent {
}
