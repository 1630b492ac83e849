/*
 * Retrofit callback for KaraokeData whose success handler does nothing. On failure it cancels the
 * call and only logs any exception that cancel throws.
 */
package cn.calnovo.karaoke.container.activity

import cn.calnovo.karaoke.container.model.net.KaraokeData
import com.pelmezo.android.stb.util.log.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KaraokeCallback internal constructor(
) : Callback<KaraokeData> {
    override fun onResponse(call: Call<KaraokeData>, response: Response<KaraokeData>) {

    }

    override fun onFailure(call: Call<KaraokeData>, t: Throwable) {
        try {
            call.cancel()
        } catch (e: Exception) {
            Logger.d(e.toString())
        }
    }
}
