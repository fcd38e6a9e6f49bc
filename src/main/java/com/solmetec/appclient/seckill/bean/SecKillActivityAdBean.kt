package com.solmetec.appclient.seckill.bean

import com.solmetec.appclient.data.BannerBean

/** 秒杀首页广告：与广告 BannerBean 相同(adImg、h5Url、adName) */
typealias SecKillActivityAdBean = BannerBean
