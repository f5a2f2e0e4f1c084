/*
 * Wraps a measurement delegate behind readable method names. Each method forwards its arguments
 * unchanged to a single delegate call and returns that call's result, if there is one. The class
 * keeps no state other than the delegate given at construction.
 */
package app.analytics5;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.U0_2;

import java.util.List;
import java.util.Map;

import measurement.internal.s_2;

public class AnalyticsBridge {
    private final U0_2 delegate;

    public AnalyticsBridge(U0_2 delegate) {
        this.delegate = delegate;
    }

    public void logEvent(String type, String event, Bundle value){
        delegate.r(type, event, value);
    }

    public List getConditionalUserProperties(String originClazz, String propertyName) {
        return this.delegate.g(originClazz, propertyName);
    }
    public int getMaxUserProperties(String packageName){
        return this.delegate.a(packageName);
    }
    public Map getUserProperties(String type, String property, boolean internal){
        return this.delegate.h(type, property, internal);
    }

    public void clearConditionalUserProperty(String type, String property, Bundle value){
        this.delegate.z(type, property, value);
    }

    public void registerListener (AnalyticsEventListener listener){
        this.delegate.u(listener);
    }

    public void  setDefaultEventParameters(Bundle bundle){
        this.delegate.k(bundle);
    }

    /**
     * This is the only method that adds an argument of its own: the delegate call receives a
     * fourth argument that is always true.
     */
    public void setUserProperty(String type, String property, Object serializedAttachment){
        this.delegate.t(type, property, serializedAttachment, true);
    }

    /**
     * Extends the delegate's listener type without adding any members, so any implementation of
     * this interface can be passed to registerListener.
     */
    public interface AnalyticsEventListener extends s_2 {

    }
}
