/*
 * ArrayList that also counts as IData, so a plain list can be a DataStore payload.
 */
package fenvelin.data;

import java.util.ArrayList;

public class ListData<T> extends ArrayList<T> implements IData {

}
