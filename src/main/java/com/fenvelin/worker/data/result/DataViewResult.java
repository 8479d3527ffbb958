package com.fenvelin.worker.data.result;

/**
 * 没有分页数据的Result
 */
public class DataViewResult<T> extends ViewResult<T, Void>{
}
