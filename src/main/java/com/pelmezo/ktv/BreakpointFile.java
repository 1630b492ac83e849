package com.pelmezo.ktv;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

/**
 * A cache file that is downloaded in pieces, with the ranges already downloaded (its breakpoints)
 * kept in "path.bp" beside it, so that a later open resumes where the last one stopped. The
 * downloader writes the bytes and then records them here at the download position; readers block
 * until the bytes they ask for are recorded.
 */
public class BreakpointFile {
    /** Downloaded ranges, start to end (exclusive), never touching each other. */
    private final TreeMap<Integer, Integer> ranges = new TreeMap<>();
    private RandomAccessFile file;
    private String path;
    private int length;
    private int status = -1;
    private int downloadPos;
    private int readPos;
    private boolean stopped;

    public synchronized void open(String path, int length) throws IOException {
        this.path = path;
        this.length = length;
        ranges.clear();
        downloadPos = readPos = 0;
        stopped = false;
        try {
            file = new RandomAccessFile(path, "rw");
            loadBreakpoints();
            status = 0;
        } catch (IOException e) {
            status = -1;
            throw e;
        }
    }

    private File breakpoints() {
        return new File(path + ".bp");
    }

    /** The ranges saved for a file of this length; ranges saved for another length are dropped. */
    private void loadBreakpoints() throws IOException {
        File bp = breakpoints();
        if (!bp.exists()) {
            return;
        }
        String[] lines = new String(Files.readAllBytes(bp.toPath()), StandardCharsets.UTF_8).split("\n");
        if (lines.length == 0 || !lines[0].trim().equals(String.valueOf(length))) {
            return;
        }
        for (int i = 1; i < lines.length; i++) {
            String[] range = lines[i].trim().split(" ");
            if (range.length == 2) {
                add(Integer.parseInt(range[0]), Integer.parseInt(range[1]));
            }
        }
    }

    public synchronized boolean saveBreakpoints() {
        try (FileWriter w = new FileWriter(breakpoints())) {
            w.write(length + "\n");
            for (Map.Entry<Integer, Integer> r : ranges.entrySet()) {
                w.write(r.getKey() + " " + r.getValue() + "\n");
            }
            return true;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Adds [start, end), joining it with the ranges it touches. */
    private void add(int start, int end) {
        end = Math.min(end, length);
        if (end <= start) {
            return;
        }
        Map.Entry<Integer, Integer> before = ranges.floorEntry(start);
        if (before != null && before.getValue() >= start) {
            start = before.getKey();
            end = Math.max(end, before.getValue());
        }
        Map.Entry<Integer, Integer> next;
        while ((next = ranges.ceilingEntry(start)) != null && next.getKey() <= end) {
            end = Math.max(end, next.getValue());
            ranges.remove(next.getKey());
        }
        ranges.put(start, end);
        notifyAll();
    }

    /** The end of the range that holds pos, or pos when it is not downloaded. */
    private int rangeEnd(int pos) {
        Map.Entry<Integer, Integer> r = ranges.floorEntry(pos);
        return r != null && r.getValue() > pos ? r.getValue() : pos;
    }

    /** The first byte not downloaded at or after pos, else the first one from 0, else length. */
    private int firstGap(int pos) {
        int gap = rangeEnd(pos);
        if (gap < length) {
            return gap;
        }
        gap = rangeEnd(0);
        return Math.min(gap, length);
    }

    /** Records count bytes written at the download position, which moves on past them. */
    public synchronized void addDownloaded(int count) {
        add(downloadPos, downloadPos + count);
        downloadPos += count;
    }

    /** Records count bytes written after the bytes downloaded without a gap from the start. */
    public synchronized void addDownloadedLength(int count) {
        int end = rangeEnd(0);
        add(end, end + count);
    }

    /** The length downloaded without a gap from the start of the file. */
    public synchronized int getDownloadedLength() {
        return rangeEnd(0);
    }

    /** Forgets every range and downloads again from count. */
    public synchronized void setDownloadedLength(int count) {
        ranges.clear();
        add(0, count);
        downloadPos = count;
    }

    public synchronized void setDownloadPos(int pos) {
        downloadPos = pos;
    }

    public synchronized int getToDownloadPos() {
        return firstGap(downloadPos);
    }

    /** Where the download must go on for a reader that seeks to pos. */
    public synchronized int getRealSeekPos(int pos) {
        return firstGap(pos);
    }

    public synchronized void finish() {
        ranges.clear();
        add(0, length);
        saveBreakpoints();
    }

    public synchronized long seek(int pos) {
        if (pos < 0 || pos > length) {
            return -1;
        }
        readPos = pos;
        return pos;
    }

    /** Reads downloaded bytes at the read position, waiting for them; -1 at the end or once stopped. */
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        while (!stopped && readPos < length && rangeEnd(readPos) == readPos) {
            try {
                wait();
            } catch (InterruptedException e) {
                return -1;
            }
        }
        if (stopped || readPos >= length || file == null) {
            return -1;
        }
        file.seek(readPos);
        int n = file.read(b, off, Math.min(len, rangeEnd(readPos) - readPos));
        if (n > 0) {
            readPos += n;
        }
        return n;
    }

    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    public synchronized void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }

    public long getFileLength() {
        return length;
    }
}
