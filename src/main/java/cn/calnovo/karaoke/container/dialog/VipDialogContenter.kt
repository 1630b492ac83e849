package cn.calnovo.karaoke.container.dialog

import android.content.res.Configuration
import android.content.res.Resources

/**
 * The VIP dialog that the free-VIP offer opens when it is closed: the pay code, drawn at the size
 * for the screen's orientation.
 */
class VipDialogContenter : PayQrDialog(Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
