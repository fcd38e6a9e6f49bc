// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMImageType (the served 5.x SDK lacks members the code calls and loads
// native libraries): the sizes an image element is kept in.
package com.tencent.imsdk;

public enum TIMImageType {
    Original, Thumb, Large
}
