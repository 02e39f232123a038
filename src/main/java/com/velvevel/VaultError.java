/*
 * Lists result and failure codes carried by VaultException or returned directly by VaultStore.
 * NONE signals success.
 */
package com.velvevel;

public enum VaultError {
    NONE,
    DB_ERROR,
    PIN_VERIFY_ERROR,
    KEY_VERIFY_ERROR,
    KEY_GEN_ERROR,
    VAULT_CREATION_FAILED,
    NO_DATA_FOUND,
    VAULT_INIT_ERROR,
    ENCRYPTION_ERROR,
    DECRYPTION_ERROR,
    IDLE_TOUT,
    PIN_TOUT,
    VAULT_TOUT,
    PIN_LOCKED,
    MAC_VERIFICATION_FAILED,
    DB_NOT_OPENED,
    DB_ALREADY_OPEN,
    NO_PIN,
    NON_COMPLIANT_PIN,
    INVALID_FILE_ERROR,
    EXTERNAL_STORAGE_ERROR,
    FILE_IO_ERROR,
    OBJ_NOT_IN_VAULT,
    OBJ_INTEGRITY_ERROR,
    VAULT_ALREADY_EXISTS
}
