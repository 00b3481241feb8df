package com.jetbrains.plugins.webDeployment.ui.config;

import com.intellij.openapi.util.UserDataHolderBase;

/**
 * Data that one tab provider keeps for all the servers of the settings page while it is open.
 */
public class SharedDataHolder extends UserDataHolderBase {
}
