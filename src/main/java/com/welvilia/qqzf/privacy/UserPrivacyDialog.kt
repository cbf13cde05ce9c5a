/*
 * A modal consent dialog that shows a long styled privacy summary with tappable policy titles, and
 * reports whether the user accepted or declined through two caller-supplied listeners. onCreate
 * inflates the layout, resolves the hosting Activity, builds the styled text, then wires the two
 * buttons. The text is built in setContent from three span helpers: emphasis, emphasis with
 * underline, and clickable links that open a web address through gotoProtocol. The links and the
 * color lookups depend on the activity and application fields, so those fields must be set before
 * the text is built.
 */
package com.welvilia.qqzf.privacy

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SPUtils
import com.welvilia.qqzf.R

/**
 * The context passed in must be an Activity, or a wrapper whose base is one, because onCreate
 * casts down to it.
 */
class UserPrivacyDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Set in onCreate and used later by the link click handlers to start the viewer; reading it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    /**
     * Set in onCreate before setContent, because styleSpan resolves the highlight color through
     * it.
     */
    lateinit var application: Application

    /**
     * Called when the confirm button is tapped; the dialog does not dismiss itself, so this
     * listener has to close it.
     */
    var positiveClickListener: DialogInterface.OnClickListener? = null
    /**
     * Called when the cancel button is tapped, with BUTTON_NEGATIVE; it gets no stored record,
     * unlike the confirm path.
     */
    var negativeClickListener: DialogInterface.OnClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_user_privacy_dialog)
        // Dialog wraps the given context in a ContextThemeWrapper for the theme, so the base
        // context is unwrapped to reach the Activity; any other context type fails with
        // ClassCastException here.
        activity = ((context as ContextThemeWrapper).baseContext) as Activity
        application = activity.application
        // Runs after activity and application are assigned, since the span helpers and click
        // lambdas read them.
        setContent()
        setCanceledOnTouchOutside(false)
        // With both flags off, neither outside taps nor the back key close the dialog, so the two
        // buttons are the only way out.
        setCancelable(false)

        findViewById<Button>(R.id.cancelButton).setOnClickListener {
            negativeClickListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
        }

        findViewById<Button>(R.id.confirmButton).setOnClickListener {
            // Stores the acceptance time in milliseconds before notifying the listener, so the
            // record exists even if the listener finishes the activity.
            SPUtils.getInstance().put("CLEAN_APP_START", System.currentTimeMillis())
            positiveClickListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
        }
    }

    private fun setContent() {
        findViewById<TextView>(R.id.wbPolicy).movementMethod = LinkMovementMethod.getInstance()
        // Segments are appended in reading order; a styled segment keeps its spans when appended,
        // and line breaks occur only where a segment ends in a newline.
        val result = SpannableStringBuilder()
        result.append("您可以通过阅读完整的")
        result.append(protocol("《海蓝·优居用户服务协议》", View.OnClickListener {
            gotoProtocol(
                activity,
                "https://api.hailan.example/privacy/protocol.html?from=com.hailan.app"
            )
        }))
        result.append("和")
        result.append(protocol("《海蓝·优居隐私政策》", View.OnClickListener {
            gotoProtocol(
                activity,
                "https://api.hailan.example/privacy/privacy.html?from=com.hailan.app"
            )
        }))
        result.append("和")
        result.append(protocol("《海蓝·优居登录政策》", View.OnClickListener {
            gotoProtocol(
                activity,
                "https://api.hailan.example/privacy/login.html?from=com.hailan.app"
            )
        }))
        result.append("来了解详细信息。")
        result.append("海蓝·优居是海蓝置业移动应用软件（APP）。海蓝·优居专注于为用户提供涵盖房屋信息浏览、搜索、置业顾问服务等房地产交易服务的互联网平台。为保障前述基本功能服务正常运行所必需的个人信息（必要个人信息）包括括注册用户移动电话号码和房源信息。\n")
        result.append("为了以简洁、清晰、易懂的方式让您了解")
        result.append(styleSpan("海蓝置业"))
        result.append("（以下简称“我们”）运营的海蓝·优居如何处理您的个人信息情况，我们拟定如下摘要，供您快速了解。请您在点击同意之前仔细阅读并充分理解相关条款，其中重要条款已经以加粗或划线的方式向您提示，方便您了解自己的权利。")
        result.append(
            styleSpanAndUnderLine(
                "您本隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，在您使用海蓝·优居的特定场景中，经您自主选择同意后我们才会收集对应的您的非必要个人信息。"
            )
        )
        result.append(styleSpan("一、我们收集您的个人信息的目的、方式和范围？\n"))
        result.append(styleSpan("1、收集目的：账户注册和登录"))
        result.append("收集范围：")
        result.append(styleSpan("姓名、手机号码"))
        result.append("收集方式：由您自主创建\n")
        result.append(styleSpan("2、收集目的：录入、上传、存储和发布信息"))
        result.append("收集范围：")
        result.append(styleSpan("您录入、上传、存储和发布的信息"))
        result.append("收集方式：")
        result.append(styleSpan("由您自主提交；根据您发布的信息类型不同，收集的信息不同\n"))
        result.append(styleSpan("3、收集目的：进入页面时确认您的位置"))
        result.append("收集范围：")
        result.append(styleSpan("位置信息"))
        result.append("收集方式：进入首页由您手动选择，位置由我们通过定位权限采集\n")
        result.append(styleSpan("4、与您联系和帮助您解决问题，或记录相关问题的处理方案及结果"))
        result.append("收集范围：联系方式")
        result.append("收集方式：联系方式由您自主提交\n")
        result.append(styleSpan("5、收集目的：保障您的海蓝·优居账号安全、防盗号、信息安全的功能"))
        result.append("收集范围：")
        result.append(styleSpan("AndroidID、运营商信息、SIM卡状态、网络类型、WiFi信息（SSID、BSSID）、WIFI 连接信息、读写存储、IDFV、IDFA、IP地址 、运行进程列表、指定包名信息"))
        result.append("收集方式：我们自动采集\n")
        result.append("二、您有哪些管理个人信息的权利？")
        result.append("您有权管理您的个人信息，您可以通过海蓝·优居App中提供的功能：（1）查询、更正、删除您的个人信息；（2）改变您授权同意的范围/")
        result.append("撤回您的授权；（3）注销您的账号；（4）法律法规规定的其他权利。具体的操作方法详见")
        result.append(protocol("《海蓝·优居隐私政策》", View.OnClickListener {
            gotoProtocol(
                activity,
                "https://api.hailan.example/privacy/privacy.html?from=com.hailan.app"
            )
        }))
        result.append("第七章“您管理个人信息的权利”。")
        result.append("三、我们需要您开启哪些系统权限？")
        result.append("为向您提供更便捷、更优质的产品及/或服务，努力提升您的体验，我们在向您提供的服务中会通过开启系统权限以收集和使用您的个人信息。您可以通过")
        result.append(protocol("《海蓝·优居APP权限明细表》", View.OnClickListener {
            gotoProtocol(
                activity,
                "https://api.hailan.example/privacy/permission.html?from=com.hailan.app"
            )
        }))
        result.append("查询。")
        result.append("四、您的个人信息储存在哪里？")
        result.append("海蓝·优居收集的有关您的信息和资料将保存在海蓝·优居及（或）其关联公司的服务器上，这些信息和资料全部储存在中国境内，而且目前海蓝·优居的产品和服务不会涉及到数据的跨境提供。")
        result.append("五、您如何联系我们？")
        result.append("您对本隐私政策有任何疑问或您在使用我们提供的服务时个人信息受到了侵扰，")
        result.append(styleSpan("您可以通过拨打000-12345678联系我们"))
        result.append("。我们设立了个人信息保护专职部门，一般情况下，我们将在十五天内（国家法定节假日顺延）回复。")

        // LinkMovementMethod is what routes taps on the text to each ClickableSpan's onClick;
        // without it the policy titles render but do nothing.
        findViewById<TextView>(R.id.wbPolicy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.wbPolicy).text = result
    }

    /**
     * Colors and bolds the whole string. For example, a 7-character input gets both spans over
     * positions 0 to 7. Exclusive bounds keep text appended next to it unstyled.
     */
    private fun styleSpan(name: String): SpannableString {
        val spanForegroundColor =
            ForegroundColorSpan(ContextCompat.getColor(application, R.color.primary_color))
        val spannable = SpannableString(name)
        spannable.setSpan(
            spanForegroundColor,
            0,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            name.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Same color and bold as styleSpan, plus an underline over the full length, for the clauses
     * the text says are underlined.
     */
    private fun styleSpanAndUnderLine(name: String): SpannableString {
        val spanForegroundColor =
            ForegroundColorSpan(ContextCompat.getColor(application, R.color.primary_color))
        val spannable = SpannableString(name)
        spannable.setSpan(
            spanForegroundColor,
            0,
            spannable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            name.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(UnderlineSpan(), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Wraps the whole title in one ClickableSpan that forwards taps to onClick; a null listener
     * makes the title tappable but inert.
     */
    private fun protocol(name: String, onClick: View.OnClickListener?): SpannableString {
        val spannable = SpannableString(name)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                if (onClick != null) {
                    onClick.onClick(view)
                }
            }

            // The super call applies the default link look, and the lines after it override that
            // look: no underline, a fixed blue, and no shadow.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false //不显示下划线
                ds.color = Color.parseColor("#1a519f")
                ds.clearShadowLayer()
            }
        }, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Opens the address with an ACTION_VIEW intent so whichever app handles the link shows the
     * page; NEW_TASK starts it in its own task.
     */
    private fun gotoProtocol(activity: Activity, url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
