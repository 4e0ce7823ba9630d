/*
 * Builds one row per stored contact group, showing the group's name and member count, and lets the
 * user pick at most one row. The `groups` list is shared: the adapter draws it, the item click
 * rewrites its selection flags, and the "完成" handler reads those flags back to build the result
 * intent.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.R;
import com.cmic.supersim.adapter.SetGroupAdapter;
import com.cmic.supersim.bean.SetGroupBean;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置分组: picks at most one of the stored groups for the contact being edited. "完成" returns the
 * group's name as "groupName" and its tag as "groupTag" and "mGroupNameTag"; with none picked both
 * are empty.
 */
public class AddContactSetGroupActivity extends AppCompatActivity {
    /**
     * Holds a row bean per stored group, in the order searchAllContact returns them; selection
     * lives only in these beans.
     */
    private final List<SetGroupBean> groups = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_set_group);
        for (ContactGroupBean group : ContactGroupController.getInstance(this).searchAllContact()) {
            // A group with no member list counts as zero, so 3 members show "3人" and a null list
            // shows "0人".
            int size = group.getMContractListNumber() == null ? 0 : group.getMContractListNumber().size();
            groups.add(new SetGroupBean(group.getGroup_name(), size + "人", group.getGroup_tag()));
        }
        SetGroupAdapter adapter = new SetGroupAdapter(groups);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The new state is read before every row is cleared. Tapping the selected row leaves
            // all rows off; tapping another row turns on only that one.
            boolean select = !groups.get(position).isSelectItem();
            for (SetGroupBean group : groups) {
                group.setSelectItem(false);
            }
            groups.get(position).setSelectItem(select);
            a.notifyDataSetChanged();
        });
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.finish).setOnClickListener(v -> {
            Intent data = new Intent();
            // Defaults are written first, so a result is sent even when no row is on.
            data.putExtra("groupName", "");
            data.putExtra("groupTag", "");
            // The click handler keeps at most one row selected, so these puts run at most once.
            for (SetGroupBean group : groups) {
                if (group.isSelectItem()) {
                    data.putExtra("groupName", group.getGroupName());
                    data.putExtra("groupTag", group.getGroupNameTag());
                }
            }
            // Reads back whatever groupTag ended up in the intent, so this extra always equals
            // groupTag, or "" when nothing was picked.
            data.putExtra("mGroupNameTag", data.getStringExtra("groupTag"));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
