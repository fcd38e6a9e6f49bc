/*
 * Single-method callback carrying a shop id, goods id, main brand name and brand id.
 */
package com.solmetec.appclient.brand;

public interface BrandPavilionHomeAdaptrInterFace {

    void OnItemClick(String brandShopId, String goodsId, String mainBrandName, String mainBrandId);
}
