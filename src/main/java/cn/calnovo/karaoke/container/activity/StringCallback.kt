/*
 * Retrofit callback for String responses whose success and failure handlers are both empty, so
 * either outcome is ignored.
 */
package cn.calnovo.karaoke.container.activity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StringCallback internal constructor(
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {

    }

    override fun onFailure(call: Call<String>, t: Throwable) {
    }
}
