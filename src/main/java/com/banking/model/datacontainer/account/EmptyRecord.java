/*
 * Adds no fields or methods to BaseContainer, only a name of its own.
 */
package com.banking.model.datacontainer.account;

import com.banking.model.datacontainer.BaseContainer;

public class EmptyRecord extends BaseContainer {
}
