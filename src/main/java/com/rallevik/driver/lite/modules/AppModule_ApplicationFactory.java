package com.rallevik.driver.lite.modules;

public final class AppModule_ApplicationFactory implements f.c.b<MyApplication> {

    /**
     * Returns the module's application and fails if it is null.
     */
    public static MyApplication provideApplication(AppModule instance) {
        MyApplication application = instance.provideApplication();
        f.c.d_2.a(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }
}
