/*
 * Runs two phases one after the other on the same two Properties objects. First, the active sender
 * connects to the server's own port, and main waits for both of their threads. Second, a free port
 * is found for the passive sender to accept on, and the ReceiverSession connects to it.
 */
package unnamed;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Properties;

/**
 * The caller's part of the block link, on loopback: sends each line of FILE as a DataBlock record
 * through an active sender to a BackupServer, then through a passive sender to a ReceiverSession,
 * and prints what each receiver got and what each sender saw confirmed. The connecting ends log in
 * with PASSWORD (default demo123, the one the accepting ends take). Log lines go to stderr.
 * Usage: LinkExample FILE [PASSWORD]
 */
public class LinkExample {
    public static void main(String[] args) throws Exception {
        Properties accepting = new Properties();
        accepting.setProperty("host", "localhost");
        accepting.setProperty("bindAddress", "localhost");
        accepting.setProperty("userName", "demo");
        accepting.setProperty("password", "demo123");
        accepting.setProperty("socketTimeout", "10000");
        // The clone copies the entries, so changing the connecting password leaves demo123 on the
        // accepting side.
        Properties connecting = (Properties) accepting.clone();
        connecting.setProperty("password", args.length > 1 ? args[1] : "demo123");

        BackupServer server = new BackupServer(new ServerSettings(accepting), receiver("BackupServer"));
        Thread serverThread = start(server);
        // The accepting settings have no port entry yet, so the port is taken from the running
        // server.
        connecting.setProperty("port", String.valueOf(server.getLocalPort()));
        // Only connecting gets activeMode. The passive sender of the second phase is built from
        // accepting, which has none.
        connecting.setProperty("activeMode", "true");
        // join returns once the sender's thread has ended, and only then is the server shut down.
        start(SenderBase.create(new ServerSettings(connecting), sender("Active sender", args[0]))).join();
        server.shutdown();
        serverThread.join();

        // Port 0 picks a free port. The socket is closed at once, so the number can be taken by
        // the passive sender.
        try (ServerSocket free = new ServerSocket(0)) {
            accepting.setProperty("port", String.valueOf(free.getLocalPort()));
        }
        connecting.setProperty("port", accepting.getProperty("port"));
        // The passive sender starts first. The receiver's thread is joined before the sender's.
        Thread passive = start(SenderBase.create(new ServerSettings(accepting), sender("Passive sender", args[0])));
        start(new ReceiverSession(new ServerSettings(connecting), receiver("ReceiverSession"))).join();
        passive.join();
    }

    /**
     * The new thread is not a daemon, because it inherits the status of main.
     */
    private static Thread start(Runnable task) {
        Thread thread = new Thread(task);
        thread.start();
        return thread;
    }

    private static ConnectionOptions receiver(String name) {
        return new ConnectionOptions() {
            public void log(String message) {
                System.err.println(name + ": " + message);
            }

            public void logException(Exception e) {
                System.err.println(name + ": " + e);
            }

            public void blockReceived(DataBlock block) {
                System.out.println(name + " got " + block.getSequence() + ": " + block.getRecordString("line"));
            }
        };
    }

    private static SenderCallback sender(String name, String file) throws Exception {
        // The whole file is read before the sender's thread is created, so an unreadable FILE
        // throws here in main.
        Iterator<String> lines = Files.readAllLines(Paths.get(file)).iterator();
        return new SenderCallback() {
            public Block nextBlock() {
                if (!lines.hasNext()) {
                    return null;
                }
                // Each line becomes its own DataBlock with one record named line; null is returned
                // once the lines run out.
                Block block = new DataBlock(0, 0, (byte) 0);
                block.putString("line", lines.next());
                return block;
            }

            public void handleBlock(Block block) {
                System.out.println(name + " saw confirmed " + block.getSequence() + ": " + block.getRecordString("line"));
            }

            // Control blocks are ignored.
            public void handleControl(Block block) {
            }

            public void logMessage(String message) {
                System.err.println(name + ": " + message);
            }

            public void logError(Exception e) {
                System.err.println(name + ": " + e);
            }

            public void notifyStopped() {
                System.err.println(name + ": stopped");
            }
        };
    }
}
