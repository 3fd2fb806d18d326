package com.rallevik.driver.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric reads the app's own manifest, not the merged one: the Firebase components that the
 * libraries' manifests declare, and the default app that their init provider starts, are set up
 * here for tests whose screens ask Firebase for the FCM token.
 */
public final class TestFirebase {
    private TestFirebase() {
    }

    public static void init() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = new Bundle();
        // Each registrar is declared in the form component discovery reads from service metadata:
        // key "com.google.firebase.components:" plus the class name, value ComponentRegistrar.
        for (String registrar : new String[] {"com.google.firebase.iid.Registrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        // Clears apps left by an earlier test, since initializing the default app a second time
        // throws.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                .setProjectId("test").setApiKey("A" + "0".repeat(38)).build());
    }
}
