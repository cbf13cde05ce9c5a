/*
 * Sends the Xiaomi push library's log output to PLog at debug level under tag "c", ignoring the
 * tag the library supplies.
 */
package melvolin;

import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.StringBuilderFactory;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

// 将小米推送日志转发到 PLog
public final class MiPushLogger implements LoggerInterface {

    @Override
    public void setTag(String tag) {
        // ignore
    }

    @Override
    public void log(String content, Throwable t) {
        // The throwable's text is appended straight after the content, with no separator between
        // them.
        PLog.d("c", StringBuilderFactory.newStringBuilder(content).append(t.toString()).toString());
    }

    @Override
    public void log(String content) {
        PLog.d("c", "mi debug" + content);
    }
}
