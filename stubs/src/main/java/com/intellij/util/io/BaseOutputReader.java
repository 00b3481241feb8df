// Host stand-in: the options by which a process handler reads the output of its process.
package com.intellij.util.io;

public abstract class BaseOutputReader extends BaseDataReader {
  public static class Options {
    /** Reads blocking, splits the output into lines and also passes a line's start when no more output is ready. */
    public static final Options BLOCKING = new Options();

    public BaseDataReader.SleepingPolicy policy() {
      return BaseDataReader.SleepingPolicy.BLOCKING;
    }

    public boolean splitToLines() {
      return true;
    }

    /** Whether a line's start is passed when no more output is ready; else each line is passed whole. */
    public boolean sendIncompleteLines() {
      return true;
    }

    /** Whether the lines keep their line separators. */
    public boolean withSeparators() {
      return true;
    }
  }
}
