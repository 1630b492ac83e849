/*
 * Wraps an Android audio device as an id plus a display name for use as a list entry.
 * filterDevices turns a platform device array into these items for one direction. Equality on both
 * id and name lets a list find or remove the entry for a device the system reports again.
 */
package cn.calnovo.karaoke.container.record.earback;

import android.annotation.TargetApi;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import java.util.List;
import java.util.Vector;

public class AudioDeviceItem {

    private int id;
    private String name;

    public AudioDeviceItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Keeps a device when the direction is GET_DEVICES_ALL, when it is outputs and the device is a
     * sink, or when it is inputs and the device is a source. Any other direction value gives an
     * empty list.
     */
    @TargetApi(Build.VERSION_CODES.M)
    static List<AudioDeviceItem> filterDevices(
            AudioDeviceInfo[] devices, int direction) {

        List<AudioDeviceItem> validDevices = new Vector<>();

        for (AudioDeviceInfo device : devices) {
            if (direction == AudioManager.GET_DEVICES_ALL ||
                    (direction == AudioManager.GET_DEVICES_OUTPUTS && device.isSink()) ||
                    (direction == AudioManager.GET_DEVICES_INPUTS && device.isSource()) ){

                // The label is the product name, a space, and the type name from AudioDeviceTypes.
                final String nameOfDevice = device.getProductName() + " " + AudioDeviceTypes.toName(device.getType());


                AudioDeviceItem wrapper = new AudioDeviceItem(device.getId(), nameOfDevice);
                validDevices.add(wrapper);
            }

        }

        return validDevices;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj){
            return true;
        }

        if (obj == null || obj.getClass() != AudioDeviceItem.class) {
            return false;
        }

        AudioDeviceItem my = (AudioDeviceItem) obj;

        if (this.id != my.id){
            return false;
        }

        boolean equalsName = true;

        if (this.name != null){
            equalsName = this.name.equals(my.name);
        } else if (my.name != null){
            equalsName = false;
        }

        return equalsName;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id and name give the same hash, and a null name adds 0.
        int base = 31;
        return (base * this.id) + (this.name != null? this.name.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Returns the name, so turning the item into a string shows its display label.
        return getName();
    }
}
