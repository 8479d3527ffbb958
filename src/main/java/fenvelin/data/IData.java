/*
 * Marker interface for types that a DataStore can carry and hand to an Accepter.
 */
package fenvelin.data;

public interface IData {
}
