/*
 * Handles a broadcast that carries a JSON command string. It makes sure WLog is initialized with
 * the receiving context, parses the string into a TransportCmdInfo and passes it to CmdHandler. An
 * intent with no "WLOG_CMD_INFO" extra, or an empty one, is only logged.
 */
package com.dortefen.wblog.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.wblog.WLog;
import com.dortefen.wblog.command.CmdHandler;
import com.dortefen.wblog.log.InnerLog;
import com.dortefen.wblog.model.TransportCmdInfo;

import org.json.JSONObject;

public class WLogCmdBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Initialization runs before anything else, so the command is handled even when WLog was
		// not yet set up in this process.
		if(!WLog.isInit()){
			WLog.init(context);
		}
		String cmdInfo = null;
		if (intent != null) {
			cmdInfo = intent.getStringExtra("WLOG_CMD_INFO");
		}
		InnerLog.log("WLogCmdBroadcastReceiver", "====接收到receiver====" + context.getPackageName() + " cmdInfo:" + cmdInfo);
		if(!TextUtils.isEmpty(cmdInfo)){
			// Malformed JSON or a failure inside the handler is caught and printed, so no
			// exception leaves onReceive.
			try {
				TransportCmdInfo transportCmdInfo = new TransportCmdInfo();
				transportCmdInfo.parse(new JSONObject(cmdInfo));
				CmdHandler.handle(transportCmdInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
