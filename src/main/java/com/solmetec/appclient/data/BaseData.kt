package com.solmetec.appclient.data

import java.io.Serializable

// BaseData是基础数据类型
open class BaseData : Serializable
