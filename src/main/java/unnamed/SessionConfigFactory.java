/*
 * Builds a camera2 SessionConfiguration from its four arguments by calling the constructor
 * directly, keeping that construction in one static method.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public final class SessionConfigFactory {
    public static SessionConfiguration newSessionConfiguration(int sessionType,
            List<OutputConfiguration> outputs, Executor executor,
            CameraCaptureSession.StateCallback cb) {
        return new SessionConfiguration(sessionType, outputs, executor, cb);
    }
}
