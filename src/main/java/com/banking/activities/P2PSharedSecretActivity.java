/*
 * Adds nothing to IFSActivityController; all of its behavior comes from the base class.
 */
package com.banking.activities;

import com.banking.controller.IFSActivityController;

public class P2PSharedSecretActivity extends IFSActivityController {
}
