/*
 * WebSphere's server helper, adding nothing to JavaeeServerHelper.
 */
package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.javaee.oss.server.JavaeeServerHelper;

public class WebSphereServerHelper extends JavaeeServerHelper {
}
