package com.dortefen.wblog.command;

import com.dortefen.wblog.WLog;
import com.dortefen.wblog.log.InnerLog;
import com.dortefen.wblog.model.TransportCmdInfo;
import com.rentafen.android.apm.uploadlog.Uploader;

/**
 * Runs a log command: binds the users to the log lines, or uploads the log files to the log-collect
 * API (the APM uploader, which deletes them once the server answers).
 */
public class CmdHandler {
    private static final String TAG = "CmdHandler";

    public static void handle(TransportCmdInfo cmdInfo) {
        InnerLog.log(TAG, "cmd_type " + cmdInfo.cmdType);
        // Any other cmd_type, such as the -1 that parse leaves when the field is missing, is
        // ignored.
        if (cmdInfo.cmdType == TransportCmdInfo.CMD_TYPE_BIND_USERS) {
            WLog.bindUsers(cmdInfo.bindUsers);
        } else if (cmdInfo.cmdType == TransportCmdInfo.CMD_TYPE_UPLOAD) {
            // Uploads every day file present. Before init the list is empty.
            new Uploader().uploadFile(WLog.getLogFiles());
        }
    }
}
