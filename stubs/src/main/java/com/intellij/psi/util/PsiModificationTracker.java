// Host stand-in: counts the changes of a project's trees; results cached against the trees are kept while it stands.
package com.intellij.psi.util;

import com.intellij.openapi.util.ModificationTracker;

public interface PsiModificationTracker extends ModificationTracker {
  /** Counts the changes of the trees of every project: a dependency that any change of a tree outdates. */
  ModificationTracker MODIFICATION_COUNT = com.intellij.psi.impl.PsiModificationTrackerImpl::getGlobalCount;
}
