package com.fenvelin.worker.data.result;

/**
 * Generic base of DataViewResult (data of type A, no list) and ListViewResult (list of B, no
 * data). Nothing reads either, so it carries no members.
 */
public class ViewResult<A, B> {
}
