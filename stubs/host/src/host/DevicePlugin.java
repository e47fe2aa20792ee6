// Part of the Robolectric host: what the device provides before the app starts: its key store, and
// the VM name by which libraries such as Retrofit know they run on Android (and so call back on the
// main thread).
package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class DevicePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DeviceKeyStore.install();
        System.setProperty("java.vm.name", "Dalvik");
    }
}
