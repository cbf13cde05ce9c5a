/*
 * Runs the launch screen: it hides the debug info view, shows the server and mini program
 * environments with pickers to change them, and asks for privacy consent before leaving. Both
 * pickers store the choice through SPUtils and update their labels, and the server picker also
 * calls Environment.init and may clear WebView storage. The screen is left either by the start
 * button or by the 3-second timer from autoJump. Both go through jump, which routes to the web
 * view with the current environment's url and finishes this activity. autoJump starts only once
 * consent is stored or has just been accepted, and onPrivacyAccepted runs before it.
 */
package com.welvilia.qqzf

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.View
import android.webkit.WebStorage
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.rentafen.broker.widget.BrokerDialog
import com.rentafen.broker.widget.bottompop.BottomPopView
import com.rentafen.broker.widget.bottompop.model.SelectModel
import com.blankj.utilcode.util.SPUtils
import com.welvilia.qqzf.core.RouterManager
import com.welvilia.qqzf.core.utils.Environment
import com.welvilia.qqzf.core.utils.EnvironmentSettings
import com.welvilia.qqzf.core.utils.MiniProgramEnvironment
import com.welvilia.qqzf.privacy.UserPrivacyDialog

class SplashActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The debug info view is always hidden here, whatever the layout sets.
        window.decorView.rootView.findViewById<View>(R.id.debugInfo).visibility = View.GONE
        window.decorView.rootView.findViewById<View>(R.id.gitinfo).setOnClickListener {
            // Decodes a fixed Base64 text, using the UTF-8 default of Kotlin's String(ByteArray),
            // and shows it in a dialog with only an OK button.
            val gitinfo = String(Base64.decode("IuWIhuaUr++8miAoZ3JhZnRlZCwgSEVBRCwgb3JpZ2luL2JyYW5jaC1uYm50LCBicmFuY2gtbmJudCkKaGFzaO+8mmViN2IwYmEK5o+Q5Lqk77yaYWRkIG5ibnQgd3B1c2gK5pe26Ze077yaVGh1IEp1bCAxNyAxMToxNjo0NCAyMDI1ICswODAwCuaPkOS6pOS6uu+8mndic29uZ19hamsi", Base64.DEFAULT))
            alert("最近一次提交",
                    gitinfo,
                    "OK")
        }
            // The label shows the name of the EnvironmentSettings entry equal to
            // Environment.environment, and stays empty if none matches.
            window.decorView.rootView.findViewById<TextView>(R.id.environment).text = EnvironmentSettings.values().find { it == Environment.environment }?.environmentName ?: ""
            window.decorView.rootView.findViewById<TextView>(R.id.environment).setOnClickListener {
                setEnvironment()
            }
            // Shows the name matching the stored mini_program_environment key; if nothing is
            // stored or nothing matches, RELEASE's name is shown.
            window.decorView.rootView.findViewById<TextView>(R.id.mini_program_environment).text =
                MiniProgramEnvironment.values().find { it.miniProgramEnv == SPUtils.getInstance().getString("mini_program_environment") }?.miniProgramEnvName ?: MiniProgramEnvironment.RELEASE.miniProgramEnvName
            window.decorView.rootView.findViewById<TextView>(R.id.mini_program_environment).setOnClickListener {
                setMiniProgramEnvironment()
            }
        window.decorView.rootView.findViewById<TextView>(R.id.startApp).setOnClickListener {
            jump()
        }
        // Without a stored consent the privacy dialog comes first: accepting starts what waits for
        // it and goes on, declining closes the app.
        if (SPUtils.getInstance().contains(QqzfApplication.PRIVACY_ACCEPTED_KEY)) {
            autoJump()
        } else {
            val privacyDialog = UserPrivacyDialog(this, R.style.UserPrivacyDialog)
            privacyDialog.positiveClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                (application as QqzfApplication).onPrivacyAccepted()
                autoJump()
            }
            privacyDialog.negativeClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            privacyDialog.show()
        }
    }

    private fun autoJump() {
        // The Handler is bound to the thread running onCreate, and the callback fires after 3000
        // ms.
        Handler().postDelayed({
            // the start button may already have left this screen
            if (!isFinishing) {
                jump()
            }
        }, 3000)
    }

    private fun jump() {
        val currentEnvironment = EnvironmentSettings.values().find { it == Environment.environment }
        // When Environment.environment matches no EnvironmentSettings entry, the link extra is an
        // empty string, not null.
        ARouter.getInstance().build(RouterManager.Core.WEB_VIEW_ACTIVITY).withString("link", currentEnvironment?.url ?: "").navigation()
        // Finishing after navigation takes the splash off the back stack and makes a pending
        // autoJump callback skip its jump.
        finish()
    }

    private fun setMiniProgramEnvironment() {
        val environmentItems: MutableList<SelectModel> = mutableListOf()
        MiniProgramEnvironment.values().forEach {
            // The first argument becomes enumId, the key the listener stores, and the second
            // becomes enumValue, the name put on the label.
            environmentItems.add(SelectModel(it.miniProgramEnv, it.miniProgramEnvName, null, false))
        }
        // The sheet always preselects the first entry, not the current one; a pick is stored under
        // mini_program_environment, which the label code in onCreate reads back.
        BottomPopView.newInstance(this)
            .setCanceledOnTouchOutside(true)
            .setDatas(environmentItems, BottomPopView.TYPE_TWO)
            .defaultSelected(0)
            .setListener { position ->
                SPUtils.getInstance().put("mini_program_environment", environmentItems[position].enumId)
                window.decorView.rootView.findViewById<TextView>(R.id.mini_program_environment).text = environmentItems[position].enumValue
            }
            .show()
    }

    private fun setEnvironment() {
        val environmentItems: MutableList<SelectModel> = mutableListOf()
        EnvironmentSettings.values().forEach {
            environmentItems.add(SelectModel(it.environment, it.environmentName, null, false))
        }
        BottomPopView.newInstance(this)
            .setCanceledOnTouchOutside(true)
            .setDatas(environmentItems, BottomPopView.TYPE_TWO)
            .defaultSelected(0)
            .setListener { position ->
                SPUtils.getInstance().put("Environment", environmentItems[position].enumId)
                // Web storage is cleared only when the picked name differs from the shown label,
                // so picking the current environment again keeps it.
                if (environmentItems[position].enumValue != window.decorView.rootView.findViewById<TextView>(R.id.environment).text) {
                    WebStorage.getInstance().deleteAllData()
                }
                // The new choice is already stored under the Environment key when Environment.init
                // runs.
                window.decorView.rootView.findViewById<TextView>(R.id.environment).text = environmentItems[position].enumValue
                //重新初始化运行环境
                Environment.init()
            }
            .show()
    }

    /**
     * The click listener is empty, so the buttons trigger nothing beyond the dialog's own
     * handling.
     */
    private fun alert(title: String?, message: String?, positiveBtn: String?, negativeBtn: String? = null, cancelAble: Boolean = true) {
        val dialog = BrokerDialog()
        dialog.setTitle(title)
        dialog.setPrimary(positiveBtn)
        dialog.setSecondary(negativeBtn)
        dialog.setMessage(message)
        dialog.setMsgMaxLine(-1)
        dialog.setOnClickListener { _, _ -> }
        // isCancelable is changed only when cancelAble is false; otherwise the dialog keeps its
        // default.
        if (!cancelAble) dialog.isCancelable = cancelAble
        dialog.show(fragmentManager, "")
    }
}
