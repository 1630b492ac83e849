/*
 * Connects the AIDL binding to the pad: when the service connects, the binder is turned into a
 * HandWriteInfo proxy and stored on the pad, which enables its AIDL submit and reset paths. The
 * other callbacks only log and leave handWriteInfo as it was.
 */
package cn.calnovo.karaoke.container.view.keyboard.handwritten

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.handwrite.aidl.HandWriteInfo
import com.pelmezo.android.stb.util.log.Logger

class PadServiceConnection(private val pad: HandwrittenPad) :
    ServiceConnection {
    override fun onBindingDied(name: ComponentName) {
        Logger.e("dev-HandwrittenPad,onBindingDied")

    }

    override fun onNullBinding(name: ComponentName) {
        Logger.e("dev-HandwrittenPad,onNullBinding")

    }

    override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
        Logger.e("dev-HandwrittenPad,onServiceConnected")

        pad.handWriteInfo = HandWriteInfo.HandWriteInfoStub.asInterface(serviceBinder) // 获得AIDL类

    }

    override fun onServiceDisconnected(name: ComponentName) {
        Logger.e("dev-HandwrittenPad,onServiceDisconnected")

    }
}
