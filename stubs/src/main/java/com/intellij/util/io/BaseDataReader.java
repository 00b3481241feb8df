// Host stand-in: how a reader of a process's output waits for more.
package com.intellij.util.io;

public abstract class BaseDataReader {
  public interface SleepingPolicy {
    SleepingPolicy BLOCKING = new SleepingPolicy() { };
  }
}
