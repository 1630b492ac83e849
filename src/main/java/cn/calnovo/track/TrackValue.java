/*
 * One numbered string argument of a TrackEvent, keyed value1, value2 and so on, linked back to its
 * event; the id and the back link are left out of fastjson output.
 */
package cn.calnovo.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 埋点数据类
 */
@SuppressWarnings("unused")
public class TrackValue extends BaseModel {

    @JSONField(serialize = false)
    public long id;

    public String key;
    public String value;

    @JSONField(serialize = false)
    public TrackEvent trackEvent;

    @Override
    public String toString() {
        return "TrackValue{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", trackEvent=" + trackEvent +
                '}';
    }

}
