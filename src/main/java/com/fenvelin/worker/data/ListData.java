/*
 * ArrayList that carries the IData marker, so a plain list can be a store payload.
 */
package com.fenvelin.worker.data;

import java.util.ArrayList;

public class ListData<T> extends ArrayList<T> implements IData{
}
