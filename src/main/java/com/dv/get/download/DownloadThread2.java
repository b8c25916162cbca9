/*
 * Runs one download segment on its own thread. Each pass of the main loop builds an HTTP/1.0 GET
 * request by hand for the current link, opens a plain or TLS socket, reads until the header block
 * ends, and parses the status line and selected headers from space-separated tokens. Redirects,
 * some 4xx codes, timeouts and I/O errors go back for another attempt, counted in hd against
 * Pref.getErrorLimit(). Other failures set chunk.state to 4 with a message in task.tag. Segment 0
 * also learns the total size, picks a file name and may start more DownloadThread2 instances for
 * the rest of the file, while body bytes go to storage.writeChunk. Every exit from the loop by
 * break reaches task.segmentManager.retryChunk, and the early returns skip it.
 */
package com.dv.get.download;

import android.content.Intent;
import android.util.Base64;

import com.download.get.ANote;
import com.download.get.Back;
import com.download.get.Pref;
import com.download.get.Web;
import com.download.get.AppUtils;
import com.dv.get.pro.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * One instance serves one Chunk. The fields of task and chunk are read and written here while
 * other segment threads of the same task run.
 */
public final class DownloadThread2 extends Thread {

    /**
     * Shared by all segment threads of one download. Its link, cookie, size, name and message
     * fields are changed in place here.
     */
    private DownloadTask task;
    /**
     * Receives body bytes through writeChunk, and its randomFile and channel are checked to tell
     * whether the download's streams are still open.
     */
    private DownloadThread storage;
    /**
     * The byte range this thread owns: start, position, stopPos, state, plus the per-segment
     * bufferSize and speed set on each pass.
     */
    private Chunk chunk;
    /**
     * The connection of the current attempt only. closeSocket runs before every retry, break and
     * return, so no pass reuses it.
     */
    private Socket socket;
    /**
     * Created once for all instances inside a lock on the class. If init throws, it stays null and
     * HTTPS links fall back to a plain Socket.
     */
    private static SSLContext sslContext;

    /**
     * Only stores the references. Nothing runs until start(), and a null chunk makes run() return
     * at once.
     */
    public DownloadThread2(final DownloadTask task, final DownloadThread storage, final Chunk chunk) {
        this.task = task;
        this.storage = storage;
        this.chunk = chunk;
    }

