/*
 * Runs FileDownloader against a local HTTP server on a socket. It checks resuming from the
 * breakpoint file, saving a short song, and naming the cache file when no ETag is sent. serve()
 * runs on its own thread, reads song, cutAfter and etag as the tests set them, and records each
 * Range header in ranges. download() turns the listener's callback into a return value.
 */
package com.pelmezo.player.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmezo.android.stb.util.interfaces.DownloadListener;
import com.pelmezo.android.stb.util.model.DownloadBean;
import com.pelmezo.ktv.BreakpointFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private byte[] song = new byte[100_000];
    /**
     * Range headers in arrival order, appended from the server thread.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /** The first body breaks off after this many bytes. */
    private volatile int cutAfter = 40_000;
    /** The song's ETag header, none when null. */
    private volatile String etag = "\"v1\"";
    private ServerSocket server;

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    @Test
    public void downloadResumesFromItsBreakpointFile() throws Exception {
        new Random(1).nextBytes(song);
        String url = startServer("/songs/1001.ts?k=1");
        DownloadBean bean = new DownloadBean("song", "1001", dir.getRoot().getPath());
        bean.bufferCount = 1;

        // The first ranged body stops after cutAfter bytes while Content-Length promises the rest,
        // so the download fails.
        assertEquals("fail", download(url, bean));
        // The cache file is named by the URL's last path segment without the query, then a dot,
        // then the ETag without its quotes.
        File file = new File(dir.getRoot(), "1001.ts.v1");
        BreakpointFile breakpoints = new BreakpointFile();
        // Reopened at the song length plus 128, because the file carries a 128-byte lead before
        // the song bytes and the saved length counts it.
        breakpoints.open(file.getPath(), song.length + 128);
        int saved = breakpoints.getDownloadedLength();
        breakpoints.close();
        // More than 1024 song bytes were saved, yet no more than the 40000 the server sent.
        assertTrue("saved " + saved, saved > 1152 && saved <= cutAfter + 128);

        cutAfter = Integer.MAX_VALUE;
        assertEquals("done", download(url, bean));
        // Two ranged requests: the first from 0, and the second from the saved length minus the
        // 128-byte lead, so only the rest is fetched.
        assertEquals(Arrays.asList("bytes=0-", "bytes=" + (saved - 128) + "-"), ranges);
        byte[] cached = Files.readAllBytes(file.toPath());
        assertArrayEquals(song, Arrays.copyOfRange(cached, 128, cached.length));
    }

    @Test
    public void aSongUnder1024BytesIsSavedAtItsLength() throws Exception {
        song = new byte[300];
        new Random(2).nextBytes(song);
        String url = startServer("/songs/1002.ts?k=1");
        assertEquals("done", download(url, new DownloadBean("song", "1002", dir.getRoot().getPath())));
        // A song under 1024 bytes is saved with no 128-byte lead, as just its bytes.
        assertArrayEquals(song, Files.readAllBytes(new File(dir.getRoot(), "1002.ts.v1").toPath()));
    }

    @Test
    public void aSongServedWithNoETagIsSaved() throws Exception {
        song = new byte[300];
        new Random(3).nextBytes(song);
        etag = null;
        String url = startServer("/songs/1003.ts?k=1");
        assertEquals("done", download(url, new DownloadBean("song", "1003", dir.getRoot().getPath())));
        // Without an ETag, the name ends in a bare dot.
        assertArrayEquals(song, Files.readAllBytes(new File(dir.getRoot(), "1003.ts.").toPath()));
    }

    private String startServer(String path) throws IOException {
        // Port 0 picks a free port, bound to loopback with a backlog of 8.
        server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        new Thread(this::serve).start();
        return "http://127.0.0.1:" + server.getLocalPort() + path;
    }

    private String download(String url, DownloadBean bean) throws InterruptedException {
        final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
        new FileDownloader().startDownload(url, bean, new DownloadListener() {
            @Override public void onStart(String serialNo) { }
            @Override public void onProgress(String serialNo, int progress) { }
            @Override public void onFail(String serialNo, int type, int code, String msg) { result.add("fail"); }
            @Override public void onDownloaded(String serialNo, String path, String name, int length) {
                result.add("done");
            }
        });
        // Waits up to 20 s for onFail or onDownloaded; a null result means neither came.
        return result.poll(20, TimeUnit.SECONDS);
    }

    /** A media server: no avinfo, the song with its ETag if any, and byte ranges of it; one request a connection. */
    private void serve() {
        while (!server.isClosed()) {
            // The socket is closed after every request, including the avinfo reply that leaves
            // through continue. accept throws once stopServer closes the server, and the loop then
            // ends.
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String request = in.readLine();
                String range = null;
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    // Keeps the header value after "range:", such as "bytes=0-".
                    if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
                }
                OutputStream out = socket.getOutputStream();
                if (request.contains("avinfo")) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    continue;
                }
                int from = 0;
                if (range != null) {
                    ranges.add(range);
                    // Only open-ended ranges are parsed. substring drops "bytes=" and the trailing
                    // dash, so "bytes=500-" gives 500.
                    from = Integer.parseInt(range.substring(6, range.length() - 1));
                }
                out.write(((range == null ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content") + (etag == null ? "" : "\r\nETag: " + etag) + "\r\nContent-Length: "
                        + (song.length - from) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                // A request without Range gets full headers but no body. A ranged one gets the
                // rest of the song, cut off at cutAfter bytes.
                out.write(song, from, Math.min(song.length - from, range == null ? 0 : cutAfter));
            } catch (IOException ignored) {
                // the client closed the connection, or the test closed the server
            }
        }
    }
}
