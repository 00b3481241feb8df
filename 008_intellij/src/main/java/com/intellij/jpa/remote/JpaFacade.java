package com.intellij.jpa.remote;

import java.rmi.Remote;

/**
 * The query console server of a persistence unit, as it is reached over RMI. The server process itself is not in the
 * project.
 */
public interface JpaFacade extends Remote {
}
