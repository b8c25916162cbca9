/*
 * Tests the rules the list and queue rest on: sorting by each order, look-ups that ignore case,
 * caps on running downloads overall and per host, and saving and reloading through the table
 * "links". Tasks made by add enter LinkList and the database directly. Back is started only where
 * the queue, the monitor's saving or a restart is needed. One test races sorting against saving to
 * show the two locks taken in opposite order do not deadlock.
 */
package com.dv.get.download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules the list and queue rest on: sort orders, caps per host and overall, look-ups, the database round trip. */
@RunWith(RobolectricTestRunner.class)
public class EngineListTest extends EngineBase {

    /**
     * Reads the file names through copyAll, so the result follows the list's current order.
     */
    private List<String> names() {
        List<String> n = new ArrayList<>();
        for (Object o : LinkList.copyAll()) n.add(((DownloadTask) o).fileName);
        return n;
    }

    @Test
    public void sortOrdersOneToNine() throws Exception {
        DownloadTask b = add("http://h/b", "b.zip"), c = add("http://h/c", "C.mp3"), a = add("http://h/a", "a.txt");
        // Each task gets a distinct size, category and creation time, so every order has one
        // answer. Orders 8 and 9 follow categoryId (1, 4, 6).
        b.mobileBytes = 300; c.mobileBytes = 100; a.mobileBytes = 200;
        b.categoryId = 1; c.categoryId = 4; a.categoryId = 6;
        b.createdAt = 3000; c.createdAt = 1000; a.createdAt = 2000;
        assertEquals(Arrays.asList("b.zip", "C.mp3", "a.txt"), names());
        String[][] expected = {
            {"a.txt", "C.mp3", "b.zip"},   // 1 position, last first
            {"b.zip", "a.txt", "C.mp3"},   // 2 size, largest first
            {"C.mp3", "a.txt", "b.zip"},   // 3 size, smallest first
            {"a.txt", "b.zip", "C.mp3"},   // 4 name
            {"C.mp3", "b.zip", "a.txt"},   // 5 name, descending
            {"C.mp3", "a.txt", "b.zip"},   // 6 oldest first
            {"b.zip", "a.txt", "C.mp3"},   // 7 newest first
            {"b.zip", "C.mp3", "a.txt"},   // 8 type ascending
            {"a.txt", "C.mp3", "b.zip"},   // 9 type descending
        };
        for (int order = 1; order <= 9; order++) {
            LinkList.sortItems(order);
            assertEquals("order " + order, Arrays.asList(expected[order - 1]), names());
            // After each sort the top item's priority is 0.
            assertEquals(0, ((DownloadTask) LinkList.copyAll().get(0)).priority);
        }
        // Order 0 leaves the list as order 9 left it.
        LinkList.sortItems(0);
        assertEquals(Arrays.asList(expected[8]), names());
        // sorting by age while the monitor saves the list (task lock, then list lock) must not lock up
        for (int i = 0; i < 150; i++) add("http://h/" + i, i + ".bin").createdAt = i % 7;
        // Waits until the monitor has scheduled even the last of the 150 new tasks, so saving is
        // active during the race.
        assertTrue(waitFor(() -> LinkList.findByName("149.bin").scheduledTime > 0, 5000));
        Thread sorter = new Thread(() -> { for (int i = 0; i < 300; i++) LinkList.sortItems(6 + i % 2); });
        // The saver keeps calling updateLinks for as long as the sorter lives, taking the locks in
        // the opposite order.
        Thread saver = new Thread(() -> { while (sorter.isAlive()) LinkDatabase.updateLinks(LinkList.copyAll()); });
        for (Thread th : new Thread[] {sorter, saver}) {
            th.setDaemon(true);
            th.start();
        }
        // Bounded joins: if the threads deadlock, both stay alive and the assertion fails instead
        // of the test hanging. Being daemons, they then do not keep the JVM running.
        saver.join(15000);
        sorter.join(15000);
        assertFalse(saver.isAlive() || sorter.isAlive());
    }

