package com.intellij.j2ee.webSphere.admin;

/**
 * Connection settings handed to the full profile's agent as its init parameters.
 */
public interface WebSphereAdminServerParameters {
    boolean isSecured();

    String getTrustStorePath();

    String getTrustStorePassword();

    String getKeyStorePath();

    String getKeyStorePassword();

    String getCellName();

    String getNodeName();

    String getServerName();

    boolean isUploadEARBeforeDeploy();
}
