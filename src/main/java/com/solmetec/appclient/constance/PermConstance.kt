package com.solmetec.appclient.constance

import android.Manifest

/**
 * Permission groups asked for through EasyPermissions. Callers read each group both as a field
 * and through its getter.
 */
object PermConstance {
    //定位
    @JvmField
    val localPersion = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    //拍照和相册
    @JvmField
    val cameraStoragePersion = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    //扫码：相机，以及从相册选图识别；cameraStoragePersion 的子集，请求后者即满足它
    @JvmField
    val scanPersion = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

    //引导页一次申请的全部权限
    @JvmField
    val allPersion = arrayOf(*localPersion, *cameraStoragePersion)

    fun getLocalPersion() = localPersion
    fun getCameraStoragePersion() = cameraStoragePersion
    fun getScanPersion() = scanPersion
    fun getAllPersion() = allPersion
}
