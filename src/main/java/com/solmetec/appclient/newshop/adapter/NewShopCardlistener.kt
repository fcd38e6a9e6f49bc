/*
 * Callback that receives a click's type, position and row map.
 */
package com.solmetec.appclient.newshop.adapter

interface NewShopCardlistener {
  public  fun onItemClick(type:Int, position:Int, item: Map<String, Any>)
}
