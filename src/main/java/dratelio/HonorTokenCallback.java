/*
 * Handles the Honor push SDK's token result. A non-empty token is logged and handed to the shared
 * PushMessageDispatcher under the provider name "honor"; an empty token or a failure is only
 * logged.
 */
package dratelio;

import android.text.TextUtils;

import com.hihonor.push.sdk.HonorPushCallback;
import com.dortefen.wbpush.PLog;

import melvolin.PushMessageDispatcher;

public final class HonorTokenCallback implements HonorPushCallback<String>
{

    @Override
    public void onSuccess(String token)
    {
        // TextUtils.isEmpty treats null and "" alike, so neither one reaches the dispatcher.
        if (!TextUtils.isEmpty(token))
        {
            PLog.d("Supplier-Honor", "getPushToken, success, token:" + token);
            PushMessageDispatcher.getInstance().onTokenArrive("honor", token, true);
        }
        else
        {
            PLog.d("Supplier-Honor", "getPushToken, success, token:null");
        }
    }

    @Override
    public void onFailure(int errorCode, String errorString)
    {
        PLog.d("Supplier-Honor", "getPushToken, failed, code:" + errorCode + ", msg:" + errorString);
    }

}
