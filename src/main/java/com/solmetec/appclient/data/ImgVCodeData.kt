/*
 * Serializable pair of a Base64 image string and an sid, both nullable.
 */
package com.solmetec.appclient.data

import java.io.Serializable

class ImgVCodeData(var imgBase64:String?=null, var sid:String?=null):Serializable
