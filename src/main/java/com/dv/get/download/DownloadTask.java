/*
 * Holds the full record of one download: URL and file name, byte counters, a chunk list, flags and
 * timestamps, shared between threads through volatile fields and synchronized methods. The
 * two-argument constructor registers the task with LinkList and LinkDatabase. serialize and
 * deserialize turn the task into, and back from, one "<l>"-delimited string whose field positions
 * must match. startDownload checks load and per-host limits before handing the task to a
 * DownloadThread. retry sets an active task back to state 0, stopAndRemove takes it out of the
 * list, and delete2 also removes it from LinkDatabase.
 */
package com.dv.get.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.download.get.ANote;
import com.download.get.AppUtils;
import com.download.get.Back;
import com.download.get.Pref;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

public final class DownloadTask implements Comparable
{
    /**
     * Set only through setUrlAndFile and written as field 0. deserialize rejects any record whose
     * field 0 is empty.
     */
    public volatile String url2;
    public volatile String fileName;

    /**
     * Used as the file location only while customDir is empty; both getFilePath and deleteFile
     * fall back to it then.
     */
    public volatile String filePath = "";
    public volatile String tag = "";

    /**
     * States 1 and 3 count as active (isActive), and 0 and 4 as stopped (isStopped). startDownload
     * sets 1 when it launches a thread and 3 when a load or host limit is reached, and deserialize
     * turns an active state back into 0.
     */
    public volatile int state = 0;
    /**
     * -1 means no category yet. setNameAndUrl and deserialize derive the category from the file
     * name through AppUtils.categoryOf.
     */
    public volatile int categoryId = -1;

    public volatile long scheduledTime = -1;
    /**
     * These five counters form fields 4 to 8, and resetProgress zeroes all of them.
     * isOverMobileLimit compares mobileBytes against Pref.largeFlag taken as megabytes.
     */
    public volatile long downloadedBytes = 0;
    public volatile long mobileBytes = 0;
    public volatile long sessionBytes = 0;
    public volatile long wifiBytes = 0;
    public volatile long pendingBytes = 0;

    public volatile long byteRate = 0;
    public volatile int retryCount = 0;
    /**
     * Overwritten with the task's LinkList index on each serialize. compareTo orders tasks by this
     * value, so a sort follows positions as of the last serialize.
     */
    public volatile int priority = 0;
    public volatile int errorCode = 0;
    public volatile int attempts = 0;
    public volatile String mimeType = "";
    public volatile String etag = "";
    public volatile boolean notified = false;

    public volatile boolean cancelled = false;
    /**
     * startDownload and openFile go on only while this is 0. claimStart changes 6 into 8, and
     * computeDigest keeps reading only while the value is 1.
     */
    public volatile int status = 0;
    public volatile int mode = 0;
    /**
     * Running count of bytes hashed by computeDigest, reset to 0 at the start of each call.
     */
    public volatile long digestedBytes = 0;
    public volatile String checksum = "";
    public volatile String checksumType = "";

    public volatile int connections = 0;
    public volatile int segments = 0;

    public volatile int lastResult = 0;
    public volatile String extraInfo = "";
    public volatile String note = "";
    public volatile int priorityGroup = 0;
    public volatile int counter = 0;
    public volatile long queuedAt = 0;
    public volatile long createdAt = 0;
    public volatile long startedAt = 0;
    public volatile long endedAt = 0;
    /**
     * A tree URI string. When it is non-empty, getFilePath and deleteFile resolve the file by name
     * inside it instead of using filePath.
     */
    public volatile String customDir = "";

    public volatile boolean wifiOnly = false;
    public volatile boolean resumable = false;
    public volatile boolean scheduled = false;
    public volatile boolean notifyOnDone = false;
    public volatile boolean autoRetry = false;
    public volatile boolean stopOnError = false;
    public volatile boolean verified = false;
    public volatile boolean deleted = false;

    public volatile boolean keepOnFail = false;
    public volatile boolean finished = false;
    public volatile int speedLimit = 0;
    public volatile String sourceUrl = "";
    public volatile String referrer = "";
    public volatile String userAgent = "";
    public volatile String cookies = "";
    public volatile String md5Hash = "";
    public volatile String sha1Hash = "";
    public volatile boolean requiresRetry = false;

