package ralrazo;

/**
 * Receives the notification switch state reported by a push supplier.
 */
public interface NotificationStatusListener
{
	/**
	 * 当前通知状态回调
	 *
	 * @param notifyStatus 通知开关状态
	 */
	void onNotificationStatus(int notifyStatus);


}
