package apiserver;

import java.io.File;
import java.net.Socket;

/** Starts the API stand-in (stubs/apiserver) as its own process, once per test JVM. */
public final class ApiStandIn {
    private static Process process;

    private ApiStandIn() {}

    public static synchronized void start() throws Exception {
        // A listener already answering on port 443 counts as started, so no child is launched in
        // that case.
        if (process != null || listening()) {
            return;
        }
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), ApiServer.class.getName())
                .redirectErrorStream(true).redirectOutput(new File("target/api-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
