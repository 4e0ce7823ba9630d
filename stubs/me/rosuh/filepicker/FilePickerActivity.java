// Stand-in for AndroidFilePicker (me.rosuh.filepicker): a plain list of the files on external storage.
// Tapping a folder opens it, tapping a file picks it; when the maximum is picked the screen returns
// RESULT_OK and FilePickerManager holds the paths. Back goes up a folder, or cancels at the top.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

public class FilePickerActivity extends Activity {

    public static final String EXTRA_MAX_SELECTABLE = "max_selectable";

    private final File root = Environment.getExternalStorageDirectory();
    private final List<String> picked = new ArrayList<>();
    private File dir = root;
    private File[] files = new File[0];
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files[position];
                if (file.isDirectory()) {
                    show(file);
                    return;
                }
                // Unlike AndroidFilePicker, where a tap toggles a file's selection and the pick
                // ends on a confirm button, a tap here adds the path at once, and the screen
                // returns by itself when the count reaches the maximum (1 when the extra is
                // absent).
                picked.add(file.getAbsolutePath());
                if (picked.size() >= getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1)) {
                    FilePickerManager.INSTANCE.saveData(picked);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        show(root);
    }

    private void show(File directory) {
        dir = directory;
        File[] children = directory.listFiles();
        files = children == null ? new File[0] : children;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        if (!dir.equals(root) && dir.getParentFile() != null) {
            show(dir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