    public volatile boolean needsConfirm = false;
    public volatile boolean needsCheck = false;
    public volatile boolean allowRoaming = false;
    public volatile boolean allowBackground = false;
    public volatile boolean skipVerify = false;
    public volatile boolean keepPartial = false;
    public volatile boolean resumeOnBoot = false;
    public volatile String planStart = "";
    public volatile String planStop = "";

    public volatile int slot = 0;
    public volatile boolean allowMobile = true;
    public volatile boolean waitingWifi = false;
    public volatile boolean waitingSpace = false;
    public volatile boolean waitingNetwork = false;
    public volatile boolean recovering = false;

    /**
     * Built in both constructors. Its serialize output becomes field 9, deserialize adds the
     * parsed chunks back into it, and resetProgress clears it.
     */
    public ChunkManager segmentManager = null;
    /**
     * retry sets this chunk's state back to 0.
     */
    public Chunk activeSegment = null;
    public DownloadTask sibling = null;
    /**
     * Builder for the task's notification; cancelAlarm drops it after cancelling the notification
     * with id serial.
     */
    public androidx.core.app.NotificationCompat.Builder notification = null;
    public PendingIntent openIntent = null;
    public PendingIntent deleteIntent = null;
    /**
     * Copied from the shared AppUtils.taskCounter at construction and used by cancelAlarm as the
     * notification id.
     */
    public volatile int serial;

    /**
     * Only assigns a serial and a chunk manager. Unlike the two-argument constructor, it neither
     * adds the task to LinkList nor stores it.
     */
    public DownloadTask()
    {
        AppUtils.taskCounter++;
        serial = AppUtils.taskCounter;
        segmentManager = new ChunkManager(this);
    }

    /**
     * Has side effects beyond the new object: it sets Back.pendingCount to 0, adds the task to
     * LinkList, and queues a one-item list for LinkDatabase.insertInBackground. categoryId stays
     * -1 here.
     */
    public DownloadTask(String url, String file)
    {
        Back.pendingCount = 0;
        setUrlAndFile(url, file);
        createdAt = System.currentTimeMillis();
        AppUtils.taskCounter++;
        serial = AppUtils.taskCounter;
        segmentManager = new ChunkManager(this);
        LinkList.addItem(this);
        ArrayList tasks = new ArrayList();
        tasks.add(this);
        LinkDatabase.insertInBackground(tasks);
    }

    /**
     * Changes status from 6 to 8 under the task's lock and reports whether it did. Every caller
     * shown ignores the result.
     */
    private synchronized boolean claimStart()
    {
        if (status == 6)
        {
            status = 8;
            return true;
        }
        return false;
    }

    /**
     * Besides the URL and name, this derives categoryId from the file name and stamps createdAt
     * with the current time.
     */
    public final synchronized DownloadTask setNameAndUrl(String url, String file)
    {
        setUrlAndFile(url, file);
        categoryId = AppUtils.categoryOf(file);
        createdAt = System.currentTimeMillis();
        return this;
    }

