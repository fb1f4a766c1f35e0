/*
 * Stand-in for the ads SDK's request builder (see AdView).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AdRequestBuilder {
    private final List<String> testDevices = new ArrayList<>();

    public AdRequestBuilder addTestDevice(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    public AdRequest build() {
        return new AdRequest(testDevices);
    }
}
