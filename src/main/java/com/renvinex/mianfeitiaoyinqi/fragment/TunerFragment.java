/*
 * Listens to the microphone on a background thread while the tab is resumed and visible, turns
 * each detected frequency into a MIDI number, and shows the note, frequency and cents on the main
 * thread. refresh reads the saved display mode, tone setting and instrument, picks the string
 * views and their notes, and starts listening once permission is granted; onPause, hiding the tab
 * and onDestroyView stop it. Tapping a string makes it the target in manual mode and plays its
 * pitch when the tone setting is on. Without membership a mask covers the tuner and readings are
 * dropped.
 */
package com.renvinex.mianfeitiaoyinqi.fragment;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvinex.mianfeitiaoyinqi.R;
import com.renvinex.mianfeitiaoyinqi.constant.Constant;
import com.renvinex.mianfeitiaoyinqi.customview.AutoFrameLayout;
import com.renvinex.mianfeitiaoyinqi.customview.DashboardView;
import com.renvinex.mianfeitiaoyinqi.customview.RangeSeekBar;
import com.renvinex.mianfeitiaoyinqi.interfaces.TunerCallBack;
import com.renvinex.mianfeitiaoyinqi.tuningmodel.PitchDetector;
import com.renvinex.mianfeitiaoyinqi.tuningmodel.TunerView;
import com.renvinex.mianfeitiaoyinqi.utils.CheckAudioPermission;
import com.renvinex.mianfeitiaoyinqi.utils.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * The tuner: reads the microphone while the tab is shown and shows the note, frequency and cents
 * off against the nearest string of the chosen instrument, or the nearest note.
 */
