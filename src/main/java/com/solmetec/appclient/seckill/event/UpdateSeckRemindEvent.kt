/*
 * Carries an item id, trade time and state, used to update a seckill reminder.
 */
package com.solmetec.appclient.seckill.event

/**
 * 更新秒杀提醒事件
 */
class UpdateSeckRemindEvent(id: String, var tradeTime: String, var state: Int) {
    var idVal: String = id
}
