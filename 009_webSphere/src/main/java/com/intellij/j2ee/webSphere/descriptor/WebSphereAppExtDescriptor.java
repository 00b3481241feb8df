/*
 * Empty subclass of JavaeeDescriptor that adds no members of its own.
 */
package com.intellij.j2ee.webSphere.descriptor;

import com.intellij.javaee.oss.descriptor.JavaeeDescriptor;

public class WebSphereAppExtDescriptor extends JavaeeDescriptor {
}
