/*
 * Mixes several buffers of 16-bit little-endian PCM into one. AverageMixer sets each output sample
 * to the truncated mean of the matching samples from all inputs.
 */
package cn.calnovo.karaoke.container.record.mix;

import android.util.Log;

public abstract class AudioMixer {

    /**
     * 混音
     */
    public abstract byte[] mix(byte[][] volices);

    /**
     * 平均
     */
    public static class AverageMixer extends AudioMixer {
        @Override
        public byte[] mix(byte[][] volices) {
            // Null or empty input gives null. A single buffer is returned as is.
            if(volices == null || volices.length == 0) {
                return null;
            }

            //只获取第一个数据
            byte[] firstVoice = volices[0];
            if(volices.length == 1){
                return firstVoice;
            }

            // Every buffer must be the same length as the first; otherwise the mismatch is logged
            // and null is returned.
            for (int j = 0; j < volices.length; j++) {
                if(volices[j].length != firstVoice.length){
                    Log.e("app","column of the road of audio + " + j + " is diffrent.");
                    return null;
                }
            }

            int row = volices.length;

            // 列数（每一路中的采样数）
            int column = firstVoice.length / 2;

            // column counts whole two-byte samples, so an odd last byte is not mixed; for example,
            // 7 bytes give 3 samples.
            short[][] sourceShorts = new short[row][column];

            // 缓存
            for (int rowIndex = 0; rowIndex < row; rowIndex++) {
                // Low byte first: bytes 0x34, 0x12 become sample 0x1234. The short cast keeps the
                // sign, so 0x00, 0xFF gives -256.
                for (int columnIndex = 0; columnIndex < column; columnIndex++) {
                    // 缓存两字节转为一个short
                    sourceShorts[rowIndex][columnIndex] = (short) ((volices[rowIndex][columnIndex * 2] & 0xff)
                            | ((volices[rowIndex][columnIndex * 2 + 1] & 0xff) << 8));
                }
            }

            short[] calcShortArray = new short[column];
            for (int columnIndex = 0; columnIndex < column; columnIndex++) {
                int calaInt = 0;
                for (int i = 0; i < row; i++) {
                    calaInt += sourceShorts[i][columnIndex];
                }

                // Summing in an int keeps the total from overflowing a short. Division truncates
                // toward zero, so samples 100 and -301 give -201 / 2 = -100.
                calaInt = calaInt / row;
                calcShortArray[columnIndex] = ((short) calaInt);

            }

            // 再次分割给原来的byte[]，从而得到混音后的数据
            byte[] result = firstVoice;
            // 结果数据
            for (int columnIndex = 0; columnIndex < column; columnIndex++) {
                // Writes into the first input's array, so the caller's first buffer is overwritten
                // and is the same array that is returned.
                result[columnIndex * 2] = (byte) (calcShortArray[columnIndex] & 0xff);
                result[columnIndex * 2 + 1] = (byte) ((calcShortArray[columnIndex] & 0xff00) >> 8);
            }

            return result;
        }
    }

}
