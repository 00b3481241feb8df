// Host stand-in: what a refactoring tells its listeners.
package com.intellij.refactoring.listeners;

public class RefactoringEventData {
}
