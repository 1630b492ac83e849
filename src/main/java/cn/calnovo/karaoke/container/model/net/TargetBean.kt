/*
 * Models a jump target made of a jump descriptor, jumpuri, holding a type and a params string, and
 * app launch details, appInfo. Reading appInfo while it is unset derives it from jumpuri: only
 * when the type is "openapp" is params parsed as a JSON object with fastjson, and its "package"
 * and "url" strings become a new AppInfoBean. Once derived or assigned, appInfo is returned as is,
 * so later changes to jumpuri do not alter it.
 */
package cn.calnovo.karaoke.container.model.net

import com.alibaba.fastjson.JSON

class TargetBean {
    var appInfo: AppInfoBean? = null
        get() {
            // Derivation runs only while the backing field is null; an assigned or earlier derived
            // value skips it.
            if (field == null) {
                try {
                    // Any other type, or a null jumpuri, leaves appInfo null. For example type
                    // "openapp" with params {"package":" a.b ","url":"x"} yields packageName "a.b"
                    // and url "x".
                    if (jumpuri != null && "openapp" == jumpuri!!.type) {
                        val contentObj = JSON.parseObject(jumpuri!!.params)
                        val packageName = contentObj.getString("package").trim()
                        val content = contentObj.getString("url").trim()

                        // The field is set only after both strings are read, so an exception above
                        // leaves it null and the next read tries again.
                        field = AppInfoBean()
                        field?.packageName = packageName
                        field?.url = content
                    }
                } catch (e: Exception) {
                }
            }
            return field
        }

    var jumpuri: JumpuriBean? = null

    override fun toString(): String {
        return "TargetBean{" +
                "appInfo=$appInfo" +
                ", jumpuri=$jumpuri" +
                '}'
    }

    class AppInfoBean {
        var  packageName: String? = null
        var  forceUpdate: Int = 0
        var  appName: String? = null
        var  appIcon: String? = null
        var  versionName: String? = null
        var  versionCode: String? = null
        var  url: String? = null
        var  openType: Int = 0
        var  className: String? = null
        var  apkGroupName: String? = null
        var  apkGroupUuid: String? = null
        var  channelCode: String? = null
        var pierceParams: String? = null
        /**
         * Backing list for intent params, reached through the getter and setter below rather than
         * as a property.
         */
        private var intentParamsStore: MutableList<IntentParamsBean>? = null

        // Lazily creates an empty list so callers never get null
        fun getIntentParams(): MutableList<IntentParamsBean> {
            if (intentParamsStore == null) {
                intentParamsStore = mutableListOf()
            }
            return intentParamsStore!!
        }

        /**
         * Null is accepted; the next getIntentParams call then replaces it with a new empty list.
         */
        fun setIntentParams(intentParams: MutableList<IntentParamsBean>?) {
            intentParamsStore = intentParams
        }

        override fun toString(): String {
            return "AppInfoBean{" +
                    "packageName='" + packageName + '\'' +
                    ", forceUpdate=" + forceUpdate +
                    ", versionName='" + versionName + '\'' +
                    ", versionCode='" + versionCode + '\'' +
                    ", url='" + url + '\'' +
                    ", openType=" + openType +
                    ", className='" + className + '\'' +
                    ", apkGroupUuid='" + apkGroupUuid + '\'' +
                    ", pierceParams='" + pierceParams + '\'' +
                    ", intentParams=" + intentParamsStore +
                    '}'
        }

        companion object {
            /**
             * Possible openType values; the field's default 0 equals OPEN_TYPE_APPLICATION.
             */
            const val OPEN_TYPE_APPLICATION = 0
            const val OPEN_TYPE_ACTIVTY = 1
            const val OPEN_TYPE_SERVICE = 2
            const val OPEN_TYPE_GROUP = 3
        }

        class IntentParamsBean {
            var key: String? = null
            var value: String? = null

            override fun toString(): String {
                return "IntentParamsBean{" +
                        "key='" + key + '\'' +
                        ", value='" + value + '\'' +
                        '}'
            }
        }
    }

    class JumpuriBean {
         var  params: String? = null
         var  type: String? = null

        override fun toString(): String {
            return "JumpuriBean{" +
                    "params='" + params + '\'' +
                    ", type='" + type + '\'' +
                    '}'
        }
    }
}