public class TunerFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.activity_main_bottom)
    ImageView bottom;
    @BindView(R.id.activity_main_left_all)
    LinearLayout left_all;
    @BindView(R.id.activity_main_left_d)
    TextView leftd;
    @BindView(R.id.activity_main_left_a)
    TextView lefta;
    @BindView(R.id.activity_main_left_e)
    TextView lefte;
    @BindView(R.id.activity_main_right_all)
    LinearLayout right_all;
    @BindView(R.id.activity_main_right_g)
    TextView rightg;
    @BindView(R.id.activity_main_right_b)
    TextView rightb;
    @BindView(R.id.activity_main_right_e)
    TextView righte;
    @BindView(R.id.activity_main_auto)
    Switch auto;
    @BindView(R.id.activity_main_auto_txt)
    TextView autoTxt;
    @BindView(R.id.activity_main_display_txt)
    RangeSeekBar rangeSeekBar;
    @BindView(R.id.activity_main_dashboard)
    DashboardView dashboardView;
    @BindView(R.id.activity_main_zz_up)
    ImageView zzUp;
    @BindView(R.id.activity_main_zz_down)
    ImageView zzDown;
    @BindView(R.id.activity_main_auto_frame)
    AutoFrameLayout autoFrame;
    @BindView(R.id.activity_main_display)
    TunerView display;
    @BindView(R.id.activity_main_zhe)
    View zheZhao;
    @BindView(R.id.activity_main_xl)
    TextView xl;
    @BindView(R.id.activity_main_ykll_left_all)
    LinearLayout ykll_left_all;
    @BindView(R.id.activity_main_ykll_left_c)
    TextView ykll_leftc;
    @BindView(R.id.activity_main_ykll_left_g)
    TextView ykll_leftg;
    @BindView(R.id.activity_main_ykll_right_all)
    LinearLayout ykll_right_all;
    @BindView(R.id.activity_main_ykll_right_e)
    TextView ykll_righte;
    @BindView(R.id.activity_main_ykll_right_a)
    TextView ykll_righta;
    @BindView(R.id.activity_main_bass_left_all)
    LinearLayout bass_left_all;
    @BindView(R.id.activity_main_bass_left_g)
    TextView bass_leftg;
    @BindView(R.id.activity_main_bass_left_d)
    TextView bass_leftd;
    @BindView(R.id.activity_main_bass_left_a)
    TextView bass_lefta;
    @BindView(R.id.activity_main_bass_left_e)
    TextView bass_lefte;
    @BindView(R.id.fragment_tuner_permission_all)
    LinearLayout permission_all;
    @BindView(R.id.fragment_tuner_permission_start)
    TextView start;
    @BindView(R.id.fragment_tuner_auto)
    LinearLayout auto_all;
    @BindView(R.id.activity_main_ym_title)
    FrameLayout ymTitle;
    @BindView(R.id.activity_main_ym_all)
    FrameLayout ymAll;

    /**
     * Each read is 4096 samples, about 93 ms at 44.1 kHz, which leaves PitchDetector a window of
     * 4096-1102-1=2993 samples, above its largest lag of 1102.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int BUFFER = 4096;
    /**
     * Indexed by MIDI number mod 12, as MIDI 60 is a C; e.g. 69 % 12 = 9 gives A.
     */
    private static final String[] NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    /**
     * Readings from the recording thread are posted here, so all view updates run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    private TunerCallBack callBack;
    /**
     * Starts true, so readings show until setMemeber says otherwise.
     */
    private boolean member = true;
    /**
     * Whether tapping a string plays its pitch; refresh loads it from the tuning_yin_xiao
     * preference.
     */
    private boolean sound;
    /** The chosen instrument's string views and their notes as MIDI numbers (69 = A4 = 440 Hz). */
    private TextView[] strings = new TextView[0];
    private int[] notes = new int[0];
    /** Index in strings of the target string, -1 for none. */
    private int target = -1;
    private AudioRecord record;
    private Thread listener;
    /**
     * Volatile, so the recording thread sees stopListening's false and leaves its loop.
     */
    private volatile boolean listening;
    private AudioTrack tone;

    public void setCallBack(TunerCallBack callBack) {
        this.callBack = callBack;
    }

    /** false puts the mask over the tuner, which takes its touches and hides its readings. */
    public void setMemeber(boolean isMember) {
        member = isMember;
        // Before the view is bound only the flag is stored; onCreateView applies it.
        if (zheZhao != null) {
            zheZhao.setVisibility(isMember ? View.GONE : View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tuner, container, false);
        unbinder = ButterKnife.bind(this, view);
        setMemeber(member);
        start.setOnClickListener(this);
        for (TextView string : new TextView[]{leftd, lefta, lefte, rightg, rightb, righte, ykll_leftc, ykll_leftg,
                ykll_righte, ykll_righta, bass_leftg, bass_leftd, bass_lefta, bass_lefte}) {
            string.setOnClickListener(this);
        }
        // Only the label follows the switch; show and onClick read isChecked themselves.
        auto.setOnCheckedChangeListener((button, checked) -> autoTxt.setText(checked ? "自动" : "手动"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager also resumes neighbouring pages, so only the visible one refreshes and takes
        // the microphone.
        if (getUserVisibleHint()) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A second stop, e.g. pause after the tab was hidden, returns at once.
        stopListening();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopListening();
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the view exists or while paused; in that case onResume
        // starts listening instead.
        if (!isResumed() || unbinder == null) {
            return;
        }
        if (isVisibleToUser) {
            refresh();
        } else {
            stopListening();
        }
    }

    /** Loads the saved settings, shows the permission panel or starts listening. */
    private void refresh() {
        // Only one of the dial and the strobe display is shown, chosen by display_mode.
        boolean strobe = SharedPreferencesUtils.getBooleanData(getActivity(), "display_mode", false);
        dashboardView.setVisibility(strobe ? View.GONE : View.VISIBLE);
        display.setVisibility(strobe ? View.VISIBLE : View.GONE);
        sound = SharedPreferencesUtils.getBooleanData(getActivity(), "tuning_yin_xiao", true);
        String yq = SharedPreferencesUtils.getStringData(getActivity(), Constant.yq_type, "");
        // 1 guitar, 2 ukulele, 3 bass; anything else has no string panel.
        int type = Arrays.asList(getResources().getStringArray(R.array.yq_list)).indexOf(yq);
        left_all.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        right_all.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ykll_left_all.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        ykll_right_all.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        bass_left_all.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        if (type == 1) {
            strings = new TextView[]{lefte, lefta, leftd, rightg, rightb, righte};
            // Standard guitar E2 A2 D3 G3 B3 E4; e.g. 40 is 440·2^(-29/12) ≈ 82.4 Hz.
            notes = new int[]{40, 45, 50, 55, 59, 64};
        } else if (type == 2) {
            strings = new TextView[]{ykll_leftg, ykll_leftc, ykll_righte, ykll_righta};
            // Ukulele G4 C4 E4 A4, in the same order as its views.
            notes = new int[]{67, 60, 64, 69};
        } else if (type == 3) {
            strings = new TextView[]{bass_lefte, bass_lefta, bass_leftd, bass_leftg};
            // Bass E1 A1 D2 G2; E1 at 28 is about 41.2 Hz, near PitchDetector's lower end.
            notes = new int[]{28, 33, 38, 43};
        } else {
            strings = new TextView[0];
            notes = new int[0];
        }
        auto_all.setVisibility(strings.length > 0 ? View.VISIBLE : View.GONE);
        // Clears any tapped target, so the next reading picks the nearest string.
        select(-1);
        boolean granted = CheckAudioPermission.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        // Without permission the panel's start button asks the host for it through the callback.
        permission_all.setVisibility(granted ? View.GONE : View.VISIBLE);
        if (granted) {
            startListening();
        }
    }

    private void select(int index) {
        target = index;
        for (int i = 0; i < strings.length; i++) {
            strings[i].setSelected(i == index);
        }
    }

    private void startListening() {
        // Stops a second refresh from opening a second AudioRecord.
        if (listening) {
            return;
        }
        // The record buffer holds at least two reads, or the platform minimum if that is larger.
        int size = Math.max(BUFFER * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        listening = true;
        listener = new Thread(() -> {
            short[] buffer = new short[BUFFER];
            while (listening) {
                int read = record.read(buffer, 0, BUFFER);
                // A short or failed read is skipped rather than analysed, so the detector always
                // gets a full buffer.
                float hz = read == BUFFER ? PitchDetector.detect(buffer, read, SAMPLE_RATE) : -1;
                if (hz > 0) {
                    handler.post(() -> show(hz));
                }
            }
        });
        listener.start();
    }

    private void stopListening() {
        if (!listening) {
            return;
        }
        // The flag is cleared, then the thread is joined, so it has left record.read before the
        // record is stopped and released.
        listening = false;
        try {
            listener.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.stop();
        record.release();
        // Drops readings still queued, so none arrive after listening stops.
        handler.removeCallbacksAndMessages(null);
    }

    /** Shows one reading: the target is the string (or, with no strings, the note) nearest hz unless one was tapped. */
    private void show(float hz) {
        // Readings that arrive after the view is unbound, or without membership, are dropped.
        if (xl == null || !member) {
            return;
        }
        // MIDI from frequency, 69 + 12·log2(hz/440); e.g. 110 Hz gives 69 - 24 = 45.
        double midi = 69 + 12 * Math.log(hz / 440.0) / Math.log(2);
        int note = (int) Math.round(midi);
        if (strings.length > 0) {
            // In auto mode, or before any string is tapped, the string nearest in MIDI becomes the
            // target; on a tie the lower index wins.
            if (auto.isChecked() || target < 0) {
                int nearest = 0;
                for (int i = 1; i < notes.length; i++) {
                    if (Math.abs(notes[i] - midi) < Math.abs(notes[nearest] - midi)) {
                        nearest = i;
                    }
                }
                select(nearest);
            }
            // Cents are then measured against the target string, not the nearest note; e.g. 84 Hz
            // (MIDI ≈ 40.33) against E2 gives about +33 cents.
            note = notes[target];
        }
        float cents = (float) ((midi - note) * 100);
        // Dial and bar get the value clamped to ±50; the strobe display and the arrows use the
        // unclamped cents.
        float held = Math.max(-50, Math.min(50, cents));
        xl.setText(String.format(Locale.US, "%.1fHz", hz));
        dashboardView.setReading(NOTE_NAMES[note % 12], held);
        rangeSeekBar.setCents(held);
        display.setReading(NOTE_NAMES[note % 12], cents);
        // The arrows show outside the same 5-cent band in which the dial and bar turn green.
        zzUp.setVisibility(cents < -5 ? View.VISIBLE : View.GONE);
        zzDown.setVisibility(cents > 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == start) {
            if (callBack != null) {
                callBack.initPermission();
            }
            return;
        }
        // Views of other instruments are not in strings and give -1, so they are ignored.
        int index = Arrays.asList(strings).indexOf(v);
        if (index < 0) {
            return;
        }
        // In auto mode a tap only plays the tone; the target follows the input.
        if (!auto.isChecked()) {
            select(index);
        }
        if (sound) {
            // The inverse of the MIDI formula; e.g. 64 gives 440·2^(-5/12) ≈ 329.6 Hz.
            playTone(440 * Math.pow(2, (notes[index] - 69) / 12.0));
        }
    }

    /** Plays about a second of a sine at hz. */
    private void playTone(double hz) {
        // One second of 16-bit mono: 44100 samples at two bytes each.
        byte[] pcm = new byte[SAMPLE_RATE * 2];
        for (int i = 0; i < SAMPLE_RATE; i++) {
            // An amplitude of 12000 stays below the 16-bit limit of 32767; each sample is stored
            // low byte first.
            short value = (short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * 12000);
            pcm[2 * i] = (byte) value;
            pcm[2 * i + 1] = (byte) (value >> 8);
        }
        if (tone != null) {
            // The previous tone is released before a new one replaces it.
            tone.release();
        }
        // MODE_STATIC: the whole buffer is written before play starts.
        tone = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
        tone.write(pcm, 0, pcm.length);
        tone.play();
    }
}
