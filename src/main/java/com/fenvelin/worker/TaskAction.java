package com.fenvelin.worker;

import java.util.Date;

/**
 * 订单界面
 */
public interface TaskAction {

    /**
     * 确定订单开始日期
     * @param weddingId 订单ID
     * @param eventDate 开始日期
     */
    void editDate(String weddingId, Date eventDate);

    /**
     * 完成订单
     * @param workerServiceId 实际ID
     */
    void done(String workerServiceId);

}
