/*
 * Exercises the sdk helpers: RSA sealing of a device id against a freshly generated key pair, hex
 * digests of text and files, the Chinese-text and blank-text checks, Debouncer timing on the idled
 * main looper, and ShellUtils reading a long command output.
 */
package com.calnovo.sdk.util

import android.app.Application
import android.os.Looper
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.security.KeyPairGenerator
import java.time.Duration
import javax.crypto.Cipher

/** The sdk utilities as the request signing, the update check, the search tracking, the timers and the shell commands use them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkUtilTest {

    @Test
    fun deviceIdsAreSealedForTheServerAndTheSignIsAnMd5() {
        // encrypt takes the public key as NO_WRAP Base64 of its X.509 encoding. Its result is
        // checked by Base64-decoding it and decrypting with the private key under
        // RSA/ECB/PKCS1Padding.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val publicKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)
        val sealed = RsaUtil.encrypt("device-42", publicKey)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("device-42", String(cipher.doFinal(Base64.decode(sealed, Base64.NO_WRAP))))
        // A missing id stays missing, so RequestParams refuses to sign.
        assertNull(RsaUtil.encrypt(null, publicKey))
        // An uppercase hex digest of "abc". getMd5ByFile on a file holding the same text must
        // match it, and md5OfFile gives null for a path that doesn't exist.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", FileHash.hash("abc"))
        val file = File.createTempFile("update", ".zip").apply { writeText("abc") }
        assertEquals(FileHash.hash("abc"), FileHash.getMd5ByFile(file.absolutePath))
        assertNull(FileHash.md5OfFile(File(file.parent, "missing.zip").absolutePath))
    }

    @Test
    fun keywordsInChineseAreFullNamesAndBlankInputIsNotValid() {
        assertTrue(StringUtil.isFullName("周杰伦"))
        assertFalse(StringUtil.containsChinese("zjl"))
        assertFalse(StringUtil.isValid("  "))
        assertTrue(StringUtil.isEmpty(""))
        assertTrue(StringUtil.isIgnoredProcess(""))
    }

    @Test
    fun aDebouncerRunsOnceAfterTheLastRestart() {
        var runs = 0
        val debouncer = object : Debouncer(500L) {
            override fun run() {
                runs++
            }
        }
        val looper = shadowOf(Looper.getMainLooper())
        debouncer.start()
        looper.idleFor(Duration.ofMillis(400))
        // After start and 400 ms, start(false) and restart(true) leave nothing run at 800 ms. The
        // single run comes 500 ms after the restart, so the first start's pending run was replaced
        // rather than added to.
        debouncer.start(false)
        debouncer.restart(true)
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(0, runs)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(1, runs)
        debouncer.start()
        // Cancelling right after start drops the pending run, so 1000 ms later runs is still 1.
        debouncer.cancel()
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(1, runs)
    }

    @Test(timeout = 60_000)
    fun aCommandWithMoreOutputThanItsPipeHoldsEndsWithAllOfIt() {
        // seq prints 30000 lines and successMsg joins them with no separator, so it ends
        // "2999930000". The 60 s timeout fails the test instead of letting it hang.
        val result = ShellUtils.runCommand("seq 1 30000", false)
        assertEquals(0, result.exitCode)
        assertTrue(result.successMsg.endsWith("2999930000"))
    }
}
