/*
 * Bugly crash callback that records an "appCrash" event through LogMonitoringUtil and then returns
 * the default extra data; being synchronized, concurrent crashes are handled one at a time.
 */
package unnamed;

import com.core.lib.util.LogMonitoringUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public final class CrashLogCallback extends CrashReport.CrashHandleCallback {
    private final ProcessUtils processUtils;
    
    public CrashLogCallback(ProcessUtils processUtils){
        this.processUtils = processUtils;
    }

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        LogMonitoringUtil.getInstance().onEvent("appCrash");
        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
    }
    
}
