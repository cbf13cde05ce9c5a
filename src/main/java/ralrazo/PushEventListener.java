package ralrazo;

import android.content.Context;

import com.dortefen.wbpush.Push;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.PushMessageModel;

/**
 * 推送相关事件的监听器
 */
public interface PushEventListener
{

	/**
	 * 到达消息后，执行此回调方法
	 *
	 * @param message 消息
	 */
	void onMessageArrive(PushMessageModel message);


	/**
	 * 通知消息到达
	 *
	 * @param message 消息
	 * @param type    消息处理类型
	 * @param info    附加信息
	 * @param context 上下文
	 */
	void reportArrive(Push.PushMessage message, ArriveReportParameter.OperateType type, String info, Context context);
}
