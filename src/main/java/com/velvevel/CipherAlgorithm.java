/*
 * Names the cipher choices; VaultStore saves the chosen name in each vault's VAULT_ALGO column.
 */
package com.velvevel;

public enum CipherAlgorithm { NONE, AES128, AES256, SHA256 }
