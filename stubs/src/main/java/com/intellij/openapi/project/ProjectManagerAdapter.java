// Host stand-in: a project manager listener that agrees to everything.
package com.intellij.openapi.project;

public abstract class ProjectManagerAdapter implements ProjectManagerListener {
}