    /**
     * Writes 55 fields, numbered 0 to 54, and deserialize reads parts[k] as the k-th of them. A
     * new field must therefore be appended at the end with a matching length guard, and no text
     * field may contain "<l>", since that would shift every later field. The call also updates
     * priority as a side effect.
     */
    public final synchronized String serialize()
    {
        priority = LinkList.indexOf(this);
        return url2
                + "<l>"
                + fileName
                + "<l>"
                + filePath
                + "<l>"
                + state
                + "<l>"
                + downloadedBytes
                + "<l>"
                + mobileBytes
                + "<l>"
                + sessionBytes
                + "<l>"
                + wifiBytes
                + "<l>"
                + pendingBytes
                + "<l>"
                + segmentManager.serialize()
                + "<l>"
                + checksum
                + "<l>"
                + checksumType
                + "<l>"
                + connections
                + "<l>"
                + segments
                + "<l>"
                + priority
                + "<l>"
                + tag
                + "<l>"
                + retryCount
                + "<l>"
                + errorCode
                + "<l>"
                + mimeType
                + "<l>"
                + attempts
                + "<l>"
                + etag
                + "<l>"
                + lastResult
                + "<l>"
                + customDir
                + "<l>"
                + createdAt
                + "<l>"
                + startedAt
                + "<l>"
                + endedAt
                + "<l>"
                + categoryId
                + "<l>"
                + wifiOnly
                + "<l>"
                + resumable
                + "<l>"
                + scheduled
                + "<l>"
                + notifyOnDone
                + "<l>"
                + autoRetry
                + "<l>"
                + stopOnError
                + "<l>"
                + verified
                + "<l>"
                + sourceUrl
                + "<l>"
                + referrer
                + "<l>"
                + deleted
                + "<l>"
                + speedLimit
                + "<l>"
                + keepOnFail
                + "<l>"
                + finished
                + "<l>"
                + userAgent
                + "<l>"
                + cookies
                + "<l>"
                + md5Hash
                + "<l>"
                + sha1Hash
                + "<l>"
                + requiresRetry
                + "<l>"
                + planStart
                + "<l>"
                + planStop
                + "<l>"
                + needsConfirm
                + "<l>"
                + needsCheck
                + "<l>"
                + allowRoaming
                + "<l>"
                + allowBackground
                + "<l>"
                + skipVerify
                + "<l>"
                + keepPartial
                + "<l>"
                + resumeOnBoot
                + "<l>"
                + recovering;
    }

