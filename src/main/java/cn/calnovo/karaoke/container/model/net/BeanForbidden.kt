/*
 * Names a function by code and name, with an optional state; equality uses code and state only.
 */
package cn.calnovo.karaoke.container.model.net

class BeanForbidden {
    var functionCode: String? = null

    var state: String? = null
    var name: String? = null

    constructor(functionCode: String?, name: String?) {
        this.functionCode = functionCode
        this.name = name
    }

    constructor(functionCode: String?, name: String?, state: String?) {
        this.functionCode = functionCode
        this.name = name
        this.state = state
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null) return false
        if (BeanForbidden::class.java != obj.javaClass) return false
        val that = obj as BeanForbidden
        // The name is ignored, so entries differing only in name are equal.
        return if (functionCode != that.functionCode) false else state == that.state
    }

    override fun hashCode(): Int {
        // functionCode must be a non-null decimal integer string, for example "12" hashes to 12;
        // equal objects share functionCode, so their hashes agree.
        return functionCode!!.toInt()
    }
}
