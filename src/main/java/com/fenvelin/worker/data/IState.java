/*
 * Empty marker interface with no members; it serves only as a type tag.
 */
package com.fenvelin.worker.data;

public interface IState {
}
