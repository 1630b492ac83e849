/*
 * Reduces a byte array of FFT output to one level figure. Values are made absolute and grouped in
 * blocks of eight, the peak of each block is taken, and the first three peaks are averaged with
 * integer division.
 */
package cn.calnovo.karaoke.container.player.record;

public class FftAnalyzer {
    public int average(byte[] ffts) {
        byte[] mags = absolute(ffts);
        int[] max = maxima(mags);
        int sum = 0;
        // 只取前三段的峰值
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    sum += max[i];
                    break;
                case 1:
                    sum += max[i];
                    break;
                case 2:
                    sum += max[i];
                    break;
                default:
                    break;
            }
        }
        // Truncating division: peaks 10, 20 and 31 give 61 / 3 = 20. Input shorter than 24 bytes
        // gives fewer than three blocks, and the loop above then reads an index that does not
        // exist.
        int average = sum / 3;
        return average;
    }

    public int[] maxima(byte[] ffts){
        byte[] magnitude = absolute(ffts);
        // Bytes after the last full block of eight are ignored, so 20 bytes give two blocks.
        int[] max = new int[magnitude.length /8];
        for (int i = 0; i < max.length; i++) {
            int index = i *8;
            // Starting at zero means a block's peak is never below zero.
            byte maxium = 0;
            for (int j = index; j < index +8; j++) {
                if(magnitude[j] > maxium){
                    maxium = magnitude[j];
                }
            }
            max[i] = maxium;
        }
        return max;
    }

    public byte[] absolute(byte[] ffts) {
        byte[] magnitude = new byte[ffts.length];
        for (int i = 0; i < ffts.length; i++) {
            magnitude[i] = (byte) Math.abs(ffts[i]);
        }
        return magnitude;
    }

}
