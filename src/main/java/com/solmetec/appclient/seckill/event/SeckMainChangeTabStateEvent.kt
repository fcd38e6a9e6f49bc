package com.solmetec.appclient.seckill.event

/**
 * 秒杀场次状态变化：position 场的状态改为 state
 */
class SeckMainChangeTabStateEvent(var state: Int, var position: Int)
