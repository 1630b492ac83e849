/*
 * Computes Reed-Solomon check symbols in place over a GenericGF field. Generator polynomials are
 * cached by degree in a list that starts with the constant 1 and grows on demand. encode takes an
 * array whose first part is data and whose last ecBytes slots it overwrites with the remainder of
 * data·x^ecBytes divided by the generator.
 */
package com.pelmezo.ktv;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {

    private final GenericGF field;
    /**
     * Index d holds the generator of degree d, so the list is always filled contiguously from 0.
     */
    private final List<GenericGFPoly> generators;

    public ReedSolomonEncoder(GenericGF field) {
        this.field = field;
        this.generators = new ArrayList<>();
        this.generators.add(new GenericGFPoly(field, new int[]{1}));
    }

    private GenericGFPoly buildGenerator(int degree) {
        if (degree >= generators.size()) {
            GenericGFPoly lastGenerator = generators.get(generators.size() - 1);
            // Each step multiplies the previous generator by the degree-one polynomial {1, exp(d -
            // 1 + generatorBase)}. Asking for degree 3 on a fresh encoder therefore builds degrees
            // 1, 2 and 3.
            for (int d = generators.size(); d <= degree; d++) {
                GenericGFPoly nextGenerator = lastGenerator.multiply(
                        new GenericGFPoly(field, new int[]{1, field.exp(d - 1 + field.getGeneratorBase())}));
                generators.add(nextGenerator);
                lastGenerator = nextGenerator;
            }
        }
        return generators.get(degree);
    }

    public void encode(int[] toEncode, int ecBytes) {
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        // For example, an array of length 26 with ecBytes 7 holds 19 data values. ecBytes 0, and
        // an ecBytes at least the array length, both throw.
        int dataBytes = toEncode.length - ecBytes;
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        GenericGFPoly generator = buildGenerator(ecBytes);
        int[] infoCoefficients = new int[dataBytes];
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
        GenericGFPoly info = new GenericGFPoly(field, infoCoefficients);
        // Shifting the data up by ecBytes leaves room for the remainder in the low positions.
        info = info.multiplyByMonomial(ecBytes, 1);
        GenericGFPoly remainder = info.divide(generator)[1];
        int[] coefficients = remainder.getCoefficients();
        // The remainder can be shorter than ecBytes when its leading coefficients are zero. For
        // example, 6 coefficients with ecBytes 7 sets toEncode[19] to 0 and writes the
        // coefficients to positions 20 to 25.
        int numZeroCoefficients = ecBytes - coefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            toEncode[dataBytes + i] = 0;
        }
        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
    }
}
