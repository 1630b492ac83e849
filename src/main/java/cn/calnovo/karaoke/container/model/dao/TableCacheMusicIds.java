/*
 * Row model for a DBFlow table with one public text field, which its adapter reads and writes
 * directly.
 */
package cn.calnovo.karaoke.container.model.dao;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TableCacheMusicIds extends BaseModel {

    public static final String COLUMN_IDS = "ids";

    public String ids;
}
