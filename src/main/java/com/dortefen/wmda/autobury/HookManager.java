/*
 * Uses reflection to replace the Instrumentation that ActivityThread holds for the whole process
 * with an InstrumentationHook. After that, activity lifecycle calls made through that field pass
 * through the hook. If any reflective step fails, the error is logged and the field is left as it
 * was.
 */
package com.dortefen.wmda.autobury;

import android.content.Context;

import com.dortefen.wmda.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射注入方式 hook Instrumentation
 */
public class HookManager {

    /**
     * 将ActivityThread的Instrumentation替换为自定义的Instrumentation
     */
    public static void installInstrumentation(final Context context) {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Field mField = activityThreadClass.getDeclaredField("mInstrumentation");
            mField.setAccessible(true);
            // The new hook is built only from the context and holds no reference to the instance
            // it replaces.
            mField.set(activityThread, new InstrumentationHook(context));
        } catch (final Exception e) {
            Logger.error("HookManager", "hook activity life failed", e);
        }
    }
}
