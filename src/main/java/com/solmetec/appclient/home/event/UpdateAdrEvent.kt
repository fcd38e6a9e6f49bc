package com.solmetec.appclient.home.event

import com.solmetec.appclient.data.LocationData

/**
 * 更新首页地址
 */
class UpdateAdrEvent(var localInfo: LocationData?)
