/*
 * Bit i is stored in words[i / 32] at bit position i mod 32, low bit first, and size counts the
 * bits appended so far. pushBit, writeBits and append add bits at the end and grow the array as
 * needed. copyBitsToBytes reads bits back into bytes with the first bit in each byte's high bit,
 * matching the order writeBits uses.
 */
package com.pelmezo.ktv;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 *
 */
public final class BitArray implements Cloneable {

    private int[] words;
    private int size;

    public BitArray() {
        this.size = 0;
        this.words = new int[1];
    }

    /**
     * Keeps the given array without copying it; clone passes in a copied array.
     */
    BitArray(int[] words, int size) {
        this.words = words;
        this.size = size;
    }

    /**
     * Grows to exactly enough words when size exceeds 32 bits per word. Example: 33 bits in one
     * word grows to two words, and the existing words are copied over.
     */
    private void ensureCapacity(int size) {
        if (size > words.length << 5) {
          int[] newBits = wordsFor(size);
          System.arraycopy(words, 0, newBits, 0, words.length);
          words = newBits;
        }
    }

    private static int[] wordsFor(int size) {
        return new int[(size + 31) / 32];
    }

    @Override
    public BitArray clone() {
        return new BitArray(words.clone(), size);
    }

    /**
     * Appends the low numBits of value, most significant first. Example: writeBits(5, 3) pushes 1,
     * 0, 1.
     */
    public void writeBits(int value, int numBits) {

        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }

        ensureCapacity(size + numBits);
        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
            pushBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
        }
    }

    /**
     * Packs 8 * byteNum bits starting at bitOffset. Bits past size but still inside the words read
     * as 0, and positions beyond the words throw ArrayIndexOutOfBoundsException.
     */
    public void copyBitsToBytes(int bitOffset, byte[] array, int offsetInArray, int byteNum) {
        for (int i = 0; i < byteNum; i++) {
            int theByte = 0;
            for (int j = 0; j < 8; j++) {
                if (getBit(bitOffset)) {
                    theByte |= 1 << (7 - j);
                }
                bitOffset++;
            }
            array[offsetInArray + i] = (byte) theByte;
        }
    }

    public void append(BitArray array) {
        int nBits = array.size;
        ensureCapacity(size + nBits);
        for (int i = 0; i < nBits; i++) {
            pushBit(array.getBit(i));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        BitArray other = (BitArray) o;
        return size == other.size && Arrays.equals(words, other.words);
    }

    public void pushBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
          words[size >> 5] |= 1 << (size & 0x1F);
        }
        size++;
    }

    public int length() {
        return size;
    }

    public void xorWith(BitArray other) {
        if (size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }
        for (int i = 0; i < words.length; i++) {
          words[i] ^= other.words[i];
        }
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(words);
    }

    public boolean getBit(int i) {
        return (words[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    public int byteLength() {
        return (size + 7) / 8;
    }

    @Override
    public String toString() {
        // Puts a space before each group of eight, so the output starts with a space; set bits
        // show as X and clear bits as a dot.
        StringBuilder result = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(this.getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }

}
