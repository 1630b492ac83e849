/*
 * Drop-down that lists the audio devices of one direction and keeps that list current as devices
 * are plugged in or removed. It starts with a single placeholder entry. setDirectionType chooses
 * inputs, outputs or all and creates the listener; until it is called, no callback exists. The
 * callback filters each system report by direction and adds items to or removes them from the
 * shared adapter. Window attach re-registers the callback and detach unregisters it.
 */
package cn.calnovo.karaoke.container.record.earback;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

public class AudioDeviceSpinner extends AppCompatSpinner {

    private static final String TAG = AudioDeviceSpinner.class.getName();

    private AudioManager audioManager;

    private DeviceAdapter adapter;

    private int direction;

    private AudioDeviceCallback deviceCallback;

    public AudioDeviceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * Any earlier callback is unregistered first, so changing the direction does not leave two
     * listeners writing to the adapter.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void registerDeviceCallback() {
        if (deviceCallback != null) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
        }
        AudioDeviceCallback callback = new AudioDeviceCallback() {
            //附加设备
            public void onAudioDevicesAdded(final AudioDeviceInfo[] addedDevices) {
                //Update list devices
                List<AudioDeviceItem> validAddedDevices = AudioDeviceItem.filterDevices(addedDevices, direction);
                // Skips devices that are already listed, using AudioDeviceItem equality of id and
                // name, so a repeated report adds no duplicate.
                for (AudioDeviceItem item : validAddedDevices) {
                    if (adapter.getPosition(item) < 0) {
                        adapter.add(item);
                    }
                }
            }

            //移除设备
            public void onAudioDevicesRemoved(final AudioDeviceInfo[] removedDevices) {
                //Update list devices
                List<AudioDeviceItem> validRemovedDevices = AudioDeviceItem.filterDevices(removedDevices, direction);
                for (AudioDeviceItem item : validRemovedDevices) {
                    // Removal also matches on id and name; a device that is not in the list leaves
                    // the list unchanged.
                    adapter.remove(item);
                }
            }

        };

        deviceCallback = callback;
        // With a null handler, the callbacks run on the main looper's thread.
        audioManager.registerAudioDeviceCallback(callback, null);

    }

    private void setup(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        adapter = new DeviceAdapter(context);
        setAdapter(adapter);

        // Placeholder shown before any device is reported; its id 0 and label count in equality
        // like any other item.
        AudioDeviceItem defaultSelectedItem = new AudioDeviceItem(0, "selected device");
        adapter.add(defaultSelectedItem);
        setSelection(0);
    }

    /**
     * Use AudioManager.GET_DEVICES_XXX.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setDirectionType(int direction) {
        this.direction = direction;
        registerDeviceCallback();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a callback created by setDirectionType is re-registered. Unregistering it first
        // avoids registering it twice when the view is attached again.
        if (deviceCallback != null) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
            audioManager.registerAudioDeviceCallback(deviceCallback, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onDetachedFromWindow() {
        if (deviceCallback != null) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
        }
        super.onDetachedFromWindow();
    }
}
