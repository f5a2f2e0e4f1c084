/*
 * Single entry point that fills a BVFirebaseMessagingService's dependencies.
 */
package app.di5;

import com.belrano.app.BVFirebaseMessagingService;

public interface ServiceInjector {
    void injectService(BVFirebaseMessagingService service);
}