    public final synchronized boolean deserialize(String serialized)
    {
        // String.split drops trailing empty strings, so a record ending in empty text fields comes
        // back shorter. The length guards below then leave those fields at their defaults.
        String[] parts = serialized.split("<l>");
        if ((parts.length > 1) && (parts[0].length() != 0))
        {
            setUrlAndFile(parts[0], parts[1]);
            // Fields 2 to 8 have no length guard, so any record accepted by the test above must
            // carry at least nine parts.
            filePath = parts[2];
            state = Integer.parseInt(parts[3]);
            downloadedBytes = Long.parseLong(parts[4]);
            mobileBytes = Long.parseLong(parts[5]);
            sessionBytes = Long.parseLong(parts[6]);
            wifiBytes = Long.parseLong(parts[7]);
            pendingBytes = Long.parseLong(parts[8]);
            // Active states are cleared so that a task that has just been loaded is never counted
            // as active.
            if (isActive())
            {
                state = 0;
            }

            if ((parts.length >= 10) && (parts[9].length() != 0))
            {
                // Chunks are separated by "<t>". Each holds five "<i>"-separated values: state,
                // index, start, position and stopPos. For example, "0<i>2<i>0<i>500<i>1000" gives
                // state 0, index 2, start 0, position 500 and stopPos 1000. A chunk in state 1 is
                // reset to 0, just as the task state is.
                String[] lines = parts[9].split("<t>");
                for(String line: lines)
                {
                    String[] values = line.split("<i>");
                    Chunk segment = new Chunk();
                    segment.state = Integer.parseInt(values[0]);
                    segment.index = Integer.parseInt(values[1]);
                    segment.start = Long.parseLong(values[2]);
                    segment.position = Long.parseLong(values[3]);
                    segment.stopPos = Long.parseLong(values[4]);
                    if (segment.state == 1)
                    {
                        segment.state = 0;
                    }
                    segmentManager.addChunk(segment);
                }
            }

            // Each later field is read only if the record is long enough, so shorter records still
            // load with defaults for the missing fields.
            if (parts.length >= 11)
            {
                checksum = parts[10];
            }
            if (parts.length >= 12)
            {
                checksumType = parts[11];
            }
            if (parts.length >= 13)
            {
                connections = Integer.parseInt(parts[12]);
            }
            if (parts.length >= 14)
            {
                segments = Integer.parseInt(parts[13]);
            }
            if (parts.length >= 15)
            {
                priority = Integer.parseInt(parts[14]);
            }
            if (parts.length >= 16)
            {
                tag = parts[15];
            }
            if (parts.length >= 17)
            {
                retryCount = Integer.parseInt(parts[16]);
            }
            if (parts.length >= 18)
            {
                errorCode = Integer.parseInt(parts[17]);
            }
            if (parts.length >= 19)
            {
                mimeType = parts[18];
            }
            if (parts.length >= 20)
            {
                attempts = Integer.parseInt(parts[19]);
            }
            if (parts.length >= 21)
            {
                etag = parts[20];
            }
            if (parts.length >= 22)
            {
                lastResult = Integer.parseInt(parts[21]);
            }
            if (parts.length >= 23)
            {
                customDir = parts[22];
            }
            if (parts.length >= 24)
            {
                createdAt = Long.parseLong(parts[23]);
            }
            if (parts.length >= 25)
            {
                startedAt = Long.parseLong(parts[24]);
            }
            if (parts.length >= 26)
            {
                endedAt = Long.parseLong(parts[25]);
            }
            // no stored timestamps: date the task 32 days back
            if (getLastTime() == 0)
            {
                createdAt = System.currentTimeMillis() - 2764800000L;
            }
            if (parts.length >= 27)
            {
                categoryId = Integer.parseInt(parts[26]);
            }
            // This covers both a stored -1 and a record too short to have field 26.
            if (categoryId == -1)
            {
                categoryId = AppUtils.categoryOf(fileName);
            }
            if (parts.length >= 28)
            {
                wifiOnly = Boolean.parseBoolean(parts[27]);
            }
            if (parts.length >= 29)
            {
                resumable = Boolean.parseBoolean(parts[28]);
            }
            if (parts.length >= 30)
            {
                scheduled = Boolean.parseBoolean(parts[29]);
            }
            if (parts.length >= 31)
            {
                notifyOnDone = Boolean.parseBoolean(parts[30]);
            }
            if (parts.length >= 32)
            {
                autoRetry = Boolean.parseBoolean(parts[31]);
            }
            if (parts.length >= 33)
            {
                stopOnError = Boolean.parseBoolean(parts[32]);
            }
            if (parts.length >= 34)
            {
                verified = Boolean.parseBoolean(parts[33]);
            }
            if (parts.length >= 35)
            {
                sourceUrl = parts[34];
            }
            if (parts.length >= 36)
            {
                referrer = parts[35];
            }

            if (parts.length >= 37)
            {
                deleted = Boolean.parseBoolean(parts[36]);
            }
            if (parts.length >= 38)
            {
                speedLimit = Integer.parseInt(parts[37]);
            }
            if (parts.length >= 39)
            {
                keepOnFail = Boolean.parseBoolean(parts[38]);
            }
            if (parts.length >= 40)
            {
                finished = Boolean.parseBoolean(parts[39]);
            }

            if (parts.length >= 41)
            {
                userAgent = parts[40];
            }
            if (parts.length >= 42)
            {
                cookies = parts[41];
            }
            if (parts.length >= 43)
            {
                md5Hash = parts[42];
            }
            if (parts.length >= 44)
            {
                sha1Hash = parts[43];
            }
            if (parts.length >= 45)
            {
                requiresRetry = Boolean.parseBoolean(parts[44]);
            }

            if (parts.length >= 46)
            {
                planStart = parts[45];
            }
            if (parts.length >= 47)
            {
                planStop = parts[46];
            }
            if (parts.length >= 48)
            {
                needsConfirm = Boolean.parseBoolean(parts[47]);
            }
            if (parts.length >= 49)
            {
                needsCheck = Boolean.parseBoolean(parts[48]);
            }
            if (parts.length >= 50)
            {
                allowRoaming = Boolean.parseBoolean(parts[49]);
            }
            if (parts.length >= 51)
            {
                allowBackground = Boolean.parseBoolean(parts[50]);
            }
            if (parts.length >= 52)
            {
                skipVerify = Boolean.parseBoolean(parts[51]);
            }
            if (parts.length >= 53)
            {
                keepPartial = Boolean.parseBoolean(parts[52]);
            }
            if (parts.length >= 54)
            {
                resumeOnBoot = Boolean.parseBoolean(parts[53]);
            }
            if (parts.length >= 55)
            {
                recovering = Boolean.parseBoolean(parts[54]);
            }
            return true;
        }
        return false;
    }

    public final synchronized DownloadTask setUrlAndFile(String _url, String _file)
    {
        url2 = _url;
        fileName = _file;
        return this;
    }

