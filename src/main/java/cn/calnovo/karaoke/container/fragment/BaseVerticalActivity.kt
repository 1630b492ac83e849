/*
 * Abstract activity base, typed by its view binding, adding no members to ActivityBase.
 */
package cn.calnovo.karaoke.container.fragment

import androidx.viewbinding.ViewBinding

import cn.calnovo.karaoke.container.activity.base.ActivityBase

abstract class BaseVerticalActivity<T : ViewBinding> : ActivityBase<T>()
