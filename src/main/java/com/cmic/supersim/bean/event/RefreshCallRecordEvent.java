/*
 * Mutable event carrying a list of DBCallRecord entries and an isFirst flag, both of which can be
 * set after construction.
 */
package com.cmic.supersim.bean.event;

import com.cmic.supersim.greendaobean.DBCallRecord;

import java.util.ArrayList;
import java.util.List;

public class RefreshCallRecordEvent {
    private List<DBCallRecord> data = null;
    private boolean isFirst = false;

    public RefreshCallRecordEvent(List<DBCallRecord> data, boolean isFirst) {
        this.data = data;
        this.isFirst = isFirst;
    }

    public List<DBCallRecord> getData() {
        // Null data returns a new empty list on every call rather than null, so callers can
        // iterate without checking.
        return data == null ? new ArrayList<>() : data;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setData(List<DBCallRecord> data) {
        this.data = data;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
