// Host stand-in: the project's tree change counter.
package com.intellij.psi.impl;

import com.intellij.psi.util.PsiModificationTracker;

import java.util.concurrent.atomic.AtomicLong;

public class PsiModificationTrackerImpl implements PsiModificationTracker {
  private final AtomicLong myCount = new AtomicLong();

  @Override
  public long getModificationCount() {
    return myCount.get();
  }

  private static final AtomicLong ourGlobalCount = new AtomicLong();

  /** The changes of all projects' trees. */
  public static long getGlobalCount() {
    return ourGlobalCount.get();
  }

  public void incCounter() {
    ourGlobalCount.incrementAndGet();
    myCount.incrementAndGet();
  }
}