    /**
     * Hashes the file at getFilePath in 8192-byte blocks and returns lowercase hex. The loop ends
     * at end of file (read returns -1) or as soon as status is no longer 1, and in that second
     * case the result is "". If status is not 1 on entry, one block is read and "" is returned.
     * Any exception, such as a missing file or an unknown algorithm name, also yields "".
     */
    public final String computeDigest(String algorithm)
    {
        FileInputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(getFilePath());

            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int length;
            digestedBytes = 0;

            do
            {
                length = inputStream.read(buffer, 0, buffer.length);
                if (length > 0)
                {
                    digest.update(buffer, 0, length);
                }
                if (length > 0)
                {
                    digestedBytes += length;
                }
            } while((length > 0) && (status == 1));

            byte[] hash = digest.digest();
            inputStream.close();

            if(status != 1)
            {
                return "";
            }

            StringBuilder hexString = new StringBuilder();
            for (byte aHash : hash)
            {
                // Masking with 0xFF stops negative bytes from sign-extending, and single digits
                // are zero-padded. For example, byte 0x0A gives "0a" and byte -1 gives "ff".
                String hex = Integer.toHexString(0xFF & aHash);
                if (hex.length() == 1)
                {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        }
        catch (Throwable e)
        {
            if (inputStream != null)
            try
            {
                inputStream.close();
            }
            catch (Throwable e2)
            {

            }
        }
        return "";
    }

    /**
     * Returns true only when a DownloadThread was started.
     */
    public final synchronized boolean startDownload()
    {
        claimStart();

        // The waiting flags are cleared before any check, so they are reset even when the call
        // returns false.
        waitingNetwork = false;
        waitingSpace = false;
        waitingWifi = false;

        // Only state 1 blocks here, so a task left in state 3 by an earlier limit can be tried
        // again.
        if ((state == 1) || (status != 0))
        {
            return false;
        }

        // The global check counts LinkList entries of type 1 against Pref.getDownloadLoads. The
        // host check counts active tasks on the same host against HostRules.resolveConnections.
        // For example, with a load limit of 3 and three type-1 entries, the task gets state 3 and
        // false.
        if ((LinkList.countOfType(1) >= Pref.getDownloadLoads())
                || (LinkList.countActiveOnHost(AppUtils.getHost(url2)) >= HostRules.resolveConnections(this)))
        {
            state = 3;
            return false;
        }

        try
        {
            // State is set before start so the new thread already sees the task as active. If
            // start throws, state goes back to 0.
            state = 1;
            new DownloadThread(this).start();
            return true;
        }
        catch (Throwable e)
        {
            state = 0;
            return false;
        }
    }

    /**
     * Resets the active chunk to state 0 in all cases. The task's state is set to 0 and true
     * returned only when the task was active (state 1 or 3).
     */
    public final synchronized boolean retry()
    {
        if (activeSegment!=null)
        {
            activeSegment.state=0;
        }
        if (isActive())
        {
            state=0;
            return true;
        }
        return false;
    }

    /**
     * Orders tasks by priority, lowest first, with equal priorities comparing as 0. Passing an
     * object that is not a DownloadTask throws ClassCastException.
     */
    @Override
    public final int compareTo(Object another)
    {
        if (priority > ((DownloadTask) another).priority)
        {
            return 1;
        }
        if (priority < ((DownloadTask) another).priority)
        {
            return -1;
        }
        return 0;
    }

    public final synchronized void openFile()
    {
        claimStart();

        if (status != 0)
        {
            return;
        }
            
        try
        {
            // The extension is the text after the last dot. With no dot, lastIndexOf gives -1 and
            // the whole name is used. For example, "movie.mp4" gives "mp4".
            String stringExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(stringExtension);
            if(type==null)
            {
                type = "*/*";
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri dataUri;
            if (Build.VERSION.SDK_INT >= 24)
            {
                if(fileName.endsWith(".apk"))
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                dataUri = FileProvider.getUriForFile(AppUtils.context, AppUtils.context.getPackageName() + ".fileprovider", new File(getFilePath()));
            }
            else
            {
                dataUri = Uri.parse("file://" + getFilePath());
            }
            intent.setDataAndType(dataUri, type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.context.startActivity(intent);
        }
        catch (Throwable e)
        {
            AppUtils.showMessage(com.dv.get.pro.R.string.s066);
        }
    }

    public final synchronized void updateNotification()
    {
        // The notification is looked up by the task's current LinkList index.
        ANote.update(LinkList.indexOf(this));
    }

    /**
     * Clears all byte counters and chunks, then tries to start again; the result of startDownload
     * is discarded.
     */
    public final synchronized void resetProgress()
    {
        downloadedBytes = 0;
        mobileBytes = 0;
        sessionBytes = 0;
        wifiBytes = 0;
        pendingBytes = 0;
        segmentManager.clearChunks();
        startDownload();
    }

    public final synchronized boolean isIdle()
    {
        return !isActive() && (status == 0);
    }

    public final synchronized boolean isActive()
    {
	    return (state == 1) || (state == 3);
    }

    public final synchronized boolean isStopped()
    {
        return (state == 0) || (state == 4);
    }

    public final synchronized String getFilePath()
    {
        // A non-empty customDir is turned into a path through AppUtils.pathOf, and the file name
        // is appended after a slash.
        return customDir.length() != 0 ? (AppUtils.pathOf(Uri.parse(customDir)) + "/" + fileName) : filePath;
    }

    public final synchronized boolean isOverMobileLimit()
    {
        // For example, a largeFlag of 50 sets the limit at 52,428,800 bytes.
        return mobileBytes > Pref.largeFlag * 1024L * 1024L;
    }

    /**
     * Returns the most recent known timestamp: endedAt, else startedAt, else createdAt, or 0 when
     * all three are 0.
     */
    public final long getLastTime()
    {
        long time = endedAt;
        if (time == 0)
        {
            time = startedAt;
        }
        if (time == 0)
        {
            time = createdAt;
        }

        return time;
    }

    /**
     * Checks run in order and the first match wins. Mode 3 is chosen when
     * HostRules.resolveFinished holds without Wi-Fi, mode 4 when powerStop is set and
     * AppUtils.isRestrictionMet fails, and mode 3 again when the mobile limit is exceeded without
     * Wi-Fi. Otherwise the mode is 0 with a network and 2 without. For example, a largeFlag of 10,
     * 20 MB on mobile data and no Wi-Fi gives mode 3. The result is also kept in mode.
     */
    public final synchronized int computeMode()
    {
        if ((HostRules.resolveFinished(this) == true) && (!AppUtils.isWifiConnected()))
        {
            mode = 3;
        }
        else if ((Pref.powerStop != 0) && (!AppUtils.isRestrictionMet()))
        {
            mode = 4;
        }
        else if ((Pref.largeFlag != 0) && (isOverMobileLimit()) && (!AppUtils.isWifiConnected()))
        {
            mode = 3;
        }
        else
        {
            mode = AppUtils.isNetworkAvailable() ? 0 : 2;
        }
        return mode;
    }

    public final synchronized void cancelAlarm()
    {
        try
        {
            AppUtils.initNotifications();
            // Failures while cancelling are ignored, so the builder below is dropped in any case.
            AppUtils.notificationManager.cancel(this.serial);
        }
        catch (Throwable e)
        {

        }
        notification = null;
    }

    /**
     * Order: claimStart, then retry to clear an active state, then the notification is cancelled,
     * the task is released through AppUtils.releaseTask, and finally it is removed from LinkList.
     * Storage is left alone; delete2 adds that step.
     */
    public final synchronized void stopAndRemove()
    {
        claimStart();
        retry();
        cancelAlarm();
        AppUtils.releaseTask(this);
        LinkList.remove(this);
    }

    public final synchronized void delete2()
    {
        stopAndRemove();
        ArrayList tasks = new ArrayList();
        tasks.add(this);
        LinkDatabase.deleteInBackground(tasks);
    }

    public final synchronized void deleteFile()
    {
        if (customDir.length() != 0)
        {
            try
            {
                // Finds the file by name in the tree URI and deletes it. Any failure, including a
                // file that cannot be found, is ignored.
                androidx.documentfile.provider.DocumentFile.fromTreeUri(AppUtils.context, Uri.parse(customDir)).findFile(fileName).delete();
            }
            catch (Throwable e)
            {

            }
        }
        else
        {
            // With customDir empty, filePath is the same path getFilePath would return. The media
            // scan runs only when the delete succeeds.
            if ((filePath.length() != 0) && (new File(filePath).delete()))
            {
                AppUtils.scanFile(this, false);
            }
        }
    }
}
