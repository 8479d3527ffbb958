/*
 * Empty marker interface: types join it only by implementing it.
 */
package fenvelin.data;

public interface IState {
}
