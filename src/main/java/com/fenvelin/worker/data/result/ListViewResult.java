package com.fenvelin.worker.data.result;

/**
 * 带有List的Result
 */
public class ListViewResult<T> extends ViewResult<Void, T>{
}
