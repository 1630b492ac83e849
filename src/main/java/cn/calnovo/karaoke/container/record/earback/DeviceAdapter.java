/*
 * Array adapter for AudioDeviceItem entries. It draws both the closed spinner and its drop-down
 * rows from one layout, putting each item's name into the text_name view.
 */
package cn.calnovo.karaoke.container.record.earback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.container.R;

public class DeviceAdapter extends ArrayAdapter<AudioDeviceItem> {

    public DeviceAdapter(@NonNull Context context) {
        super(context, R.layout.item_spinner_dropdown);
    }

    @Override
    public View getDropDownView(int position,
                                @Nullable View convertView,
                                @NonNull ViewGroup parent) {

        // Reuses a recycled row when one is given. A new row is inflated only when convertView is
        // null, and it is not attached to the parent.
        View available = convertView;
        if (available == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            available = layoutInflater.inflate(R.layout.item_spinner_dropdown, parent,false);
        }

        TextView textView = available.findViewById(R.id.text_name);
        // A position outside the list would make getItem fail before the name is read.
        AudioDeviceItem device = getItem(position);
        String textLabel = device.getName();

        textView.setText(textLabel);
        return available;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The collapsed spinner and the drop-down rows share this rendering, so the selected entry
        // looks the same as the entries in the list.
        return getDropDownView(position, convertView, parent);
    }
}
