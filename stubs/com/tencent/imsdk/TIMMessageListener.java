// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMMessageListener (the served 5.x SDK lacks members the code calls and loads
// native libraries): gets the messages that arrive for the logged-in user; returning true stops later listeners.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
