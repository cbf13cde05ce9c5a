package ralrazo;

/**
 * 当有别名回调时回调此监听器
 */
public interface AliasesListener
{
	/**
	 * 当收到别名列表后回调
	 *
	 * @param aliases 别名列表
	 */
	void onAliases(String[] aliases);


}
