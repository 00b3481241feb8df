/*
 * Snapshots an IProject as an OS3Project. The constructor copies the name, display name and
 * description, and wraps each of the project's Service resources in an OS3ServiceImpl. The getters
 * then return the stored values without calling the client again.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Service;
import com.openshift.restclient.model.IProject;
import com.openshift.restclient.model.IService;

import java.util.ArrayList;
import java.util.List;

/**
 * @noinspection unused
 */
public class OS3ProjectImpl implements OS3Project {

  private String myDisplayName;
  private String myDescription;
  private OS3Service[] myServices;
  private String myName;

  public OS3ProjectImpl(IProject source) {
    myDisplayName = source.getDisplayName();
    myDescription = source.getDescription();
    // Wrapping is eager and nests: each OS3ServiceImpl in turn wraps its pods, so building one
    // project walks the project's services and their pods.
    myServices = wrapServices(source.getResources("Service"));
    myName = source.getName();
  }
  
  private static OS3Service[] wrapServices(List<IService> services) {
    final List<OS3Service> result = new ArrayList<OS3Service>();
    for (IService iService : services) {
      result.add(new OS3ServiceImpl(iService));
    }
    // With no services, this yields an empty array.
    return result.toArray(new OS3Service[result.size()]);
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public String getDescription() {
    return myDescription;
  }

  @Override
  public OS3Service[] getServices() {
    // The same array instance is returned on every call, so changes a caller makes to it are seen
    // by later callers.
    return myServices;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getWebUrl() {
    return null;
  }
}