    /**
     * Nulling the field after closing makes a second call harmless. Close errors are swallowed so
     * cleanup never ends the loop.
     */
    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ignore) {
            }
        }
        socket = null;
    }

    @Override
    public final void run() {
        // A null chunk returns before the stagger sleep and also skips retryChunk.
        if (chunk == null) return;
        // stagger the start of each segment
        AppUtils.sleep(chunk.index * 100);
        // Each segment starts from task.url2 again. Redirects later move both link and task.note,
        // and task.note is used below to guess a file name.
        task.note = task.url2.substring(0);
        String link = task.note.substring(0);
        // Locking on the class keeps two segments from building the shared context at the same
        // time.
        synchronized (DownloadThread2.class) {
            if (sslContext == null) {
                try {
                    SSLContext ctx = SSLContext.getInstance("TLS");
                    ctx.init(null, null, null);
                    sslContext = ctx;
                } catch (Throwable ignore) {}
            }
        }
        // The same value is the connect timeout, the read timeout and the pause after an
        // IOException. For example, Pref.getTimeout() of 15 gives 15000 ms, and 0 or less keeps
        // 500 ms.
        int timeout = 500;
        int tmp = Pref.getTimeout() * 1000;
        if (tmp > 0) timeout = tmp;
        // Substring matches on url2 set per-host behaviour. skipContentLength leaves the end of
        // the Range open, errorCode 1 makes a Referer header appear, and attempts 1 drops the
        // Range header entirely.
        boolean skipContentLength = task.url2.contains("tohax.com");
        if (task.url2.contains("mail.ru") || task.url2.contains("twrp.me")) task.errorCode = 1;
        if (task.url2.contains("webshare.cz")) task.attempts = 1;
        // These survive across passes. useHttp keeps the last seen scheme for scheme-less redirect
        // targets, host is kept when a link begins with "/", resetRange is set after the first
        // 403, and errResId holds the reason appended to the final error-limit message.
        boolean useHttp = true;
        boolean resetRange = false;
        String host = "";
        int hd = 0;
        int errResId = 0;
        while (true) {
            // One pass is one request attempt. Only states 1 and 5 keep the loop going, and any
            // other state breaks out to retryChunk.
            if (chunk.state == 1 || chunk.state == 5) {
                // a segment of a stopped download (streams closed) ends, even once a restart set it to 1 again
                if (!Back.running || (chunk.state == 1 && storage.randomFile == null && storage.channel == null)) {
                    closeSocket();
                    return;
                }
            } else {
                break;
            }
            // While task.mode is non-zero the thread polls once a second, and these waits do not
            // count toward hd.
            if (task.mode != 0) {
                AppUtils.sleep(1000);
                continue;
            }
            // Failed passes add one more to hd before continue, so each costs two counts. With a
            // limit of 5: pass 1 gives hd 1, a timeout makes it 2, pass 2 gives 3, another timeout
            // makes 4, and pass 3 reaches 5 and stops with "(4)" in the message.
            hd++;
            if (hd >= Pref.getErrorLimit()) {
                task.tag = AppUtils.getString(R.string.s062) + " (" + (hd - 1) + ")" + ((errResId != 0)? AppUtils.getString(errResId) : "");
                chunk.state = 4;
                break;
            }
            // The scheme is matched case-insensitively and stripped from link. With neither
            // prefix, useHttp keeps its previous value, which is true on the first pass.
            String hl = link.toLowerCase();
            boolean notFound = true;
            if (hl.startsWith("http://")) {
                useHttp = true;
                notFound = false;
                link = link.substring(7);
            } else if (hl.startsWith("https://")) {
                useHttp = false;
                notFound = false;
                link = link.substring(8);
            }
            int p = link.indexOf("://");
            if (notFound && p != -1 && p < 9) {
                task.tag = AppUtils.getString(R.string.s051) + " (" + link.substring(0, p + 3) + ")";
                chunk.state = 4;
                break;
            }
            // The path starts at the first "/" or, if there is none, at the first "?".
            // "example.com:8080/a?b" gives host "example.com:8080" and path "/a?b", and a link
            // with neither gives path "/". When the link starts with "/", host keeps the value
            // from the previous pass.
            String path = "/";
            p = link.indexOf("/");
            if (p == -1) p = link.indexOf("?");
            if (p != -1) {
                path = link.substring(p);
                if (p != 0) host = link.substring(0, p);
            } else {
                host = link.substring(0);
            }
            if (AppUtils.isInvalidHost(host)) {
                task.tag = AppUtils.getString(R.string.s078);
                chunk.state = 4;
                break;
            }
            // A port after ":" overrides the scheme default. An empty port such as "h:" keeps the
            // default, an unparsable one is ignored, and the host loses the suffix either way.
            int port = useHttp? 80 : 443;
            p = host.indexOf(":");
            if (p != -1) {
                try {
                    tmp = host.substring(p + 1).length() == 0? port : Integer.parseInt(host.substring(p + 1));
                    port = tmp;
                } catch (Throwable ignore) {}
                host = host.substring(0, p);
            }
            // The lookup uses the bare host with no port. A match supplies the Basic credentials
            // further down, unless task.sourceUrl already gives an Authorization value.
            HostEntry hostEntry = HostRules.findRuleByName(host);
            // One particular host substring forces port 8081, overriding both the scheme default
            // and any explicit port.
            if (link.contains("streambox.in")) port = 8081;

            // With HTTP/1.0 the server closes the connection after the body, which is why the
            // write loop treats end of stream as the end of the response. Each line ends in CRLF,
            // and the blank line added after the headers ends the block.
            String request = "GET " + path + " HTTP/1.0\r\n";
            request += "Host: " + host + "\r\n";
            request += "Pragma: no-cache\r\n";
            request += "Cache-Control: no-cache\r\n";
                request += "User-Agent: " + HostRules.resolveAgent(task) + "\r\n";
                request += "Accept: */*\r\n";
            // task.sourceUrl is sent as the complete Authorization value. Otherwise a host rule
            // sends Basic with Base64 of "note:extra", and NO_WRAP keeps a line break out of the
            // header.
            request += (task.sourceUrl.length() != 0)? ("Authorization: " + task.sourceUrl + "\r\n"): (hostEntry == null)? "" : ("Authorization: Basic " + Base64.encodeToString((hostEntry.note + ":" + hostEntry.extra).getBytes(), Base64.NO_WRAP) + "\r\n");
            // An explicit referrer always wins. Without one, a Referer is sent only when errorCode
            // is non-zero, taken from mimeType if it is at least 7 characters, else from url2.
            request += (task.referrer.length() != 0)? ("Referer: " + task.referrer + "\r\n"): (task.errorCode == 0? "" : ("Referer: " + (task.mimeType.length() >= 7? task.mimeType : task.url2) + "\r\n"));
            // No Range is sent when attempts is 1. Position 1000 with stopPos 4999 gives
            // "bytes=1000-4999", and stopPos -1 gives "bytes=1000-". After a 403 retry, a segment
            // still at position 0 asks from byte 1.
            request += task.attempts == 1? "" : ("Range: bytes=" + ((resetRange && chunk.position == 0)? 1 : chunk.position) + "-" + ((chunk.stopPos == -1 || skipContentLength)? "" : chunk.stopPos) + "\r\n");
            // task.etag carries the first token of the last Set-Cookie seen, so a cookie from a
            // redirect response is replayed on the next request.
            request += task.etag.length() == 0? "" : ("Cookie: " + task.etag + "\r\n");
            // task.userAgent holds header names and task.cookies their values, one per line,
            // paired by index. If the line counts differ, none of them are sent.
            if (task.userAgent.length() != 0) {
                String[] arr1 = task.userAgent.split("\n");
                String[] arr2 = task.cookies.split("\n");
                if (arr1.length == arr2.length) {
                    for (int i = 0; i < arr1.length; i++) request += arr1[i] + ": " + arr2[i] + "\r\n";
                }
            }
            request += "\r\n";
            // bufferSize = customCount * 128 / customNum in integer maths, clamped to 9216..16384
            // bytes. For example, 100 and 4 give 3200, which is raised to 9216.
            int customCount = HostRules.resolveRetries(task);
            int customNum = HostRules.resolveSegments(task);
            chunk.bufferSize = customCount * 128 / customNum;
            if (chunk.bufferSize < 9 * 1024) chunk.bufferSize = 9 * 1024;
            if (chunk.bufferSize > 16 * 1024) chunk.bufferSize = 16 * 1024;
            // bufferResponse collects raw bytes including the header. bufferLimited receives only
            // the body bytes and later becomes the read buffer of the write loop.
            byte[] bufferResponse;
            byte[] bufferLimited;
            try {
                bufferResponse = new byte[chunk.bufferSize];
                bufferLimited = new byte[chunk.bufferSize];
            } catch (Throwable outOfMemory) {
                task.tag = AppUtils.getString(R.string.s063);
                chunk.state = 4;
                break;
            }
            // chunk.speed is the pause in ms before each body read in the write loop. customCount
            // 961 disables the pause, and otherwise it grows with buffer size and segment count
            // and shrinks as limitToRate grows.
            chunk.speed = customCount == 961? 0 : (chunk.bufferSize * 1000 * customNum) / AppUtils.limitToRate(customCount);
            try {
                // The SSL socket is created unconnected, so the same connect call with a timeout
                // serves both kinds. The handshake is started explicitly later.
                if (useHttp) {
                    socket = new Socket();
                } else {
                    if (sslContext != null) socket = (SSLSocket) sslContext.getSocketFactory().createSocket();
                    else socket = new Socket();
                }
                socket.setSoTimeout(timeout);
                socket.connect(new InetSocketAddress(host, port), timeout);
            } catch (UnknownHostException uhe) {
                // An unknown host ends the segment. A timeout retries after 100 ms, another
                // IOException after waiting the full timeout, and any other Throwable raises the
                // timeout to 16000 ms for later passes.
                task.tag = AppUtils.getString(R.string.s036);
                chunk.state = 4;
                closeSocket();
                break;
            } catch (SocketTimeoutException ste) {
                closeSocket();
                AppUtils.sleep(100);
                hd++;
                errResId = R.string.s048;
                continue;
            } catch (IOException io) {
                closeSocket();
                AppUtils.sleep(timeout);
                hd++;
                errResId = R.string.s046;
                continue;
            } catch (Throwable out) {
                closeSocket();
                timeout = 16000;
                hd++;
                errResId = R.string.s063;
                continue;
            }
            // A stopped service or a state of 0 returns without calling retryChunk. The same check
            // follows the request write and every header read.
            if (!Back.running || chunk.state == 0) {
                closeSocket();
                return;
            }
            InputStream inputStream;
            OutputStream os;
            int total = 0;
            String strMixed = "";
            String strUtf8 = "";
            boolean headerFound = false;
            // SSLSocket does not check the host name by itself, so the session is tested against
            // the default verifier after the handshake. A mismatch throws
            // SSLPeerUnverifiedException and is handled by the SSLException branch.
            try {
                inputStream = socket.getInputStream();
                os = socket.getOutputStream();
                if (socket instanceof SSLSocket) {
                    ((SSLSocket) socket).startHandshake();
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket) socket).getSession())) {
                        throw new SSLPeerUnverifiedException(host);
                    }
                }
                os.write(request.getBytes());
                if (!Back.running || chunk.state == 0) {
                    closeSocket();
                    return;
                }
                AppUtils.sleep(100);
                // The header is read in 768-byte pieces. m turns true once fewer than 768 bytes of
                // bufferResponse remain, so the next read could not fit. With bufferSize 9216 that
                // happens after 8448 bytes.
                byte[] buf = new byte[768];
                boolean m = false;
                do {
                    // A state that changes while reading leaves the loop with headerFound false,
                    // and the state check after the header block ends the segment.
                    if (chunk.state != 1 && chunk.state != 5) {
                        break;
                    }
                    int br = inputStream.read(buf);
                    if (!Back.running || chunk.state == 0) {
                        closeSocket();
                        return;
                    }
                    // End of stream before any byte leaves total 0 with no header. Data that does
                    // not start with "HTTP/" becomes body as is. Otherwise a blank line is
                    // appended so the header terminator is found on this same pass, and br 0 skips
                    // the copy.
                    if (br == -1) {
                        if (total == 0) break;
                        if (!strMixed.startsWith("HTTP/")) {
                            System.arraycopy(bufferResponse, 0, bufferLimited, 0, total);
                            break;
                        }
                        strMixed += "\r\n\r\n";
                        strUtf8 += "\r\n\r\n";
                        br = 0;
                    }
                    if (br != 0) {
                        // strMixed maps each byte to exactly one char, so an index in it equals a
                        // byte offset in bufferResponse, which the body offset below depends on.
                        // strUtf8 is decoded text kept for file-name parsing.
                        System.arraycopy(buf, 0, bufferResponse, total, br);
                        total += br;
                        m = (total + 768) > bufferResponse.length;
                        byte[] temp1 = new byte[br];
                        System.arraycopy(buf, 0, temp1, 0, br);
                        strUtf8 += new String(temp1, "UTF-8");
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < br; i++) sb.append((char) buf[i]);
                        strMixed += sb.toString();
                    }
                    String lineEnd = "\r\n";
                    // Headers ending in bare newlines are accepted only when the data starts with
                    // "HTTP/", and then the terminator is searched as two LF characters.
                    int crlfFile = strMixed.indexOf("\r\n" + "\r\n");
                    if (crlfFile == -1 && strMixed.startsWith("HTTP/")) {
                        lineEnd = "\n";
                        crlfFile = strMixed.indexOf("\n" + "\n");
                    }
                    // The bytes after the terminator are moved to the front of bufferLimited. For
                    // example, 1000 bytes read with CRLFCRLF at 300 give bodyStart 304 and 696
                    // body bytes. When the terminator was appended at end of stream, bodyStart can
                    // exceed total, which is then clamped to 0.
                    if (crlfFile > 0) {
                        String str = lineEnd + lineEnd;
                        int bodyStart = crlfFile + str.length();
                        total = total - bodyStart;
                        if (total < 0) total = 0;
                        System.arraycopy(bufferResponse, bodyStart, bufferLimited, 0, total);
                        strUtf8 = strUtf8.substring(0, strUtf8.indexOf(str) + str.length());
                        // Line breaks become spaces so the header can be split into tokens, and
                        // strUtf8 keeps the header text up to and including the terminator.
                        strMixed = strMixed.substring(0, crlfFile).replaceAll("\r\n", " ").replaceAll("\n", " ");
                        headerFound = true;
                        break;
                    }
                } while (!m);
                // header block did not fit into the buffer: treat everything read as data
                if (!headerFound && m) System.arraycopy(bufferResponse, 0, bufferLimited, 0, total);
            } catch (SSLException ssl) {
                // TLS failures retry after 100 ms but have their own stop at hd above 8, separate
                // from the error limit, and they leave errResId unchanged.
                closeSocket();
                AppUtils.sleep(100);
                hd++;
                if (hd > 8) {
                    task.tag = AppUtils.getString(R.string.s720);
                    chunk.state = 4;
                    break;
                }
                continue;
            } catch (SocketTimeoutException ste) {
                closeSocket();
                AppUtils.sleep(100);
                hd++;
                errResId = R.string.s048;
                continue;
            } catch (IOException io) {
                closeSocket();
                AppUtils.sleep(timeout);
                hd++;
                errResId = R.string.s046;
                continue;
            } catch (Throwable out) {
                closeSocket();
                AppUtils.sleep(100);
                hd++;
                errResId = R.string.s063;
                continue;
            }
            // Only whitespace-separated tokens are kept, in two parallel lists: original case and
            // lower case. A header's value is read as the single token after its name, so only the
            // first word of each value is seen.
            if (headerFound) {
                List<String> headerArr = new ArrayList<>();
                List<String> headerArr2 = new ArrayList<>();
                List<String> divisorParts = Arrays.asList(strMixed.split(" "));
                for (String dPart : divisorParts) {
                    if (dPart.length() == 0 || dPart.compareTo(" ") == 0) continue;
                    headerArr.add(dPart);
                    headerArr2.add(dPart.toLowerCase());
                }
                String code;
                String num;
                try {
                    // The status comes from the second token, for example "206" from "HTTP/1.1 206
                    // Partial Content", and num is its first digit. A missing or short token ends
                    // the segment with an error.
                    code = headerArr.get(1).substring(0, 3);
                    num = code.substring(0, 1);
                } catch (Throwable parseEx) {
                    task.tag = AppUtils.getString(R.string.s039);
                    chunk.state = 4;
                    closeSocket();
                    break;
                }
                // A Set-Cookie name as the last token has no value and is ignored. Only the first
                // Set-Cookie is read, and it replaces any earlier cookie.
                if (headerArr2.indexOf("set-cookie:") != -1 && headerArr2.indexOf("set-cookie:") != headerArr.size() - 1) {
                    task.etag = headerArr.get(headerArr2.indexOf("set-cookie:") + 1);
                }
                // In state 5 with Pref.brwrAuto set, an HTML reply with no download headers on a
                // host not marked as a bad link is checked. 3xx codes other than 301, with
                // errorCode 0, retry with errorCode set so a Referer is added. A first 403, 3xx,
                // or any filename hint lets processing continue, and anything else hands url2 to
                // the Web activity and ends the segment.
                if (Pref.brwrAuto && chunk.state == 5) {
                    if (strMixed.contains("text/html") && !AppUtils.isBadLinkHost(host) && !AppUtils.hasDownloadHeaders(headerArr2)) {
                        if (task.url2.contains("sibnet.ru") || task.errorCode != 0 || num.compareTo("3") != 0 || code.compareTo("301") == 0) {
                            if ((code.compareTo("403") == 0 && !resetRange) || num.compareTo("3") == 0 || strMixed.contains("filename=") || strMixed.contains("filename*") || strMixed.contains("filename =") || strMixed.contains("filename: ") || strMixed.contains(" name=")) {
                            } else {
                                // The activity opens only for a running, uncancelled task, but the
                                // segment ends with state 4 either way.
                                if (!task.cancelled && task.state == 1) {
                                    Intent intent = new Intent(AppUtils.context, Web.class);
                                    intent.putExtra(Intent.EXTRA_TEXT, task.url2);
                                    intent.putExtra("ModeEdit", 1);
                                    AppUtils.startActivity(intent);
                                }
                                task.notified = true;
                                task.tag = AppUtils.getString(R.string.s054);
                                chunk.state = 4;
                                closeSocket();
                                break;
                            }
                        } else {
                            task.errorCode = 1;
                            closeSocket();
                            hd++;
                            errResId = R.string.s054;
                            continue;
                        }
                    }
                }
                // m2 marks a 416 reply, which is the only 4xx case that reaches the size checks
                // below.
                boolean m2 = false;
                // A 3xx reply without a usable Location token skips the redirect and falls through
                // to the rest of the header handling.
                if (num.compareTo("3") == 0) {
                    int p2 = headerArr2.indexOf("location:");
                    if (code.compareTo("305") == 0) {
                        task.tag = AppUtils.getString(R.string.s037) + " (" + AppUtils.getString(R.string.s040) + ")";
                        chunk.state = 4;
                        closeSocket();
                        break;
                    }
                    // Relative targets are joined with the current host. "/a/b" and "a/b" both
                    // give "example.com/a/b", with a non-default port kept, and "f.zip" replaces
                    // the last path part of link. The result has no scheme, so the next pass keeps
                    // useHttp.
                    if (p2 != -1 && p2 != headerArr.size() - 1) {
                        String l = headerArr.get(p2 + 1).trim();
                        if (l.startsWith("//")) l = (useHttp? "http:" : "https:") + l;
                        if (!AppUtils.isFullUrl(l)) {
                            p2 = l.indexOf("://");
                            if (p2 == -1 || p2 >= 9) {
                                p = l.indexOf("/");
                                if (p != -1) {
                                    l = host + (port != (useHttp? 80 : 443)? ":" + port : "") + (p == 0? "" : "/") + l;
                                } else {
                                    p = link.lastIndexOf("/");
                                    l = link.substring(0, p == -1? link.length() : p) + "/" + l;
                                }
                            }
                        }
                        // The new link is parsed on the next pass, and each redirect costs an hd
                        // count like an error.
                        link = l;
                        task.note = link.substring(0);
                        closeSocket();
                        hd++;
                        errResId = R.string.s037;
                        continue;
                    }
                } else if (num.compareTo("4") == 0) {
                    // Each 4xx code gets its own text. The first 403 instead retries with
                    // resetRange set, so the Range start moves from 0 to 1.
                    task.tag = AppUtils.getString(R.string.s038) + " (";
                    if (code.compareTo("400") == 0) {
                        task.tag += AppUtils.getString(R.string.s041);
                    } else if (code.compareTo("401") == 0) {
                        task.tag += AppUtils.getString(R.string.s042);
                    } else if (code.compareTo("403") == 0) {
                        if (!resetRange) {
                            closeSocket();
                            hd++;
                            resetRange = true;
                            errResId = R.string.s043;
                            continue;
                        }
                        task.tag += AppUtils.getString(R.string.s043);
                    } else if (code.compareTo("404") == 0) {
                        task.tag += AppUtils.getString(R.string.s044);
                    } else if (code.compareTo("410") == 0) {
                        task.tag += AppUtils.getString(R.string.s045);
                    } else {
                        task.tag += "HTTP " + code;
                    }
                    task.tag = task.tag + ")";
                    // On hosts marked as bad links, the code-specific text is replaced with a
                    // single message and a note is shown.
                    if (AppUtils.isBadLinkHost(host)) {
                        task.tag = AppUtils.getString(R.string.s080);
                        ANote.show("NOTE_BADLINK");
                    }
                    closeSocket();
                    // Every 4xx code except 416 ends the segment here. A 416 keeps going with the
                    // socket already closed, so no body is read from it.
                    if (code.compareTo("416") != 0) {
                        chunk.state = 4;
                        break;
                    }
                    m2 = true;
                } else if (num.compareTo("5") == 0) {
                    // Every 5xx code is final, with no retry, and 500, 502, 503 and 504 get their
                    // own texts.
                    task.tag = AppUtils.getString(R.string.s039) + " (";
                    task.tag += code.compareTo("500") == 0? AppUtils.getString(R.string.s046) : code.compareTo("502") == 0? AppUtils.getString(R.string.s047) : code.compareTo("503") == 0? AppUtils.getString(R.string.s048) : code.compareTo("504") == 0? AppUtils.getString(R.string.s049) : ("HTTP " + code);
                    task.tag = task.tag + ")";
                    chunk.state = 4;
                    closeSocket();
                    break;
                }
                int p3 = headerArr2.indexOf("content-range:");
                if (chunk.index == 0) {
                    // mb keeps the previous size so it can be restored if a 416 reply proves
                    // wrong.
                    long mb = task.mobileBytes;
                    if (p3 != -1 && p3 != (headerArr.size() - 1)) {
                        try {
                            String l = headerArr.get(p3 + ((headerArr2.get(p3 + 1).compareTo("bytes") != 0)? 1 : 2));
                            String[] cl2 = l.replace(";", "").split("/");
                            if (cl2.length > 1) {
                                if (!cl2[1].startsWith("*")) task.mobileBytes = Long.parseLong(cl2[1].replace("{", "").replace("}", "").replace("&quot;", ""));
                                else {
                                    String[] cl3 = cl2[0].split("-");
                                    if (cl3.length > 1) task.mobileBytes = 1 + Long.parseLong(cl3[1]);
                                    else p3 = -1;
                                }
                            } else p3 = -1;
                        } catch (Throwable parseEx) {
                            p3 = -1;
                        }
                    }
                    // For segment 0 a 416 means done if downloadedBytes equals the size, giving
                    // state 2. It means an error if more was downloaded and the reply is HTML, and
                    // otherwise it retries once with attempts 1 so that no Range header is sent.
                    if (m2) {
                        if (task.downloadedBytes == task.mobileBytes) {
                            task.tag = AppUtils.getString(R.string.s065);
                            chunk.state = 2;
                            closeSocket();
                            break;
                        }
                        if (task.mobileBytes > 0 && task.downloadedBytes > task.mobileBytes && strMixed.contains("text/html")) {
                            task.tag = AppUtils.getString(R.string.s055);
                            chunk.state = 4;
                            task.mobileBytes = mb;
                            closeSocket();
                            break;
                        }
                        if (task.attempts == 0) {
                            task.attempts = 1;
                            closeSocket();
                            hd++;
                            errResId = R.string.s041;
                            continue;
                        }
                        chunk.state = 4;
                        closeSocket();
                        break;
                    }
                    // Without a Content-Range, an HTML reply in state 1 is an error. Otherwise a
                    // non-206 reply restarts the file from byte 0, showing a message once per task
                    // when retryCount is 0, and the size is taken from Content-Length.
                    if (p3 != -1) {
                    } else if (chunk.state == 1 && strMixed.contains("text/html")) {
                        task.tag = AppUtils.getString(R.string.s055);
                        chunk.state = 4;
                        closeSocket();
                        break;
                    } else {
                        if (code.compareTo("206") != 0) {
                            chunk.position = 0;
                            task.downloadedBytes = 0;
                            if (task.retryCount == 0 && HostRules.resolveMaxSpeed(task) == 0) {
                                task.retryCount = 1;
                                if (!task.cancelled) {
                                    AppUtils.showMessage(AppUtils.getString(R.string.s050) + " " + task.fileName, true);
                                }
                            }
                        }
                        task.mobileBytes = 0;
                        int p4 = headerArr2.indexOf("content-length:");
                        if (p4 != -1 && p4 != headerArr.size() - 1) {
                            try {
                                // A Content-Length token containing "array" is not parsed, so the
                                // size stays 0, as it does when parsing fails.
                                if (!headerArr2.get(p4 + 1).contains("array")) task.mobileBytes = Long.parseLong(headerArr.get(p4 + 1).replace(";", "").replace("&quot;", ""));
                            } catch (Throwable parseEx2) {}
                        }
                    }
                    // The do-while(false) lets a parse failure break out of the name detection and
                    // skip the category step.
                    do {
                        try {
                            String utf8 = AppUtils.urlDecode(strUtf8);
                            String s = utf8.toLowerCase();
                            // filename_parser is the distance from the match to the first name
                            // character: 9 for "filename=", 10 for "filename =" and "filename: ",
                            // 6 for " name=". For "filename*" the match moves to the first
                            // apostrophe, and the name starts one char later.
                            int filename_parser = 9;
                            int p3dynamic = s.indexOf("filename=");
                            if (p3dynamic == -1) {
                                p3dynamic = s.indexOf("filename*");
                                if (p3dynamic != -1) {
                                    int p3dynamic_a = s.indexOf("'", p3dynamic);
                                    if (p3dynamic_a != -1) {
                                        p3dynamic = p3dynamic_a;
                                        filename_parser = 1; // para não dar +9, e sim, +1
                                    }
                                }
                            }
                            if (p3dynamic == -1) {
                                p3dynamic = s.indexOf("filename =");
                                filename_parser = 10;
                            }
                            if (p3dynamic == -1) {
                                p3dynamic = s.indexOf("filename: ");
                                filename_parser = 10;
                            }
                            if (p3dynamic == -1) {
                                p3dynamic = s.indexOf(" name=");
                                filename_parser = 6;
                            }
                            if (p3dynamic != -1) {
                                // The name runs to the first CR after the match, else the first
                                // LF, else the end of the text, and is taken from the decoded
                                // original-case header.
                                int p3dynamic1 = s.indexOf("\r", p3dynamic);
                                if (p3dynamic1 == -1) p3dynamic1 = s.indexOf("\n", p3dynamic);
                                if (p3dynamic1 == -1) p3dynamic1 = s.length();
                                String str = utf8.substring(p3dynamic + filename_parser, p3dynamic1).trim();
                                task.extraInfo = str;
                                if (task.extraInfo.length() != 0) {
                                    // Text from ";" or "?" onward is cut off only when the mark
                                    // comes after the third character.
                                    p3dynamic = task.extraInfo.indexOf(";");
                                    if (p3dynamic > 2) task.extraInfo = task.extraInfo.substring(0, p3dynamic);
                                    p3dynamic = task.extraInfo.indexOf("?");
                                    if (p3dynamic > 2) task.extraInfo = task.extraInfo.substring(0, p3dynamic);
                                    task.extraInfo = AppUtils.cleanFileName(task.extraInfo);
                                }
                            }
                            // The first fallback uses the last path part of task.note, only when
                            // the note is over 32 characters and url2 does not end with it.
                            if (task.extraInfo.length() == 0) {
                                if (task.note.length() > 32 && !task.url2.endsWith(task.note)) {
                                    utf8 = AppUtils.getFileName(task.note);
                                    if (AppUtils.isValidFileName(utf8)) {
                                        task.extraInfo = utf8;
                                    }
                                }
                            }
                            // The next fallback searches the decoded note for each
                            // AppUtils.fileNameKeys entry and takes the text up to the next "&".
                            // The first valid match wins.
                            if (task.extraInfo.length() == 0) {
                                utf8 = task.note;
                                if (utf8.length() > 32) {
                                    utf8 = AppUtils.urlDecode(utf8);
                                    String utf8Lower = utf8.toLowerCase();
                                    for (String atrib : AppUtils.fileNameKeys) {
                                        p3dynamic = utf8Lower.indexOf(atrib);
                                        if (p3dynamic != -1) {
                                            int end = utf8.indexOf("&", p3dynamic + atrib.length());
                                            if (end == -1) end = utf8.length();
                                            // The value must be at least three characters: with a
                                            // key ending at 15, "&" or the end must be past 17.
                                            if ((p3dynamic + atrib.length()) < (end - 2)) {
                                                String filename = utf8.substring(p3dynamic + atrib.length(), end).trim();
                                                if (AppUtils.isValidFileName(filename)) {
                                                    task.extraInfo = (filename.contains("/"))? AppUtils.getFileName(filename) : AppUtils.cleanFileName(filename);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // As a last resort, a task still without a category gets fileName plus
                            // the extension that Pref.mimeMap gives for the Content-Type token
                            // before ";".
                            if (task.categoryId == 0 && task.extraInfo.length() == 0) {
                                int mm = headerArr2.indexOf("content-type:");
                                if (mm != -1 && mm != headerArr.size() - 1) {
                                    try {
                                        String ext = (String) Pref.mimeMap.get(headerArr2.get(mm + 1).split(";")[0]);
                                        if (ext != null) {
                                            task.extraInfo = task.fileName + "." + ext;
                                        }
                                    } catch (Throwable ignore) {}
                                }
                            }
                        } catch (Throwable parseEx) {
                            // Any exception during detection drops the guessed name completely
                            // instead of keeping a partial one.
                            task.extraInfo = "";
                            break;
                        }
                        try {
                            // With Pref.fileNewFlag, an uncategorised task takes the detected name
                            // as its fileName when that name maps to a category.
                            if (Pref.fileNewFlag && task.categoryId == 0 && task.extraInfo.length() != 0) {
                                if (AppUtils.categoryOf(task.extraInfo) != 0) {
                                    task.fileName = task.extraInfo;
                                    task.categoryId = AppUtils.categoryOf(task.fileName);
                                }
                            }
                        } catch (Throwable parseEx) {
                            task.extraInfo = "";
                        }
                    } while (false);
                } else if (p3 == -1 && HostRules.resolveMaxSpeed(task) == 1 && chunk.start != 0 && chunk.state == 1 && code.compareTo("206") != 0) {
                    // For later segments of a range-less, non-206 reply with resolveMaxSpeed 1,
                    // the first attempt retries with an open-ended Range. A second such reply, or
                    // a 416, ends the segment.
                    if (skipContentLength || m2) {
                        chunk.state = 4;
                    } else {
                        closeSocket();
                        hd++;
                        skipContentLength = true;
                        errResId = R.string.s041;
                        continue;
                    }
                } else if ((p3 == -1 || m2) && chunk.state == 1) {
                    // When resolveMaxSpeed is 0 and the segment has written nothing, it ends and
                    // is merged back through the segment manager. Otherwise only an HTML reply
                    // ends it with an error.
                    if (HostRules.resolveMaxSpeed(task) == 0 && chunk.start == chunk.position) {
                        chunk.state = 4;
                        task.segmentManager.mergeChunk(chunk);
                    } else if (strMixed.contains("text/html")) {
                        task.tag = AppUtils.getString(R.string.s055);
                        chunk.state = 4;
                    }
                }
            }
            // 4294967296 is 2^32, so any size of 4 GiB or more shows the note.
            if (task.mobileBytes >= 4294967296L) ANote.show("NOTE_BIGSIZE");
            // Any state other than 1 stops the segment here, and state 5 is reset to 0 before
            // leaving.
            if (chunk.state != 1) {
                if (chunk.state == 5) chunk.state = 0;
                closeSocket();
                break;
            }
            if (task.retryCount == 1 && HostRules.resolveMaxSpeed(task) == 0) ANote.show("NOTE_SMARTDL");
            // Splitting happens only on a fresh download: known size, nothing downloaded yet,
            // retryCount 0, and a Range header in use. Allocation failures from spawnSplitter are
            // swallowed.
            if (task.mobileBytes != 0 && task.downloadedBytes == 0 && task.retryCount == 0 && task.attempts == 0) {
                if (HostRules.resolveMaxSpeed(task) == 1) {
                    try {
                        task.segmentManager.spawnSplitter(storage);
                    } catch (Throwable outOfMemory) {}
                } else if (HostRules.resolveSegments(task) > 1 && chunk.index == 0 && task.segmentManager.size() == 1) {
                    // split the rest of the file into extra segments, each downloaded by its own thread
                    long tmp2 = task.mobileBytes / HostRules.resolveSegments(task);
                    // Segments are never smaller than Pref.getMinSize() KiB. With 10485760 bytes
                    // and 4 segments each is 2621440, so segments 1 to 3 start at 2621440, 5242880
                    // and 7864320.
                    if (tmp2 < (Pref.getMinSize() * 1024)) tmp2 = (Pref.getMinSize() * 1024);
                    long tmp3 = HostRules.resolveSegments(task);
                    // When the minimum inflates the segment size, fewer segments are made. For
                    // example, 100000 bytes, 4 segments and a minimum of 64 give 65536 per segment
                    // and guard 2, so one extra segment starts at 65536.
                    long guard = (tmp2 * tmp3) > task.mobileBytes? ((task.mobileBytes / tmp2) + 1) : tmp3;
                    for (int i = 1; i < guard; i++) {
                        try {
                            // Each new segment starts open-ended, with stopPos -1, and is
                            // registered through splitChunk before its thread starts.
                            Chunk tmpChunk = new Chunk();
                            tmpChunk.state = 1;
                            tmpChunk.index = i;
                            tmpChunk.start = i * tmp2;
                            tmpChunk.position = tmpChunk.start;
                            tmpChunk.stopPos = -1;
                            task.segmentManager.splitChunk(tmpChunk);
                            new DownloadThread2(task, storage, tmpChunk).start();
                        } catch (Throwable outOfMemory) {
                            // A failed allocation marks this chunk with state 3 but does not stop
                            // the loop, so later segments can still be created.
                            chunk.state = 3;
                        }
                    }
                }
            }
            // An open end becomes the last byte index, so a size of 1000 gives 999. An unknown
            // size of 0 gives -1 again, which makes end of stream below count as completion.
            if (chunk.stopPos == -1) chunk.stopPos = task.mobileBytes - 1;
            chunk.lastUpdate = System.currentTimeMillis();
            // Body bytes already read with the header are written first. After that it sleeps
            // chunk.speed, reads and writes until writeChunk returns false, the state leaves 1, or
            // task.mode turns non-zero.
            L2: do {
                try {
                    int br = total;
                    // bufferLimited is reallocated if bufferSize has changed, so every read
                    // matches the current size.
                    while (storage.writeChunk(chunk, bufferLimited, br) && chunk.state == 1 && task.mode == 0) {
                        AppUtils.sleep(chunk.speed);
                        if (bufferLimited.length != chunk.bufferSize) bufferLimited = new byte[chunk.bufferSize];
                        br = inputStream.read(bufferLimited);
                        if (!Back.running) {
                            closeSocket();
                            return;
                        }
                        // End of stream completes the segment only when the size was unknown.
                        // Otherwise the loop goes round and reconnects with a Range starting at
                        // chunk.position.
                        if (br == -1) {
                            if (chunk.stopPos == -1) {
                                task.tag = AppUtils.getString(R.string.s058);
                                chunk.state = 2;
                            }
                            break L2;
                        }
                    }
                } catch (Throwable disk) {
                    // Any exception from reading or writing ends this connection only. The socket
                    // is closed, and the outer loop retries as long as the state is still 1.
                    break;
                }
            } while (false);
            closeSocket();
        }
        // Reached after every break from the main loop, whatever the state, so the segment manager
        // sees each finished, failed or stopped segment.
        task.segmentManager.retryChunk(storage, chunk);
        // A later segment that failed while resolveMaxSpeed is 0 shows the same note as a
        // single-stream restart.
        if (chunk.index > 0 && chunk.state == 4) {
            if (HostRules.resolveMaxSpeed(task) == 0) {
                ANote.show("NOTE_SMARTDL");
            }
        }
    }
}
