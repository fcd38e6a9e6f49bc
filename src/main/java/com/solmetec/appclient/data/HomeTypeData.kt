/*
 * Adds nothing of its own; all fields come from BaseData.
 */
package com.solmetec.appclient.data

class HomeTypeData : BaseData()
