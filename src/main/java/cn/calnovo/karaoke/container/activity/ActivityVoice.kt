/*
 * Receives a voice result string and either hands it to VoiceSpeech or turns it into a search
 * request for the launch flow. The choice depends on whether DeviceInfoUtil reports the device as
 * supported. On the unsupported path, the JSON array is parsed into VoiceResultBean items and only
 * search-type results are forwarded. In every case the activity closes itself in the finally
 * block.
 */
package cn.calnovo.karaoke.container.activity

import android.content.Intent
import android.os.Bundle
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityBase
import cn.calnovo.karaoke.container.databinding.ActivityVoiceBinding
import cn.calnovo.karaoke.container.util.DeviceInfoUtil
import cn.calnovo.karaoke.container.voice.model.VoiceResultBean
import cn.calnovo.karaoke.container.voice.speech.VoiceSpeech
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 语音结果处理 Activity
 *
 * 功能说明：
 * 1. 接收语音识别结果数据
 * 2. 根据设备判断决定处理方式：
 *    - 条件满足：交给 VoiceSpeech 处理结果
 *    - 否则：跳转到启动页并传递搜索数据
 * 3. 处理完成后自动关闭
 */
class ActivityVoice : ActivityBase<ActivityVoiceBinding>() {
    override val layoutId: Int
        get() = R.id.voice_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // 1. 获取语音结果数据
            val voiceData = intent.extras?.getString("voiceResult")

            // 2. 判断设备是否支持语音功能
            if (DeviceInfoUtil.getInstanceLazy().isSupported()) {
                // 支持语音功能：数据不为null时交给 VoiceSpeech 处理
                voiceData?.let { data ->
                    VoiceSpeech.instance.handleVoiceData(data)
                }
            } else {
                // 不支持语音功能：跳转到启动页并传递数据
                val splashIntent = Intent(this, ActivitySplashPre::class.java)

                // 解析语音结果数据
                val voiceResults = JSON.parseArray(
                    voiceData,
                    VoiceResultBean::class.java
                )

                // 检查数据有效性
                if (voiceResults.isNullOrEmpty()) {
                    // This early return still runs the finally block, so the activity closes
                    // without starting anything.
                    return
                }

                // 校验客户端上下文类型
                val clientContext = voiceResults[0].clientContext
                // Only the first result's clientContext is checked. Any other value means no
                // activity is started, and the page simply finishes.
                if (clientContext == "ACTOR_SEARCH" || clientContext == "MUSIC_SEARCH") {
                    splashIntent.apply {
                        // 在新任务中启动
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        // 构建并传递搜索结果数据
                        putExtra("data", buildResultJson(voiceResults))
                    }

                    // 启动预加载页面
                    startActivity(splashIntent)
                }
            }
        } catch (e: Exception) {
            // Parse errors and launch failures are only logged; the finally block still closes the
            // page.
            e.printStackTrace()
        } finally {
            // 3. 处理完成后关闭当前页
            finish()
        }
    }

    /**
     * 构建语音识别结果JSON数据
     * @param voiceResults 语音识别结果列表
     * @return 格式化的JSON字符串
     */
    private fun buildResultJson(voiceResults: List<VoiceResultBean>): String {
        // For example, one parsed result produces
        // {"version":0,"function":"skVoice","data":[{...}]}, with the list serialized as the data
        // array.
        return JSONObject().apply {
            put("version", 0)
            put("function", "skVoice")
            put(
                "data", JSON.toJSON(voiceResults)
            )
        }.toJSONString()
    }

    override fun createViewBinding(): ActivityVoiceBinding {
        return ActivityVoiceBinding.inflate(layoutInflater)
    }
}
