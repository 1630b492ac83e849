/*
 * Carries one album's data between screens as a Parcelable and answers ownership and privacy
 * questions about it. The parcel constructor reads the fields in the same fixed order that
 * writeToParcel writes them. The author is never written, so it comes back as null. isMine
 * compares the logged-in user from UserInfoUtil against that author.
 */
package cn.calnovo.karaoke.container.model.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import cn.calnovo.karaoke.container.model.net.BeanUser
import cn.calnovo.karaoke.container.util.UserInfoUtil

/**
 * As a data class, equals and copy include uri and author, even though author does not survive
 * parcelling.
 */
data class AlbumEntity(
    var uuid: String? = null,
    var userUuid: String? = null,
    var name: String? = null,
    var introduce: String? = null,
    var coverImg: String? = null,
    var image: String? = null,
    var mediaNum: Int = 0,
    var type: Int = 0,
    var added: Int = 0,
    var favoritedNum: String? = null,
    var favorited: Boolean = false,
    var privated: Int = 2,
    //1.私密，2 公开
    var uri: Uri?= null,
    var author: BeanUser? = null
) : Parcelable {
    /**
     * Each read must line up with the matching write in writeToParcel. Any nonzero byte for
     * favorited reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readParcelable(Uri::class.java.classLoader),
        null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(userUuid)
        parcel.writeString(name)
        parcel.writeString(introduce)
        parcel.writeString(coverImg)
        parcel.writeString(image)
        parcel.writeInt(mediaNum)
        parcel.writeInt(type)
        parcel.writeInt(added)
        parcel.writeString(favoritedNum)
        parcel.writeByte(if (favorited) 1 else 0)
        parcel.writeInt(privated)
        parcel.writeParcelable(uri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isMine():Boolean {
        // Returns false when logged out. When logged in, TextUtils.equals also returns true if
        // both uuids are null.
        return if (UserInfoUtil.instance.isLoggedIn){
            TextUtils.equals(UserInfoUtil.instance.getUser()?.uuid,author?.uuid)
        } else {
            false
        }
    }

    /**
     * Any value other than 2 counts as private, including 0 or unexpected values. Setting it stores
     * 1 (private) or 2 (public), as the server takes it.
     */
    var isPrivate: Boolean
        get() = privated != 2
        set(value) {
            privated = if (value) 1 else 2
        }

    /**
     * Only 1 becomes 2; any other value, such as 0 or 2, becomes 1.
     */
    fun reversalPrivate() {
        privated = if (privated == 1) {
            2
        } else {
            1
        }
    }

    /**
     * Lets Android rebuild instances from a Parcel through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AlbumEntity> {
        override fun createFromParcel(parcel: Parcel): AlbumEntity {
            return AlbumEntity(parcel)
        }

        override fun newArray(size: Int): Array<AlbumEntity?> {
            return arrayOfNulls(size)
        }
    }
}
