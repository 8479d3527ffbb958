/*
 * Empty marker interface for payloads that a DataStore and its Accepter listeners can carry.
 */
package com.fenvelin.worker.data;

public interface IData {
}
