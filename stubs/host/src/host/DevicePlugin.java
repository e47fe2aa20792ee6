// Part of the Robolectric host: what the device provides before the app starts (its key store).
package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class DevicePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DeviceKeyStore.install();
    }
}
