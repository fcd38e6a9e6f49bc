/*
 * States a load callback can stand for, such as SUCCESS.
 */
package com.solmetec.applib.loadsir.callback;

public enum  CallBackType {
   NOTlOGIN,NOTLOCATION,NOT_NET,ERROR,SUCCESS,EMPTY,HINT,PROGRESS,LOADING,NOT_PERMISS,LOCATION_LOADING,NOT_SHOP_COUNT;
}
