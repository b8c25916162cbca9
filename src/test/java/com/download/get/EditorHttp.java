/*
 * Serves in-memory byte arrays over HTTP on a loopback port picked by the OS, so tests can aim
 * downloads at real URLs. Tests register bodies with file(), can set a content type or attachment
 * file name per path, and build links with url(). Each request's path and headers are logged in
 * step, and first() reads the headers of a path's first request. A "bytes=" Range header gets a
 * 206 with that slice; otherwise the whole body is sent with 200.
 */
package com.download.get;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Loopback HTTP server for the editor tests: files by path, Range answered with 206, headers logged. */
final class EditorHttp implements AutoCloseable {
    final HttpServer server;
    /**
     * Bodies keyed by request path; a path with no entry gets 404.
     */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> types = new ConcurrentHashMap<>();
    final Map<String, String> names = new ConcurrentHashMap<>();
    /**
     * Every request is appended to paths and headers together, so index i in one matches index i
     * in the other.
     */
    final List<String> paths = new CopyOnWriteArrayList<>();
    final List<Headers> headers = new CopyOnWriteArrayList<>();

    EditorHttp() throws IOException {
        // Port 0 lets the OS choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    EditorHttp file(String path, int size) {
        byte[] b = new byte[size];
        // Position-dependent content: byte i is i*7 truncated, so index 40 holds 280 & 0xFF = 24.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 7);
        files.put(path, b);
        return this;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String range = ex.getRequestHeaders().getFirst("Range");
        // Logged before the 404 check, so requests for unregistered paths are recorded too.
        headers.add(ex.getRequestHeaders());
        paths.add(path);
        byte[] body = files.get(path);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().add("Content-Type", types.getOrDefault(path, "application/octet-stream"));
        if (names.containsKey(path)) {
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + names.get(path));
        }
        int from = 0, to = body.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            // The -1 limit keeps a trailing empty part, so "bytes=100-" on 300 bytes leaves to at
            // 299 and sends "bytes 100-299/300" with 200 bytes; "bytes=0-999" is clamped to 299.
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0].trim());
            if (r.length > 1 && r[1].trim().length() != 0) to = Math.min(to, Integer.parseInt(r[1].trim()));
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            ex.sendResponseHeaders(206, to - from + 1);
        } else {
            ex.sendResponseHeaders(200, body.length);
        }
        try (OutputStream os = ex.getResponseBody()) {
            // A write error, such as the client dropping the connection early, is swallowed so the
            // exchange still reaches close.
            os.write(body, from, to - from + 1);
        } catch (IOException ignored) {
        }
        ex.close();
    }

    /** Headers of the first request for path (null if none came). */
    Headers first(String path) {
        // indexOf gives the earliest request for the path.
        int i = paths.indexOf(path);
        return i < 0 ? null : headers.get(i);
    }

    @Override
    public void close() {
        // Zero delay: stops without waiting for open exchanges.
        server.stop(0);
    }
}
