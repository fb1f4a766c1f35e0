/*
 * Stand-in for an ad request of the ads SDK (see AdView): it only holds the test devices.
 */
package unnamed;

import java.util.List;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
