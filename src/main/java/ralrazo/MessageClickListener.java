package ralrazo;

import com.dortefen.wbpush.Push;

/**
 * 消息被点击监听器
 */
public interface MessageClickListener
{
	/**
	 * 当点击消息时的回调
	 *
	 * @param msg 消息
	 */
	void onMessageClicked(Push.PushMessage msg);


}
