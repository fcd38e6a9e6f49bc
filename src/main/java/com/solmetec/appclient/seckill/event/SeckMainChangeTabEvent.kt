package com.solmetec.appclient.seckill.event

/**
 * 秒杀主列表跳转回到某个分类
 */
class SeckMainChangeTabEvent {
}
