/*
 * Shows a full-screen splash for a feed ad. Depending on screen orientation it inflates a portrait
 * or landscape layout, fills in the ad's title, description and first image, and registers the
 * layout with the SDK so shows and clicks are reported. It then scales the children from a
 * 1920-based design and starts a one-second countdown that ends the ad. Results go to the optional
 * callback: onCreate on show, onClick on clicks, onPass on skip, and onDismissed when the skip
 * button or the timer closes the ad. timerSubscription is shared by startCountdown, closeAd and
 * onDetachedFromWindow, and each of them cancels it.
 */
package com.jalnoren.plugin.toutiaoad.view

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.toutiaoad.R
import com.jalnoren.utils.LogUtil
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.superdo.magina.autolayout.util.LayoutUtil
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 头条原生开屏广告
 */
class NativeSplashView(context: Context, private val mTTFeedAd: TTFeedAd, private val mCallback: IShowOpenScreenCallback?) : RelativeLayout(context) {
    private var backgroundImage: AppCompatImageView? = null
    private var experienceImage: AppCompatImageView? = null
    private var adImage: AppCompatImageView? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var skipText: TextView? = null
    private val TAG = "TT_Splash_Native"
    private val layoutView: RelativeLayout
    /**
     * Holds the running countdown. It is null when no countdown runs, and every path that stops
     * the timer also sets it back to null.
     */
    private var timerSubscription: Subscription? = null
    /**
     * 自动消失倒计时数,单位s
     */
    private var REMOVE_TIME = 4

    init {
        // View.inflate with a non-null root attaches the layout to this view and returns that
        // root, so layoutView is this view, and the child lookups below search the inflated
        // content.
        layoutView = if (App.get().isScreenVertical) {
            View.inflate(App.get(), R.layout.plugin_toutiaoad_layout_native_splash_por, this) as RelativeLayout
        } else {
            View.inflate(App.get(), R.layout.plugin_toutiaoad_layout_native_splash_lan, this) as RelativeLayout
        }
        // This must run after inflation because it looks up child ids. It also starts the
        // countdown, so the timer begins at construction rather than when the view is attached.
        bindViews()
    }

