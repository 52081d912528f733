/*
 * Feeds a sine wave to the microphone through Robolectric's AudioRecord source and checks the
 * tuner's readings: note, cents, target string and up/down arrows, no reading off the tab,
 * hand-picked strings, and no reading under the login mask. The test thread changes hz while the
 * recording thread reads it, hence volatile.
 */
package com.renvinex.mianfeitiaoyinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.renvinex.mianfeitiaoyinqi.constant.Constant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

public class TunerFragmentTest extends AppTestBase {
    private volatile double hz;
    /**
     * Phase carries over between reads, so the wave stays continuous across buffers of any size.
     */
    private double phase;

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aGuitarStringIsReadFromTheMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++) {
                    // Each sample advances the phase by 2π·hz/44100, a sine at hz sampled at 44.1
                    // kHz; at 110 Hz that is about 0.0157 radians per sample.
                    phase += 2 * Math.PI * hz / 44100;
                    data[offset + i] = (short) (8000 * Math.sin(phase));
                }
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The instrument type decides which strings the tuner matches; 110 Hz is the guitar's A
        // string.
        preferences().edit().putString(Constant.yq_type, "吉他").commit();
        hz = 110;
        start();
        assertFalse(shown(R.id.fragment_tuner_permission_all));
        assertTrue(shown(R.id.activity_main_dashboard));
        assertEquals("110.0Hz", text(R.id.activity_main_xl));
        String[] reading = text(R.id.activity_main_display).split("\n");
        assertEquals("A", reading[0]);
        assertTrue(Math.abs(Float.parseFloat(reading[1])) < 1);
        assertTrue(activity.findViewById(R.id.activity_main_left_a).isSelected());
        assertFalse(shown(R.id.activity_main_zz_up));
        assertFalse(shown(R.id.activity_main_zz_down));
        // 107 Hz is below 110, so only the up arrow shows.
        hz = 107;
        idle();
        assertTrue(shown(R.id.activity_main_zz_up));
        assertFalse(shown(R.id.activity_main_zz_down));
        // Off the tab nothing is read; back on it, listening goes on.
        click(R.id.activity_second_tool_all);
        hz = 147;
        idle();
        // Off the tab the shown frequency stays at 107 though the source now gives 147.
        assertEquals("107.0Hz", text(R.id.activity_main_xl));
        click(R.id.activity_second_tuner_all);
        assertEquals("147.0Hz", text(R.id.activity_main_xl));
        assertTrue(activity.findViewById(R.id.activity_main_left_d).isSelected());
        // By hand, the tapped string is the target.
        activity.findViewById(R.id.activity_main_auto).performClick();
        assertEquals("手动", text(R.id.activity_main_auto_txt));
        click(R.id.activity_main_left_e);
        assertEquals("E", text(R.id.activity_main_display).split("\n")[0]);
        assertTrue(shown(R.id.activity_main_zz_down));
        // Under the mask no reading is shown.
        activity.cancleLoginOrPay(0);
        hz = 196;
        idle();
        assertEquals("147.0Hz", text(R.id.activity_main_xl));
    }
}
