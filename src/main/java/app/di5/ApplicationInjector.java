/*
 * Single entry point that fills a BVApplication's dependencies in one call.
 */
package app.di5;

import com.belrano.app.BVApplication;

public interface ApplicationInjector {
    void injectApplication(BVApplication application);
}