    /**
     * Cancels the countdown so that no tick can call closeAd after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        if (timerSubscription != null) {
            timerSubscription!!.unsubscribe()
        }
        timerSubscription = null
        super.onDetachedFromWindow()
    }

    /**
     * 绑定界面元素
     */
    private fun bindViews() {
        backgroundImage = layoutView.findViewById<AppCompatImageView>(R.id.iv_bg)
        experienceImage = layoutView.findViewById<AppCompatImageView>(R.id.iv_experience)
        adImage = layoutView.findViewById<AppCompatImageView>(R.id.iv_ad)
        titleText = layoutView.findViewById<TextView>(R.id.tv_title)
        descText = layoutView.findViewById<TextView>(R.id.tv_des)
        skipText = layoutView.findViewById<TextView>(R.id.tv_timer)
        // Skipping reports onPass and then, through closeAd, onDismissed, so the callback receives
        // both.
        skipText!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mCallback != null) {
                    mCallback.onPass(TAG)
                }
                closeAd()
            }
        })
        titleText!!.text = mTTFeedAd.title
        descText!!.text = mTTFeedAd.description
        // 加载大图
        if (mTTFeedAd.imageList != null && !mTTFeedAd.imageList.isEmpty()) {
            // Only the first image in the list is shown, and it is loaded only when its URL is
            // non-empty.
            val image = mTTFeedAd.imageList[0]
            val imageUrl = image.imageUrl
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(App.get()).load(imageUrl).into(adImage)
            }
        }
        // 绑定
        mTTFeedAd.registerViewForInteraction(layoutView, layoutView, object : TTNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                LogUtil.e(TAG, "onAdClicked")
                if (mCallback != null) {
                    mCallback.onClick(TAG)
                }
            }

            override fun onAdShow(ad: TTNativeAd?) {
                LogUtil.e(TAG, "onAdShow")
                if (mCallback != null) {
                    mCallback.onCreate(TAG)
                }
            }

            // Creative clicks are reported as onClick, the same as ordinary ad clicks, so the
            // callback cannot tell them apart.
            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                LogUtil.e(TAG, "onAdCreativeClick")
                if (mCallback != null) {
                    mCallback.onClick(TAG)
                }
            }
        })
        // Repeats the orientation check used in init, so the sizing code matches the layout file
        // that was inflated.
        if (App.get().isScreenVertical) {
            adaptPortraitLayout()
        } else {
            adaptLandscapeLayout()
        }
        startCountdown()
    }

    /**
     * 横屏版布局适配
     */
    private fun adaptLandscapeLayout() {
        // 背景
        val heightUnit = App.getPhoneConf().heightUnit
        // The landscape background spans heightUnit in width, and its height is 900/1920 of
        // heightUnit. For example, heightUnit 1920 gives a 1920 x 900 background.
        val bgHeight = heightUnit * 900 / 1920
        val bgWidth = heightUnit
        LayoutUtil.adapterView4RL(backgroundImage!!, bgWidth, bgHeight, 0f, 0f, 0f, 0f)
        // This is the scale from 1920-based design values. With heightUnit 1080, unit is 0.5625,
        // and the 888 x 496 image becomes 499 x 279 after truncation.
        val unit = 1.0f * App.getPhoneConf().heightUnit / 1920
        // 大图 888 * 496
        val adWidth = (888 * unit).toInt()
        val adHeight = (496 * unit).toInt()
        val adMarginLeft = (234 * unit).toInt()
        val adMarginTop = (214 * unit).toInt()
        LayoutUtil.adapterView4RL(adImage!!, adWidth, adHeight, adMarginLeft.toFloat(), adMarginTop.toFloat(), 0f, 0f)
        // 推荐语
        val marginTop = 222 * unit
        val textSize20 = 20 * unit
        val tv_recommend = layoutView.findViewById<TextView>(R.id.tv_recommend)
        // The size is truncated to an int before being multiplied by 3. With unit 0.5625, 20 *
        // unit is 11.25, which becomes 11 and then 33.
        LayoutUtil.adapterTextSize(tv_recommend, textSize20.toInt() * 3)
        LayoutUtil.adapterView4LL(tv_recommend, 0f, 0f, 88f, marginTop, 0f, 0f)
        // 标题
        val textSize17 = (17 * unit).toInt()
        val marginTop2 = 40 * unit
        LayoutUtil.adapterTextSize(titleText!!, textSize17 * 3)
        LayoutUtil.adapterView4LL(titleText!!, 0f, 0f, 88f, marginTop2, 0f, 0f)
        // 描述
        val textSize10 = (10 * unit).toInt()
        descText!!.setLineSpacing(0.0f, 1.3f)
        val descWidth = 475f
        val descHeight = 100f
        LayoutUtil.adapterTextSize(descText!!, textSize10 * 3)
        // The scaled textSize20 value is reused here as the top margin.
        LayoutUtil.adapterView4LL(descText!!, descWidth, descHeight, 88f, textSize20, 0f, 0f)
        // 体验图 328 * 148
        val experWidth = (328 * unit).toInt()
        val experHeight = (148 * unit).toInt()
        LayoutUtil.adapterView4LL(experienceImage!!, experWidth, experHeight, 72f, marginTop2, 0f, 0f)
    }

    /**
     * 竖屏版布局适配
     */
    private fun adaptPortraitLayout() {
        // 背景 1520 * 1800
        val widthUnit = App.getPhoneConf().widthUnit.toFloat()
        val unit = 1.0f * App.getPhoneConf().heightUnit / 1920
        val bgWidth = 1520 * unit
        val bgHeight = 1800 * unit
        // Gives equal negative margins on both sides, which centers the wider background. For
        // example, unit 1 and widthUnit 1080 give a bgWidth of 1520 and margins of -220.
        val bgMarginLeft = -(bgWidth - widthUnit) / 2
        LayoutUtil.adapterView4RL(backgroundImage!!, bgWidth, bgHeight, bgMarginLeft, 0f, bgMarginLeft, 0f)
        // iv_adtip
        LayoutUtil.adapterView4RL(layoutView.findViewById<ImageView>(R.id.iv_adtip), 120 * unit, 44 * unit, 0f, 1634 * unit, 22 * unit, 0f)
        // 大图 875 * 491
        LayoutUtil.adapterView4RL(adImage!!, 875 * unit, 491 * unit, 0f, 690 * unit, 0f, 0f)
        // 标题 描述等
        LayoutUtil.adapterView4RL(layoutView.findViewById<RelativeLayout>(R.id.rl_des), widthUnit, 400 * unit, 0f, 250 * unit, 0f, 0f)
        // 推荐语
        val size24 = (24 * unit).toInt()
        val tv_recommend = layoutView.findViewById<TextView>(R.id.tv_recommend)
        LayoutUtil.adapterTextSize(tv_recommend, size24 * 3)
        // This call passes only a width and height, with no margins.
        LayoutUtil.adapterView4RL(tv_recommend, widthUnit, 90 * unit)
        // 标题
        val size20 = (20 * unit).toInt()
        LayoutUtil.adapterTextSize(titleText!!, size20 * 3)
        LayoutUtil.adapterView4RL(titleText!!, widthUnit, 70 * unit, 0f, 154 * unit, 0f, 0f)
        // 描述
        val size10 = (10 * unit).toInt()
        descText!!.setLineSpacing(0.0f, 1.3f)
        LayoutUtil.adapterTextSize(descText!!, size10 * 3)
        LayoutUtil.adapterView4RL(descText!!, 494 * unit, 100 * unit, 0f, 252 * unit, 0f, 0f)
        // 体验图
        LayoutUtil.adapterView4RL(experienceImage!!, 482 * unit, 172 * unit, 0f, 1310 * unit, 0f, 0f)
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        if (timerSubscription != null) {
            timerSubscription!!.unsubscribe()
        }
        // interval first emits 0 after a one-second delay and then counts up every second. The
        // ticks are observed on the main thread, so they can touch the views.
        timerSubscription = Observable.interval(1L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Action1<Long> {
                override fun call(aLong: Long) {
                    // The skip label is made visible on the first tick.
                    if (aLong == 0L) {
                        if (skipText != null) {
                            skipText!!.visibility = View.VISIBLE
                        }
                    }
                    if (skipText != null) {
                        // With REMOVE_TIME 4, ticks 0 to 4 show the labels 4 through 0, each
                        // followed by the skip text.
                        skipText!!.text = (REMOVE_TIME - aLong).toString() + "跳过"
                    }
                    // The ad closes once the tick reaches REMOVE_TIME, about five seconds after
                    // start. closeAd unsubscribes, so no further ticks arrive.
                    if (aLong >= REMOVE_TIME) {
                        closeAd()
                    }
                }
            })
            .subscribe()
    }

    /**
     * 关闭广告
     */
    private fun closeAd() {
        // Stops the countdown before reporting dismissal. The view itself stays attached, because
        // this method only notifies onDismissed.
        if (timerSubscription != null) {
            timerSubscription!!.unsubscribe()
        }
        timerSubscription = null
        if (mCallback != null) {
            mCallback.onDismissed(TAG)
        }
    }
}
