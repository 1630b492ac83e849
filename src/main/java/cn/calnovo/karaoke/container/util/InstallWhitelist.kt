/*
 * Keeps an in-memory set of package names with add, remove and a null-tolerant `in` check, and
 * maps integer status codes to error strings on a TextView. The set lives in a singleton object,
 * so every caller shares the same entries for the life of the process.
 */
package cn.calnovo.karaoke.container.util

import android.widget.TextView

import cn.calnovo.karaoke.container.R

import java.util.HashSet

/**
 * App更新白名单
 */
object InstallWhitelist {
    private val packageNames: MutableSet<String> = HashSet()

    fun addPackage(packageName: String) {
        packageNames.add(packageName)
    }

    /**
     * A null name yields false rather than throwing.
     */
    operator fun contains(packageName: String?): Boolean {
        return packageName != null && packageNames.contains(packageName)
    }

    fun removePackage(packageName: String?) {
        if (packageName != null) {
            packageNames.remove(packageName)
        }
    }

    /**
     * Code 12 clears the text, and any code not listed leaves the current text unchanged.
     */
    fun setStatusText(textView: TextView, code: Int) {
        when (code) {
            -1 -> textView.setText(R.string.download_error_file)
            0, 1 -> textView.setText(R.string.download_error_url_error)
            2 -> textView.setText(R.string.download_error_http)
            3 -> textView.setText(R.string.download_error_redirect_loop)
            11 -> textView.setText(R.string.install_err_install)
            12 -> textView.text = ""
            13 -> textView.setText(R.string.install_err_signature)
            else -> {
            }
        }
    }
}
