/*
 * Pairs an image Uri, fixed at construction, with a changeable checked flag.
 */
package cn.calnovo.karaoke.container.model.bean

import android.net.Uri

class ImageEntity (val uri: Uri,var checked: Boolean)
