/*
 * Connection states of the cloud config feature; constant order matters because StatusInfoAction
 * compares ordinals against DISABLED.
 */
package com.intellij.cloudConfig;

public enum StatusInfo {
  OFFLINE,
  JBA_NOT_FOUND,
  DISABLED,
  JBA_IO_ERROR,
  JBA_NOT_CONNECTED,
  JBA_THIS_NOT_CONNECTED,
  JBA_CONNECTED,
}
