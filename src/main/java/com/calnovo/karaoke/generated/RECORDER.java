package com.calnovo.karaoke.generated;

import cn.calnovo.karaoke.container.record.RecorderHost;
import cn.calnovo.karaoke.container.record.mix.WetRecorder;

/**
 * The recorder binding that GeneratedFactory.createRecorder loads by the name of FuncType.RECORDER:
 * this build records with the accompaniment mixed in (WetRecorder), the one recorder that
 * RecordManager can't pick by itself.
 */
public class RECORDER {
    public RecorderHost create() {
        return new WetRecorder();
    }
}
