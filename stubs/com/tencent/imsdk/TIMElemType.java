// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMElemType (the served 5.x SDK lacks members the code calls and loads
// native libraries): the kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video
}
