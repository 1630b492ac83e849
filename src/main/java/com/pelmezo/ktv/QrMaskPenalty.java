/*
 * Computes QR mask penalty values for a ByteMatrix in which 1 marks a dark cell. score adds only
 * the same-colour run penalty, taken across rows and then down columns. The 2x2 block, finder-like
 * pattern and dark-balance penalties come from separate methods. isMaskSet reports where each of
 * the eight mask patterns applies.
 */
package com.pelmezo.ktv;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * 计算掩码评分
 */
final class QrMaskPenalty {

    /**
     * 计算规则：
     * 1、连续5个同色模块计3分，每多一个加1分
     * 2、每2X2模块内颜色相同，-》+3分
     * 3、出现1:1:3:1:1图案且一侧有4个浅色模块时，-》+40分
     * 4、深色模块占比偏离50%，每偏离5%加10分
     */

    static int score(ByteMatrix matrix) {
        return penaltyRuns(matrix, true)
                + penaltyRuns(matrix, false);
    }

    /**
     * When horizontal, the outer index walks rows and the inner index walks columns; otherwise the
     * two are swapped. The array is always read as [row][column].
     */
    private static int penaltyRuns(ByteMatrix matrix, boolean isHorizontal) {
        int outerMax = isHorizontal ? matrix.getHeight() : matrix.getWidth();

        int innerMax = isHorizontal ? matrix.getWidth() : matrix.getHeight();

        byte[][] array = matrix.getArray();

        int result = 0;

        for (int i = 0; i < outerMax; ++i) {
            // current starts at -1, so the first cell of each line always ends with count at 1,
            // whether it starts a new run or matches.
            byte current = -1;
            int count = 0;

            for (int j = 0; j < innerMax; ++j) {

                byte variant = isHorizontal ? array[i][j] : array[j][i];

                if (variant == current) {
                    count++;
                } else {
                    if (count >= 5) {
                        // A run of 5 scores 3 and a run of 7 scores 5. The run is scored when the
                        // colour changes.
                        result += 3 + (count - 5);
                    }
                    current = variant;
                    count = 1;
                }
            }
            // Scores the run that is still open at the end of the line, since no colour change
            // follows it.
            if (count >= 5) {
                result += 3 + (count - 5);
            }
        }
        return result;
    }


    /**
     * Returns true where the pattern's expression is zero. For example, pattern 0 at (1, 2) gives
     * (3 & 1) = 1, which is false. A pattern outside 0 to 7 throws.
     */
    static boolean isMaskSet(int maskPattern, int i, int j) {
        int u;
        switch (maskPattern) {
            case 0:
                u = (i + j) & 0x1;
                break;
            case 1:
                u = j & 0x1;
                break;
            case 2:
                u = i % 3;
                break;
            case 3:
                u = (j + i) % 3;
                break;
            case 4:
                u = (j / 2 + i / 3) & 0x1;
                break;
            case 5:
                int temp = j * i;
                // Zero only when the product is both even and a multiple of 3. For example, 2 * 3
                // = 6 gives 0 + 0, which is true.
                u = (temp & 0x1) + temp % 3;
                break;
            case 6:
                int temp2 = j * i;
                u = ((temp2 & 0x1) + temp2 % 3) & 0x1;
                break;
            case 7:
                int temp3 = j * i;
                u = ((temp3 % 3) + (j + i & 0x1)) & 0x1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return u == 0;
    }

    /**
     * Checks the half-open range [min, max), clamped to the row. Positions outside the row are not
     * checked, so a range lying entirely off the edge counts as clear.
     */
    private static boolean isRowClear(byte[] row, int min, int max) {
        int realMin = Math.max(min, 0);
        int realMax = Math.min(max, row.length);
        for (int pos = realMin; pos < realMax; pos++) {
            if (row[pos] == 1) { //black, can't be
                return false;
            }
        }
        return true;
    }

    private static boolean isColumnClear(byte[][] matrix, int column, int min, int max) {
        int realMin = Math.max(min, 0);
        int realMax = Math.min(max, matrix.length);
        for (int pos = realMin; pos < realMax; pos++) {
            if (matrix[pos][column] == 1) { //black, can't be
                return false;
            }
        }
        return true;
    }

    static int penaltyBlocks(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int count = 0;

        // Stopping one short of height and width keeps y + 1 and x + 1 in bounds. Overlapping
        // blocks are counted separately, so a single-colour 3x3 area holds 4 blocks and scores 12.
        for (int y = 0; y < height - 1; y++) {
            byte[] row = array[y];
            for (int x = 0; x < width - 1; x++) {
                byte value = row[x];
                if (value == row[x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    count++;
                }
            }
        }
        return count * 3;
    }

    static int penaltyPatterns(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int count = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = array[y];
                // Matches dark:light:dark dark dark:light:dark across 7 cells, with the 4 cells
                // before or after being clear. The x + 6 < width test keeps the pattern in bounds,
                // and isRowClear clamps the flanking ranges.
                if ((x + 6) < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1 && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0 && row[x + 6] == 1 &&
                        (isRowClear(row, x - 4, x) || isRowClear(row, x + 7, x + 11))) {
                    count++;
                }
                // The same 7-cell test runs down the column, with the flanking 4 cells above or
                // below checked by isColumnClear.
                if ((y + 6) < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 &&
                        (isColumnClear(array, x, y - 4, y) || isColumnClear(array, x, y + 7, y + 11))
                )
                    count++;
            }
        }
        return count * 40;
    }

    static int penaltyBalance(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;

        for (int y = 0; y < height; y++) {
            byte[] row = array[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    count++;
                }
            }
        }
        int total = matrix.getHeight() * matrix.getWidth();
        // Each full 5% away from half dark adds 10, and integer division truncates. For example,
        // 270 dark cells of 441 gives |540 - 441| = 99, then 990 / 441 = 2, then 20.
        return Math.abs(count * 2 - total) * 10 / total * 10;
    }
}
