// Host stand-in: the kinds of Java EE deployment descriptors.
package com.intellij.javaee;

import com.intellij.util.descriptors.ConfigFileMetaData;

public interface DeploymentDescriptorsConstants {
  ConfigFileMetaData WEB_XML_META_DATA = new ConfigFileMetaData("web.xml", "web.xml");
}
