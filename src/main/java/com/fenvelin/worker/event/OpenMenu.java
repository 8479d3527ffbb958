package com.fenvelin.worker.event;

/**
 * 用于告诉首页打开侧滑菜单
 */
public class OpenMenu {
}
