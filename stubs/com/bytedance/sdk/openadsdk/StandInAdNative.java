// Stand-in for the Toutiao ad service (not rebuilt): a code id gives one ad built from it, an
// empty code id an error. The ad's images are local paths that hold nothing, so nothing is fetched.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class StandInAdNative implements TTAdNative {
    public static final int ERROR_NO_CODE_ID = 40001;

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (TextUtils.isEmpty(slot.getCodeId())) {
            listener.onError(ERROR_NO_CODE_ID, "empty code id");
        } else {
            listener.onFeedAdLoad(Collections.<TTFeedAd>singletonList(new FeedAd(slot.getCodeId())));
        }
    }

    private static class FeedAd implements TTFeedAd {
        private final String codeId;

        FeedAd(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public TTImage getIcon() {
            return new TTImage("file:///ads/" + codeId + "/icon.png");
        }

        @Override
        public String getTitle() {
            return "Ad " + codeId;
        }

        @Override
        public String getDescription() {
            return "Description of ad " + codeId;
        }

        @Override
        public List<TTImage> getImageList() {
            return Collections.singletonList(new TTImage("file:///ads/" + codeId + "/image.png"));
        }

        /** Reports the show once the container is attached, and a click on the click view. */
        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
            container.post(() -> listener.onAdShow(this));
        }
    }
}
