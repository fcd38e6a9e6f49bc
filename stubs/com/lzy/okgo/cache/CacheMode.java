// Stand-in for OkGo 3's com.lzy.okgo.cache.CacheMode (not served). The stand-in keeps no cache, so the one mode
// the code asks for, NO_CACHE, is what every request does.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
