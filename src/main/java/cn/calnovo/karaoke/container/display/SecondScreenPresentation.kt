package cn.calnovo.karaoke.container.display

import android.app.Presentation

class SecondScreenPresentation protected constructor() : Presentation(null, null) {

}
