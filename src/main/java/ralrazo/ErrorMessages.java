/*
 * Maps push error codes to string resources, and converts external numeric codes to push codes. A
 * lazily created singleton fills a raw HashMap in its constructor, pairing each ErrorCode constant
 * with a resource id. getMessage looks a code up and resolves it through a Context, while the
 * static toErrorCode needs no instance.
 */
package ralrazo;

import android.content.Context;

import com.dortefen.wbpush.R;

import java.util.HashMap;

/**
 * 错误信息
 */
public final class ErrorMessages extends com.dortefen.wbpush.ErrorCode
{

	/**
	 * Raw map whose keys are boxed int ErrorCode constants and whose values are Integer resource
	 * ids; it is filled only in the constructor.
	 */
	public final HashMap messages = new HashMap();


	public static ErrorMessages instance;


	/**
	 * synchronized, so concurrent first calls create a single instance. The public constructor
	 * still allows separate instances to be made directly.
	 */
	public static synchronized ErrorMessages getInstance()
	{
		if (instance == null)
		{
			instance = new ErrorMessages();
		}
		return instance;
	}


	public ErrorMessages()
	{
		messages.put(com.dortefen.wbpush.ErrorCode.REGISTER_PUSH_OK, R.string.wpush_register_push_ok);
		messages.put(com.dortefen.wbpush.ErrorCode.BIND_USER_OK, R.string.wpush_bind_user_id_ok);
		messages.put(com.dortefen.wbpush.ErrorCode.BIND_ALIAS_OK, R.string.wpush_bind_alias_ok);
		messages.put(com.dortefen.wbpush.ErrorCode.UNBIND_ALIAS_OK, R.string.wpush_unbind_alias_ok);
		messages.put(com.dortefen.wbpush.ErrorCode.NETWORK_ERROR, R.string.wpush_network_error);
		messages.put(com.dortefen.wbpush.ErrorCode.NO_LOCATION, R.string.wpush_no_location);
		messages.put(com.dortefen.wbpush.ErrorCode.PERMISSION_DENY, R.string.wpush_permission_deny);
		messages.put(com.dortefen.wbpush.ErrorCode.USERID_HASBINDRE, R.string.wpush_userid_had_binder);
		messages.put(com.dortefen.wbpush.ErrorCode.USERID_EMPTY, R.string.wpush_userid_empty);
		messages.put(com.dortefen.wbpush.ErrorCode.MESSAGEID_EMPTY, R.string.wpush_messageid_empty);
		messages.put(com.dortefen.wbpush.ErrorCode.NOT_BIND, R.string.wpush_unbinder);
		messages.put(com.dortefen.wbpush.ErrorCode.AUTHENTICATION_ERROR, R.string.wpush_authenticate_error);
		messages.put(com.dortefen.wbpush.ErrorCode.INTERNAL_ERROR, R.string.wpush_internal_error);
		messages.put(com.dortefen.wbpush.ErrorCode.BINDER_USERID_DENY, R.string.wpush_bind_user_id_deny);
		messages.put(com.dortefen.wbpush.ErrorCode.APPID_EMPTY, R.string.wpush_appid_empty);
		messages.put(com.dortefen.wbpush.ErrorCode.CUSTOMCONTENT_EMPTY, R.string.wpush_customer_content_empty);
		messages.put(com.dortefen.wbpush.ErrorCode.BINDER_ALIAS_OVER_FREQUENCY, R.string.wpush_bind_alias_over_frequency);
	}


	/**
	 * 获取错误信息
	 *
	 * @param context   上下文，用于获取资源文件中定义的String
	 * @param errorCode 错误代码
	 * @return 错误信息，context为空时返回null，无对应资源时返回空字符串
	 */
	public final String getMessage(Context context, int errorCode)
	{
		// context is checked before the lookup, so a null context returns null even for a known
		// code. An unknown code returns "" without touching resources.
		if (context == null) return null;
		// The int argument is boxed to Integer, matching how the constructor stored the keys; a
		// miss yields null.
		Integer resId = (Integer) messages.get(errorCode);
		if (resId == null)
		{
			return "";
		}
		return context.getString(resId);
	}


	/**
	 * 把其他错误码转成推送错误码
	 *
	 * @param code 其他错误码
	 * @return 推送错误码
	 */
	public static int toErrorCode(long code)
	{
		// Only two values are recognised: 70000004 gives NETWORK_ERROR and 70000002 gives
		// AUTHENTICATION_ERROR. Any other value, such as 70000003, gives INTERNAL_ERROR.
		if (code == 70000004L)
		{
			return com.dortefen.wbpush.ErrorCode.NETWORK_ERROR;
		}
		else if (code == 70000002L)
		{
			return com.dortefen.wbpush.ErrorCode.AUTHENTICATION_ERROR;
		}
		else
		{
			return com.dortefen.wbpush.ErrorCode.INTERNAL_ERROR;
		}
	}


}
