/*
 * Stores the given Context and logs initialisation. A null context is only logged as an error and
 * leaves the context field null.
 */
package telvato;

import android.content.Context;

import com.dortefen.wbpush.PLog;

/**
 * huawei
 */
public final class HuaweiSupplier
{
    public Context context;

    public HuaweiSupplier(Context context)
    {
        if(context == null)
        {
            PLog.e("Supplier-Huawei","context is null");
        }
        else
        {
            this.context = context;
            PLog.d("Supplier-Huawei","init push ");
        }

    }
}
