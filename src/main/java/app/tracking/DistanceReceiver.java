package app.tracking;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;

/**
 * Injection target of BYODComponent for the duty distance updates; it declares only the members
 * DistanceReceiverInjector sets (nothing in the app creates or calls it).
 */
public class DistanceReceiver {
    /**
     * Package-private so DistanceReceiverInjector, in the same package, can set them.
     */
    MyApplication app;
    ApplicationStateManager stateManager;
}
