package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (stubs/): the error report endpoint of the stand-in backend server (on the v4/v5 root
 * /api/, ErrorApi and AppApi's reportErrorUrl): each report is kept with its fields as the app
 * sends them; /stub/error_reports lists the reports received.
 */
public final class MiscEndpoints {
    private static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    private MiscEndpoints() {
    }

    static void register() {
        StubServer.route("/api/other/log/report_error", r -> {
            r.require("err_code");
            REPORTS.add(new LinkedHashMap<>(r.params));
            return null;
        });
        StubServer.route("/stub/error_reports", r -> new ArrayList<>(REPORTS));
    }
}
