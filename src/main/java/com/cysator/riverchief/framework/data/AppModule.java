/*
 * Keeps the Application given to its constructor and returns it as a Context from provideContext,
 * which AppModuleFactory calls and null-checks.
 */
package com.cysator.riverchief.framework.data;

import android.app.Application;
import android.content.Context;

/**
 * Supplies the application context to the component.
 */
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Context provideContext() {
        return application;
    }
}
