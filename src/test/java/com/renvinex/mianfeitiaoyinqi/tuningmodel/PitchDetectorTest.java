/*
 * Checks PitchDetector.detect on 4096-sample sine buffers at 44.1 kHz: it returns -1 for silence,
 * a quiet tone and a too-short count, and finds tones near both ends of its range.
 */
package com.renvinex.mianfeitiaoyinqi.tuningmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PitchDetectorTest {

    private static short[] sine(double hz, double amplitude) {
        short[] samples = new short[4096];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / 44100));
        }
        return samples;
    }

    @Test
    public void silenceAndQuietNoiseGiveNothing() {
        assertEquals(-1, PitchDetector.detect(new short[4096], 4096, 44100), 0);
        // Amplitude 50 out of a possible 32767 is treated as noise, not as a 440 Hz tone.
        assertEquals(-1, PitchDetector.detect(sine(440, 50), 4096, 44100), 0);
    }

    @Test
    public void findsTheRangeEnds() {
        assertEquals(41.2, PitchDetector.detect(sine(41.2, 8000), 4096, 44100), 0.2);
        assertEquals(987.8, PitchDetector.detect(sine(987.8, 8000), 4096, 44100), 1);
    }

    @Test
    public void aShortBufferGivesNothing() {
        assertEquals(-1, PitchDetector.detect(sine(110, 8000), 1024, 44100), 0);
    }
}
