/*
 * Shows one native feed ad as a banner with an icon, a title and a description, inside a
 * RelativeLayout. Construction inflates the layout hidden and starts a timer. The timer requests
 * an ad at once and then every 30 seconds, handling each tick on the main thread. Each successful
 * load renders the first ad, makes the banner visible and registers it for click and show events.
 * The hasAd and exposed flags link loading and rendering. With them, load errors are reported only
 * until an ad has appeared, and exposure is reported once per rendered ad.
 */
package com.jalnoren.plugin.toutiaoad.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.toutiaoad.R
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TtBannerView(context: Context, private val mTTAdNative: TTAdNative, adUnitId: String, private val mCallback: IBannerCallback?) : RelativeLayout(context) {

    /** 日志Tag */
    private val adTag = "TT_Banner_Native"
    /** 根View */
    private val rootView: ViewGroup
    /** icon */
    private val iconView: ImageView
    /** 标题 */
    private val titleView: TextView
    /** 描述 */
    private val descView: TextView
    /** 是否有广告 */
    private var hasAd: Boolean = false

    /** 广告刷新RxJava */
    private var refreshSubscription: Subscription? = null
    /** 是否曝光 */
    private var exposed: Boolean = false

    /**
     * The order matters: rootView must be assigned before findView reads it, and the timer starts
     * last because its zero-delay first tick renders into these views.
     */
    init {
        rootView = View.inflate(App.get(), R.layout.plugin_toutiaoad_layout_native_banner, this) as ViewGroup
        // The banner stays INVISIBLE, still taking its layout space, until the first ad is
        // rendered.
        rootView.visibility = View.INVISIBLE
        iconView = findView(R.id.iv_icon)
        titleView = findView(R.id.tv_title)
        descView = findView(R.id.tv_des)
        startRefreshTimer(adUnitId)
    }

    /**
     * Unsubscribing stops the periodic requests once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        refreshSubscription?.unsubscribe()
        refreshSubscription = null
        super.onDetachedFromWindow()
    }

    /**
     * 开始相应计时，每30秒加载一次广告
     */
    private fun startRefreshTimer(adUnitId:String) {
        // Cancelling any earlier subscription keeps at most one timer running.
        refreshSubscription?.unsubscribe()
        refreshSubscription = Observable.interval(0, 30, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    loadAd(adUnitId)
                }.subscribe()

    }

    /**
     * 加载广告
     *
     * @param codeId 广告代码ID
     */
    private fun loadAd(codeId: String) {
        // The request is reported on every tick, even while an earlier ad is still on screen.
        mCallback?.onRequest(adTag)
        val slot: AdSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(UIUtil.dip2Px(320), UIUtil.dip2Px(50)) // 期望的图片尺寸，320x50dp
                .build()
        mTTAdNative.loadFeedAd(slot, object : TTAdNative.FeedAdListener {
            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                // Only the first ad in the list is used; any others are ignored.
                if (ads != null && !ads.isEmpty()) {
                    hasAd = true
                    renderFeedAd(ads[0])
                } else {
                    // After an ad has been shown, later empty refreshes are silent and the last ad
                    // stays visible.
                    if (!hasAd) {
                        mCallback?.onError(adTag, "NoAd")
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                if (!hasAd) {
                    mCallback?.onError(adTag, "ShowFail_${code}_${message}")
                }
            }

        })
    }

    /**
     * 渲染原生广告
     */
    private fun renderFeedAd(ad: TTFeedAd) {

        val imageUrl = ad.getIcon().imageUrl
        if (!TextUtils.isEmpty(imageUrl)) {
            iconView.visibility = View.VISIBLE
            // Loading through the application context ties the image request to the app rather
            // than to this view.
            Glide.with(App.get())
                    .load(imageUrl)
                    .into(iconView)
        } else {
            iconView.visibility = INVISIBLE
        }
        titleView.text = ad.getTitle()
        titleView.visibility = View.VISIBLE
        descView.text = ad.getDescription()
        descView.visibility = View.VISIBLE
        rootView.visibility = View.VISIBLE
        // This runs on every successful refresh, so onCreate fires roughly every 30 seconds while
        // ads keep arriving.
        mCallback?.onCreate(adTag)
        // The flag is reset so the newly rendered ad can report its own exposure.
        exposed = false

        // Passing rootView as both container and click target makes a tap anywhere on the banner
        // count.
        ad.registerViewForInteraction(rootView, rootView, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, nativeAd: TTNativeAd?) {
                LogUtil.e(adTag, "onAdClicked")
                mCallback?.onClick(adTag)
            }

            override fun onAdShow(nativeAd: TTNativeAd?) {
                LogUtil.e(adTag, "onAdShow")
                // This guard turns repeated show events for the same ad into a single exposure
                // report.
                if (!exposed) {
                    exposed = true
                    mCallback?.onExposure(adTag)
                }
            }

            // A creative click is reported to the callback exactly like a normal click.
            override fun onAdCreativeClick(view: View?, nativeAd: TTNativeAd?) {
                LogUtil.e(adTag, "onAdCreativeClick")
                mCallback?.onClick(adTag)
            }

        })
    }

    /**
     * The lookup searches only the inflated layout, and the caller's type parameter decides the
     * cast.
     */
    private fun <T : View> findView(id: Int): T {
        return rootView.findViewById<T>(id)
    }

}
