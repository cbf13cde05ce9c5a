/*
 * Receives the local broadcast that carries a push payload. It parses the payload's messageContent
 * JSON into PushResponse and opens the web-view route with the payload's url as the link. A
 * missing extra is ignored, and parse failures are only logged.
 */
package com.welvilia.qqzf.core.wpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("Wpush", "MessageReceiver:onReceive")
        val messageContent = intent.getStringExtra("messageContent")
        Log.e("Wpush", "MessageReceiver:onReceive$messageContent")
        // Only a non-null messageContent extra is handled; WPushManager.broadcastMessage puts the
        // payload under this key.
        if (messageContent != null) onMessage(context, messageContent)
    }

    private fun onMessage(context: Context, messageContent: String) {
        try {
            val response =
                Gson().fromJson<PushResponse>(messageContent, object : TypeToken<PushResponse>() {}.type)
            Log.e("Wpush", response.url ?: "")
            ARouter.getInstance().build("/core/webView").withString("link", response.url).navigation()
        } catch (e: Exception) {
            Log.e("Wpush", "messageContent to Bean 异常：$e")
        }
    }
}
