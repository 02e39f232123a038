package com.banking.model.datacontainer;

/**
 * Base class of the data containers
 */
public abstract class BaseContainer {

}
