/*
 * Receives the Honor push SDK's answer to a notification-center status query and only logs it: the
 * Boolean status on success, or the error code and message on failure.
 */
package dratelio;

import com.hihonor.push.sdk.HonorPushCallback;
import com.dortefen.wbpush.PLog;

public final class HonorStatusCallback implements HonorPushCallback<Boolean>
{

    @Override
    public void onSuccess(Boolean status)
    {
        PLog.d("Supplier-Honor", "getNotificationCenterStatus, status:" + status);
    }

    @Override
    public void onFailure(int errorCode, String errorString)
    {
        PLog.d("Supplier-Honor", "getNotificationCenterStatus, code:" + errorCode + ", msg:" + errorString);
    }

}
