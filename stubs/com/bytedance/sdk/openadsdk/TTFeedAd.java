// Stand-in for the Toutiao ad SDK (outside code, not served): a feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
