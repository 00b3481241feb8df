// Host stand-in: modality of an invokeLater request (one modality here).
package com.intellij.openapi.application;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState();

  public static ModalityState defaultModalityState() {
    return NON_MODAL;
  }

  public static ModalityState any() {
    return NON_MODAL;
  }

  public static ModalityState current() {
    return NON_MODAL;
  }
}
