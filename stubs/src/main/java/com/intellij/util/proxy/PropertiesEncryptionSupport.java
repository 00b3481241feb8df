// Host stand-in: encrypts and decrypts stored properties with a secret key (AES/CBC, the IV written first).
package com.intellij.util.proxy;

import org.jetbrains.annotations.NotNull;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;

/**
 * Encrypted output is a random 16-byte IV followed by the ciphertext; decrypt reads the IV from
 * those first 16 bytes.
 */
public class PropertiesEncryptionSupport {
  private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
  private final Key myKey;

  public PropertiesEncryptionSupport(@NotNull Key key) {
    myKey = key;
  }

  @NotNull
  public byte[] encrypt(@NotNull byte[] data) throws GeneralSecurityException {
    byte[] iv = new byte[16];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, myKey, new IvParameterSpec(iv));
    byte[] encrypted = cipher.doFinal(data);
    byte[] result = new byte[iv.length + encrypted.length];
    System.arraycopy(iv, 0, result, 0, iv.length);
    System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
    return result;
  }

  @NotNull
  public byte[] decrypt(@NotNull byte[] data) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.DECRYPT_MODE, myKey, new IvParameterSpec(data, 0, 16));
    return cipher.doFinal(data, 16, data.length - 16);
  }
}
