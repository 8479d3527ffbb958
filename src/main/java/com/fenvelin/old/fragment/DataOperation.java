/*
 * Implemented by DangqiRestdayFragment, whose onSave posts the changed days.
 */
package com.fenvelin.old.fragment;

/**
 * 保存编辑的数据
 */
public interface DataOperation {
	void onSave();
}
