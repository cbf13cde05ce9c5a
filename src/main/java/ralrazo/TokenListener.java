package ralrazo;

/**
 * 当WPush获取到Token回调该类
 */
public interface TokenListener
{

	/**
	 * Token到达时的回调
	 *
	 * @param providerName 提供商名称
	 * @param token        凭证
	 * @param success      是否成功
	 */
	void onTokenArrive(String providerName, String token, boolean success);


}
