package com.renvinex.mianfeitiaoyinqi.tuningmodel;

/** The YIN pitch detector, for 41 Hz to 1000 Hz. */
public class PitchDetector {
    private static final double THRESHOLD = 0.15;
    /** Buffers quieter than this RMS (about -50 dBFS) count as silence. */
    private static final double MIN_RMS = 100;

    /** The pitch of samples[0, length) in Hz, or -1 where there is none. */
    public static float detect(short[] samples, int length, int sampleRate) {
        int minLag = sampleRate / 1000, maxLag = sampleRate / 40;
        int window = length - maxLag - 1;
        if (window < maxLag) {
            return -1;
        }
        double energy = 0;
        for (int i = 0; i < length; i++) {
            energy += samples[i] * samples[i];
        }
        if (Math.sqrt(energy / length) < MIN_RMS) {
            return -1;
        }
        // Difference function, then its cumulative mean normalised form.
        double[] d = new double[maxLag + 2];
        double sum = 0;
        d[0] = 1;
        for (int tau = 1; tau <= maxLag + 1; tau++) {
            double diff = 0;
            for (int i = 0; i < window; i++) {
                double delta = samples[i] - samples[i + tau];
                diff += delta * delta;
            }
            sum += diff;
            d[tau] = sum == 0 ? 1 : diff * tau / sum;
        }
        for (int tau = minLag; tau <= maxLag; tau++) {
            if (d[tau] < THRESHOLD) {
                while (tau < maxLag && d[tau + 1] < d[tau]) {
                    tau++;
                }
                // Parabolic interpolation around the minimum.
                double a = d[tau - 1], b = d[tau], c = d[tau + 1];
                double shift = a + c - 2 * b == 0 ? 0 : (a - c) / (2 * (a + c - 2 * b));
                return (float) (sampleRate / (tau + shift));
            }
        }
        return -1;
    }
}
