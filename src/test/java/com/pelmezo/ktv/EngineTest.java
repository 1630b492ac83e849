/*
 * Runs engine pieces under Robolectric. ThunderMediaPlayer chains two songs and reports an
 * unreadable one, with ShadowMediaPlayer supplying the media info. QrCodeGenerator's bitmap is
 * decoded back with ZXing. ApngFrameRenderer reads an APNG that writeApng builds from single-frame
 * PNGs; PNGJ writes those PNGs, chunks() splits them into chunks, and chunk() frames each one with
 * a length and a CRC.
 */
package com.pelmezo.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelmezo.ktv.thunderijkplayer.mediaplayer.ThunderMediaPlayer;
import com.pelmezo.ktv.thunderstream.MediaRequestFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.PngWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void songPlaysToItsEndAndTheNextOneStarts() throws IOException {
        // Every data source reports a 3000 ms duration and no preparation delay, so the file
        // contents don't matter.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File first = dir.newFile("first.mp3"), second = dir.newFile("second.mp3");
        Files.write(first.toPath(), new byte[4096]);
        Files.write(second.toPath(), new byte[4096]);
        ThunderMediaPlayer player = new ThunderMediaPlayer(0, false);
        List<String> events = new ArrayList<>();
        // Each prepared song is started at once, so the second song also plays as soon as it is
        // prepared.
        player.setOnPreparedListener(p -> {
            events.add("prepared " + p.getDuration());
            player.start();
        });
        player.setOnCompletionListener(p -> {
            events.add("completed");
            // Completion resets the player and prepares the second file, giving the sequence
            // prepared, completed, prepared.
            player.reset();
            player.setDataSource(new MediaRequestFactory().createFromUrl(second.getPath()));
            player.prepareAsync();
        });
        player.setDataSource(new MediaRequestFactory().createFromUrl(first.getPath()));
        player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // 3500 ms passes the first song's 3000 ms end, so the completion and the second prepare
        // both happen in this window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(Arrays.asList("prepared 3000", "completed", "prepared 3000"), events);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aSongThatCantBeReadIsReportedAsAnError() throws IOException {
        File song = dir.newFile("song.mp3");
        Files.write(song.toPath(), new byte[4096]);
        // The engine hands the player every song as a MediaDataSource, one source to Robolectric.
        ShadowMediaPlayer.addException(DataSource.toDataSource("MediaDataSource"), new IOException("unreadable"));
        ThunderMediaPlayer player = new ThunderMediaPlayer(0, false);
        List<String> events = new ArrayList<>();
        player.setOnPreparedListener(p -> events.add("prepared"));
        player.setOnErrorListener((p, what, extra) -> events.add("error " + what + " " + extra));
        player.setDataSource(new MediaRequestFactory().createFromUrl(song.getPath()));
        player.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        // The exception comes back through the error listener as what -32202 and extra 1, not
        // thrown from setDataSource, and prepared is never reported.
        assertEquals(Collections.singletonList("error -32202 1"), events);
    }

    @Test
    public void qrCodeOfAUrlDecodesBack() throws Exception {
        String url = "http://127.0.0.1:8080/login?device=abc";
        Bitmap bitmap = new QrCodeGenerator(url, 240, 240, 0).createBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ARGB pixels feed ZXing's luminance source and binarizer. PURE_BARCODE tells the
        // reader that the image holds only the code.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        String text = new QRCodeReader().decode(image,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(url, text);
    }

    @Test
    public void apngFramesAreReadInOrder() throws IOException {
        File apng = dir.newFile("logo.png");
        // Three frames: 8x8 shown for 10 hundredths, 6x4 for 20, and 4x6 for 30. The first frame's
        // 8x8 IHDR sets the canvas size.
        writeApng(apng, new int[][]{{8, 8, 10}, {6, 4, 20}, {4, 6, 30}});
        File frames = dir.newFolder("frames");
        Recyclable drawable = new Recyclable(apng.getPath(), frames) {
            @Override public boolean isPlaying() { return true; }
            @Override public long nextFrameDelay(long elapsedTime) { return 0; }
            @Override public void recycle() { }
            @Override public void start() { }
            @Override public void stop() { }
            @Override public boolean isRunning() { return true; }
            @Override public void draw(android.graphics.Canvas canvas) { }
            @Override public void setAlpha(int alpha) { }
            @Override public void setColorFilter(android.graphics.ColorFilter filter) { }
            @Override public int getOpacity() { return android.graphics.PixelFormat.TRANSLUCENT; }
        };
        ApngFrameRenderer renderer = new ApngFrameRenderer(drawable);
        renderer.loadFile();

        assertEquals(3, ApngUtils.getFrameCount(apng));
        // Delays of 10, 20 and 30 hundredths come back as 100, 200 and 300 ms.
        assertEquals(Arrays.asList(100, 200, 300), Arrays.asList(renderer.getFrameDuration(0),
                renderer.getFrameDuration(1), renderer.getFrameDuration(2)));
        // Frames are saved to the frames folder as logo_<index>.png at their own sizes, 6 wide and
        // 6 high here. getFrame(1) is 8 wide, the canvas width.
        assertEquals(6, new ImageInfoOf(new File(frames, "logo_1.png")).cols);
        assertEquals(6, new ImageInfoOf(new File(frames, "logo_2.png")).rows);
        assertEquals(8, renderer.getFrame(1).getWidth());
    }

    /** The header of a PNG file, read with PNGJ. */
    private static class ImageInfoOf extends ImageInfo {
        /**
         * Delegates to the private constructor so that the reader, which has to be built inside
         * the this() call, can be closed after super() copies its size.
         */
        ImageInfoOf(File png) {
            this(new ar.com.hjg.pngj.PngReader(png));
        }

        private ImageInfoOf(ar.com.hjg.pngj.PngReader reader) {
            // Only cols and rows are taken over; 8 bits and no alpha are fixed.
            super(reader.imgInfo.cols, reader.imgInfo.rows, 8, false);
            reader.close();
        }
    }

    /** An APNG of frames {width, height, delay in hundredths}, the first one the default image. */
    private static void writeApng(File file, int[][] frames) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // The eight leading signature bytes; chunks() skips the same eight in PNGJ's output.
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            // fcTL and fdAT share one running sequence number, and frame 0's IDAT takes none. The
            // frames therefore get fcTL 0 and IDAT; fcTL 1 and fdAT 2; fcTL 3 and fdAT 4.
            int seq = 0;
            for (int i = 0; i < frames.length; i++) {
                List<byte[][]> png = chunks(frames[i][0], frames[i][1]);
                if (i == 0) {
                    // IHDR is the first chunk of frame 0's PNG; acTL holds the frame count and a
                    // zero play count.
                    chunk(out, "IHDR", png.get(0)[1]);
                    chunk(out, "acTL", ints(frames.length, 0));
                }
                // ints() packs sequence, width, height and two zero offsets into 20 bytes, and
                // copyOf pads them to 26. Bytes 21 and 23 are the low bytes of the delay numerator
                // and denominator, so a delay of 10 means 10/100 s. The last two bytes stay 0.
                byte[] fctl = Arrays.copyOf(ints(seq++, frames[i][0], frames[i][1], 0, 0), 26);
                fctl[21] = (byte) frames[i][2];
                fctl[23] = 100;
                chunk(out, "fcTL", fctl);
                for (byte[][] c : png) {
                    // Only IDAT chunks are carried over; each frame's other chunks, IHDR and IEND
                    // included, are dropped.
                    if (new String(c[0], StandardCharsets.US_ASCII).equals("IDAT")) {
                        if (i == 0) {
                            chunk(out, "IDAT", c[1]);
                        } else {
                            // fdAT data is the 4-byte sequence number followed by the IDAT bytes.
                            byte[] fdat = Arrays.copyOf(ints(seq++), 4 + c[1].length);
                            System.arraycopy(c[1], 0, fdat, 4, c[1].length);
                            chunk(out, "fdAT", fdat);
                        }
                    }
                }
            }
            chunk(out, "IEND", new byte[0]);
        }
    }

    /** The chunks (id, data) of a grey PNG of the size, as PNGJ writes it. */
    private static List<byte[][]> chunks(int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // 8-bit RGB without alpha, so each row takes width*3 samples, all of them zero here.
        PngWriter writer = new PngWriter(bytes, new ImageInfo(width, height, 8, false));
        for (int y = 0; y < height; y++) {
            writer.writeRow(new ImageLineInt(writer.imgInfo, new int[width * 3]));
        }
        writer.end();
        // Skips the 8 signature bytes. Each chunk then reads as a length, a 4-byte id, the data,
        // and a CRC that is read and dropped.
        java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(bytes.toByteArray(), 8, bytes.size() - 8);
        List<byte[][]> result = new ArrayList<>();
        while (in.remaining() > 0) {
            byte[] id = new byte[4];
            byte[] data = new byte[in.getInt()];
            in.get(id).get(data).getInt();
            result.add(new byte[][]{id, data});
        }
        return result;
    }

    private static byte[] ints(int... values) {
        // ByteBuffer writes big-endian, the byte order PNG chunk fields use.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static void chunk(DataOutputStream out, String id, byte[] data) throws IOException {
        // The CRC covers the id and the data but not the length, and it is written after them as
        // the chunk's last 4 bytes.
        CRC32 crc = new CRC32();
        crc.update(id.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(id);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
