package ralrazo;

/**
 * 接口调用错误的监听器
 */
public interface ErrorListener2
{

	/**
	 * 发生错误
	 *
	 * @param errorCode 错误代码
	 * @param errorMsg  错误信息
	 */
	void onError(int errorCode, String errorMsg);
}
