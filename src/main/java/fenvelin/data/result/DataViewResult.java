/*
 * ViewResult with its first type parameter set to T and the second fixed to Void.
 */
package fenvelin.data.result;

public class DataViewResult<T> extends ViewResult<T,Void>
{

}
