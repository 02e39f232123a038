/*
 * Keeps an in-memory static list of open SecureVault objects, one per vault id, guarded by
 * synchronizing on that list. createVault replaces any registered vault with the same id.
 * removeVault and closeAll clear each removed vault's session before dropping it. deleteVault ties
 * this list to persistent storage by deleting from VaultStore first.
 */
package com.velvevel;

import java.util.ArrayList;

public final class VaultRegistry {
  /**
   * Raw list holding SecureVault instances; every access below synchronizes on it.
   */
  private static ArrayList vaults = new ArrayList();

  public static SecureVault createVault(final String vaultId, final String vaultKey,
                                        final String vaultSalt) throws VaultException {
    synchronized (vaults) {
      // Java monitors are reentrant, so this nested synchronized call succeeds. If the SecureVault
      // constructor then throws, the old vault with this id has already been cleared and removed.
      removeVault(vaultId);
      final SecureVault vsdb = new SecureVault(vaultId, vaultKey, vaultSalt);
      vaults.add(vsdb);
      return vsdb;
    }
  }

  public static boolean removeVault(final String vaultId) {
    if (vaultId == null) { return false; }
    synchronized (vaults) {
    // Linear scan; only the first entry whose name equals vaultId is cleared and removed.
    for (int i = 0; i < vaults.size(); i++) {
      final SecureVault vsdb = (SecureVault)vaults.get(i);
      if (vsdb != null) {
          if (vsdb.getVaultName().equals(vaultId)) {
              vsdb.clearSession();
              vaults.remove(i);
              return true;
          }
      }
    }
    }
    return false;
  }

  public static void closeAll() {
      // Walk backwards so removals do not skip the following entry
      synchronized (vaults) {
      for (int i = vaults.size() - 1; i >= 0; i--) {
          final SecureVault vsdb = (SecureVault) vaults.get(i);
          if (vsdb != null) {
              vsdb.clearSession();
              vaults.remove(i);
          }
      }
      }
  }

  public static boolean deleteVault(final String vaultId) {
        if (vaultId == null) { return false; }
        // The in-memory entry is removed only after the stored vault is deleted. The result is
        // false if the store delete fails or no vault with that id is registered.
        return (VaultStore.deleteVault(vaultId) ? removeVault(vaultId) : false);
  }
}
