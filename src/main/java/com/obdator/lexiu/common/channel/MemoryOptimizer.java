/*
 * Tunes the VM heap at startup and, in debug builds, also installs debug tooling. optimize runs
 * setHeapUtilization first, which loads dalvik.system.VMRuntime by name, gets the runtime object
 * and sets its target heap utilization to 0.75 through reflection; any failure there is only
 * logged, so startup continues.
 */
package com.obdator.lexiu.common.channel;

import android.app.Application;
import android.content.Context;

import com.obdator.lexiu.common.AppFlags;
import com.obdator.lexiu.common.util.LogUtil;

import java.lang.reflect.Method;

public class MemoryOptimizer {
    public static void optimize(Application app) {
        setHeapUtilization(app);

        if (AppFlags.debugMode)
            com.debug.tools.DebugTools.install(app);
    }

    public static void setHeapUtilization(Context app) {
        try {
            // 通过反射调用 VMRuntime.setTargetHeapUtilization
            Class<?> VMRuntimeClass = app.getClass().getClassLoader().loadClass("dalvik.system.VMRuntime");
            Method getRuntimeMethod = VMRuntimeClass.getMethod("getRuntime");
            getRuntimeMethod.setAccessible(true);
            // getRuntime is static, so the receiver passed to invoke is ignored.
            Object VMRuntime = getRuntimeMethod.invoke(VMRuntimeClass);
            Method setTargetHeapUtilizationMethod = VMRuntime.getClass().getMethod("setTargetHeapUtilization", float.class);
            setTargetHeapUtilizationMethod.setAccessible(true);
            setTargetHeapUtilizationMethod.invoke(VMRuntime, 0.75f);

            LogUtil.debug("已优化Dalvik虚拟机的堆内存分配!");
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }
}
