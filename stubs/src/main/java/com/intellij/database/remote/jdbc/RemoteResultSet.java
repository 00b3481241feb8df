// Host stand-in: a result set of a JDBC driver run in another process.
package com.intellij.database.remote.jdbc;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface RemoteResultSet extends Remote {
  /** Up to the count rows from the current position, each as an array of column values. */
  List<Object[]> getObjects(int count, String columns, int sizeLimit) throws RemoteException;
}
