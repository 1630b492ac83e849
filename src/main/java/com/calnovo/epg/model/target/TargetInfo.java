package com.calnovo.epg.model.target;

import com.calnovo.epg.model.TargetBean;

/**
 * The data of a single card (and of each image of a multi-image card): its name and target.
 */
public class TargetInfo {
    public String name;
    public TargetBean target;

    public TargetBean getTarget() {
        return target;
    }
}
