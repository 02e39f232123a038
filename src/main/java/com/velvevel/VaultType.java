/*
 * Lists vault kinds; VaultStore creates no data table for TOKENIZER vaults.
 */
package com.velvevel;

public enum VaultType {NAME_VALUE_PAIR, DB_ROW, TOKENIZER, OBJECT_VAULT }
