// Stand-in for AndroidFilePicker (me.rosuh.filepicker): starts the file list screen and keeps the paths
// picked there.
package me.rosuh.filepicker.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private final List<String> data = new ArrayList<>();

    private FilePickerManager() {
    }

    public FilePickerConfig from(Activity activity) {
        return new FilePickerConfig(activity);
    }

    /** The paths picked the last time, in the order they were picked. */
    public List<String> obtainData() {
        return new ArrayList<>(data);
    }

    public void saveData(List<String> paths) {
        data.clear();
        data.addAll(paths);
    }
}
