/*
 * Keeps the signed-in user's PhoneRegSucBean in a static field that is backed by CacheStore, and
 * derives the user id, token, login state and default plan and category ids from it. It also
 * reports the disk cache size and clears that cache through CacheDiskUtils. userCache reads the
 * stored bean only while the field is null and then keeps serving the in-memory copy. putUserCache
 * replaces both the field and the stored copy, so writing through it keeps the two in step.
 */
package com.gartavan.app.cache

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.LogUtils
import com.gartavan.app.bean.PhoneRegSucBean
import com.pridador.app.base.utils.common.AppUtils
import com.pridador.app.base.utils.common.CacheStore
import java.io.Serializable

class AppCache {
    companion object {
        /**
         * In-memory copy of the user bean; null means nothing has been loaded yet or no user is
         * stored.
         */
        private var userBean: PhoneRegSucBean? = null
        //获取缓存大小
        val cacheSize: Long?
            get() = CacheDiskUtils.getInstance().cacheSize

        //清除缓存全部
        fun ClearCache() {
            CacheDiskUtils.getInstance().clear()
        }

        //清除指定缓存
        fun ClearCache(type: String) {
            CacheDiskUtils.getInstance().remove(type)
        }

        /**
         * @brief 获取用户的数据
         */
        val userCache: PhoneRegSucBean?
            get() {
                // Storage is read only while the field is null, so with no stored user every
                // access asks CacheStore again.
                if (userBean == null) {
                    userBean = CacheStore.getInstance().getSerializable(CacheStore.userKey) as PhoneRegSucBean?
                }
                return userBean
            }

        private fun getString(id: Int): String {
            return AppUtils.getApp().getString(id)
        }

        val defaultPlanID: Int
            get() {
                LogUtils.e("获取默认日历id==" + CacheStore.getInstance().getSerializable(CacheStore.defaultPlanIdKey, 0))
                // Returns 0 when nothing is stored. putUserCache writes this key only for positive
                // ids, and putUserCache(null) leaves it in place, so an earlier user's value can
                // remain.
                return CacheStore.getInstance().getSerializable(CacheStore.defaultPlanIdKey, 0) as Int
            }

        val defaultCateID: Int
            get() = CacheStore.getInstance().getSerializable(CacheStore.defaultCateIdKey, 0) as Int

        val userId: Int
            get() = if (userCache == null) {
                0
            } else userCache!!.userinfo.uidX

        fun getUserToken(): String? {
            return if (userCache == null) {
                null
            } else userCache!!.token
        }

        /**
         * Changes only the in-memory bean and makes no CacheStore put here; it does nothing when
         * no user is cached.
         */
        fun setUserToken(token:String) {
            if (userCache != null) {
                userCache!!.setToken(token)
            }
        }

        fun checkLogin(): Boolean {
            return if (userCache != null) {
                // Logged in means a cached user exists and its uidX is nonzero.
                userCache!!.userinfo.uidX != 0
            } else false
        }

        /**
         * Null logs out by dropping the field and the stored user. Otherwise the default ids are
         * stored only when positive: with defaultplanid 7 and defaultcateid 0, the plan key
         * becomes 7 and the category key keeps its old value.
         */
        fun putUserCache(phoneRegSucBean: PhoneRegSucBean?) {
            userBean = phoneRegSucBean
            if (phoneRegSucBean == null) {
                CacheStore.getInstance().remove(CacheStore.userKey)
            } else {
                CacheStore.getInstance().put(CacheStore.userKey, userBean as Serializable?)
                if (userBean!!.userinfo.defaultplanid > 0)
                    CacheStore.getInstance().put(CacheStore.defaultPlanIdKey, userBean!!.userinfo.defaultplanid)
                if (userBean!!.userinfo.defaultcateid > 0)
                    CacheStore.getInstance().put(CacheStore.defaultCateIdKey, userBean!!.userinfo.defaultcateid)
            }
        }
    }
}
