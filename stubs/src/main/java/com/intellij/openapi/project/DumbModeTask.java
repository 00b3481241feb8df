// Host stand-in: work that runs while the project is being indexed.
package com.intellij.openapi.project;

public abstract class DumbModeTask {
}
