package com.intellij.hibernate.remote;

import com.intellij.jpa.remote.JpaFacade;

/**
 * The query console server of a session factory, as it is reached over RMI. The server processes themselves (one for
 * each major version of the mapping library) are not in the project.
 */
public interface HibernateFacade extends JpaFacade {
}