    @Test
    public void findByLinkAndByFileName() {
        DownloadTask t = add("http://h/Dir/File.ZIP", "file.zip");
        // URLs and names both match regardless of case, and neither look-up searches the other
        // field.
        assertSame(t, LinkList.findByUrl("HTTP://H/Dir/File.ZIP"));
        assertSame(t, LinkList.findByName("FILE.zip"));
        assertNull(LinkList.findByUrl("file.zip"));
        assertNull(LinkList.findByName("http://h/Dir/File.ZIP"));
    }

    @Test
    public void queueIsCappedOverallAndPerHost() throws Exception {
        // With one download allowed at a time, the second is held in state 3 and finishes after
        // the first ends.
        prefs("DOWN_LOADS_3GWF", 1);
        EngineServer s = server(300_000);
        s.delayMs = 20;
        startBack(-5);
        DownloadTask first = add(s.url("/1.bin"), "1.bin"), second = add(s.url("/2.bin"), "2.bin");
        assertTrue(first.startDownload());
        assertFalse(second.startDownload());
        assertEquals(3, second.state);
        s.delayMs = 0;
        assertEquals(2, finished(first, 15000).state);
        assertEquals(2, finished(second, 15000).state);

        // The overall cap is raised to 5, so only the host rule can hold back the next pair.
        com.download.get.Pref.setDownloadLoads(5);
        HostEntry rule = new HostEntry();
        rule.url = "127.0.0.1";
        rule.title = app.getExternalFilesDir(null).getPath();
        rule.type = 1;
        rule.state = 1;
        HostRules.addRule(rule);
        s.delayMs = 20;
        DownloadTask third = add(s.url("/3.bin"), "3.bin"), fourth = add(s.url("/4.bin"), "4.bin");
        // The same server reached as localhost counts as another host, so it still starts.
        DownloadTask other = add(s.url("/5.bin").replace("127.0.0.1", "localhost"), "5.bin");
        assertTrue(third.startDownload());
        assertFalse(fourth.startDownload());
        assertEquals(3, fourth.state);
        assertTrue(other.startDownload());
        assertTrue(waitFor(() -> third.getFilePath().startsWith(rule.title), 3000));
    }

    @Test
    public void listSurvivesAServiceRestartThroughTheDatabase() throws Exception {
        startBack(-5);
        DownloadTask done = add("http://h/done.zip", "done.zip"), other = add("http://h/other.zip", "other.zip");
        // Waits until the monitor has scheduled both tasks before their fields are changed.
        assertTrue(waitFor(() -> done.scheduledTime > 0 && other.scheduledTime > 0, 5000));
        done.state = 4;
        done.tag = "failed";
        done.mobileBytes = 1234;
        done.md5Hash = "0a1b";
        done.wifiOnly = true;
        done.categoryId = 1;
        Chunk c = new Chunk();
        // One chunk in state 1, at position 99 within bytes 0 to 1233.
        c.state = 1; c.index = 0; c.start = 0; c.position = 99; c.stopPos = 1233;
        done.segmentManager.addChunk(c);
        String saved = done.serialize();
        service.destroy();
        service = null;
        // Destroying the service stores the list. The tag "failed" between the <l> separators
        // shows the changed row has been written.
        assertTrue(waitFor(() -> storedLinks().contains("<l>failed<l>"), 5000));
        startBack(-5);
        assertEquals(2, LinkList.size());
        DownloadTask back = LinkList.findByName("done.zip");
        // Reloaded, the task serializes as before except its chunk state: the stored 1 comes back
        // as 0.
        assertEquals(saved.replace("1<i>0<i>0<i>99", "0<i>0<i>0<i>99"), back.serialize());
        // The order is kept: other.zip stays second, at index 1.
        assertEquals(1, LinkList.indexOf(LinkList.findByName("other.zip")));
    }
}
