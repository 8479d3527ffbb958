/*
 * ViewResult with its first type parameter fixed to Void and the second set to T.
 */
package fenvelin.data.result;

public class ListViewResult<T> extends ViewResult<Void,T> {
}
