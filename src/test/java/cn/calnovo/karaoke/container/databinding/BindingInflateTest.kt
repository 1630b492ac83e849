/*
 * Finds every generated ViewBinding class in the folder that holds DialogLoginBinding and calls
 * each one's static three-argument inflate with a null parent. Failures are collected rather than
 * stopping at the first, and the joined messages become the assertion text. The count check needs
 * more than 50 inflated bindings, so an empty or wrongly found folder cannot pass.
 */
package cn.calnovo.karaoke.container.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import cn.calnovo.karaoke.container.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** Each activity, dialog, fragment, item, layout, popup and view binding inflates its layout and finds every view it binds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingInflateTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // The folder of binding classes is located from one known binding class on the classpath.
        val folder = File(ClassLoader.getSystemResource("cn/calnovo/karaoke/container/databinding/DialogLoginBinding.class").toURI()).parentFile
        // In the app's theme, as its activities inflate them (TabLayout needs an AppCompat theme).
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val failed = ArrayList<String>()
        var inflated = 0
        for (name in folder.list()!!.filter { it.endsWith("Binding.class") }.sorted()) {
            val type = Class.forName("cn.calnovo.karaoke.container.databinding." + name.removeSuffix(".class"))
            // Bindings without inflate(LayoutInflater, ViewGroup, boolean), as ViewBinding
            // generates for merge layouts, are skipped and not counted.
            val inflate = type.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 } ?: continue
            try {
                (inflate.invoke(null, inflater, null, false) as ViewBinding).root
                inflated++
            } catch (e: Exception) {
                // Reflection wraps what inflate throws in an InvocationTargetException, so its
                // cause is reported when there is one.
                failed.add(type.simpleName + ": " + (e.cause ?: e))
            }
        }
        // The failures come first as the message, so a failing run lists every binding that broke.
        assertEquals(failed.joinToString("\n"), emptyList<String>(), failed)
        assertTrue(inflated > 50)
    }
}
