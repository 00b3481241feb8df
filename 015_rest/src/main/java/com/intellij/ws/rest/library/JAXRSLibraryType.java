package com.intellij.ws.rest.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.ws.rest.RSBundle;

import icons.RSIcons;

import java.net.URL;

/**
 * The JAX-RS API library, recognised by javax.ws.rs.Path among a module's classes.
 */
public class JAXRSLibraryType extends DownloadableLibraryType {
  public JAXRSLibraryType() {
    super(RSBundle.message("restful.library.name"), "jax-rs", "jax-rs", RSIcons.RestService, new URL[0]);
  }

  @Override
  protected String[] getDetectionClassNames() {
    return new String[]{"javax.ws.rs.Path"};
  }
}
