/*
 * Signs a user in with a WeChat authorization. Tapping the wxlogin row starts loginByWeixin, and
 * ShareSDK reports back through the PlatformActionListener callbacks, which pass the platform to
 * mloginHandler as message 1 (complete), 2 (error) or 3 (cancel). For message 1 the handler copies
 * the WeChat profile into a WxAuthBean and sends it with the push client id to the server. A
 * successful reply is parsed into PhoneRegSucBean, stored through AppCache.putUserCache, and opens
 * MainActivity. Failure code -2 instead opens RegisterActivity carrying the bean.
 */
package com.gartavan.app.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.solnorix.hyena.base.activity.HyenaToolbarActivity
import com.gartavan.app.MainActivity
import com.gartavan.app.R
import com.gartavan.app.bean.PhoneRegSucBean
import com.gartavan.app.bean.WxAuthBean
import com.gartavan.app.cache.AppCache
import com.gartavan.app.data.LoginData
import com.pridador.app.base.activity.OrderDialogActivity
import com.pridador.app.base.bean.RequestResult
import com.pridador.app.base.http.HttpCallback
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.HashMap

class LoginActivity : OrderDialogActivity(), PlatformActionListener{

    var isBind = false
    var weixin_key = ""

    override fun getContentLayout(): Int {
        return R.layout.activity_login
    }
    override fun initView() {
        title = ""
        toolbar.setContentInsetsAbsolute(0, 0)
        setToolbarLeftButton(R.mipmap.m_gb, object : HyenaToolbarActivity.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
        // Together with the zero content insets and empty title, this leaves only the close button
        // over the layout.
        toolbar.setBackgroundColor(resources.getColor(R.color.translucent))
        //第三方登录相关
        findViewById<RelativeLayout>(R.id.wxlogin).setOnClickListener(View.OnClickListener { loginByWeixin() })
    }

    companion object {
        /**
         * The result is delivered to the fragment's onActivityResult with requestCode, not to the
         * calling activity.
         */
        fun launch(context: Context, fragment: Fragment, requestCode: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            fragment.startActivityForResult(intent, requestCode)
        }

        fun launch(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }


    //app退出
    private fun exitlogin() {
        showLoading()
        mCall = LoginData().exitLogin(object : HttpCallback<String>{
            override fun onSuccess(result: String?) {
                LogUtils.e("退出登录$result")
                // Clearing through putUserCache(null) removes the stored user, while the default
                // plan and category ids stay stored.
                AppCache.putUserCache(null)
                cancelLoading()
            }

            override fun onFailure(code: Int, msg: String?) {
                LogUtils.e("退出失败$msg")
                cancelLoading()
            }

            // Loading is cancelled on success, on failure and again here, so the spinner is
            // dismissed whichever callback arrives.
            override fun onCompleted() {
                cancelLoading()

            }

        })
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
    }

    private fun onLogin() {
        KeyboardUtils.hideSoftInput(this)
        if ("".isNotEmpty()) {
            if ("0000".isNotEmpty()) {
                showLoading()
                mCall = LoginData().phoneLogin("".toString(),"0000", object : HttpCallback<String> {
                    override fun onSuccess(result: String?) {
                        // The reply body is parsed by Gson straight into PhoneRegSucBean before it
                        // is cached.
                        var bean: PhoneRegSucBean? = Gson().fromJson(result, PhoneRegSucBean::class.java)
                        AppCache.putUserCache(bean)
                        cancelLoading()
                        // Other screens are told about the login through EventBus with this
                        // activity as the source.
                        EventBus.getDefault().post(RequestResult("", this@LoginActivity, -1))
                    }
                    override fun onFailure(code: Int, msg: String?) {
                        cancelLoading()
                    }
                    override fun onCompleted() {
                        cancelLoading()
                    }
                })
            } else {
                return
            }
        } else {
            return
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1 returning RESULT_OK with data restarts the login; any other result is
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val connector = data!!.getStringExtra("code")
            // A nonempty "code" extra triggers a new WeChat authorization.
            if (!connector!!.length.equals(0)) {
                loginByWeixin()
            }
        }
    }
    //微信登录
    fun loginByWeixin() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.setPlatformActionListener(this)
        wechat.SSOSetting(false)
        authorize(wechat)
    }
    //微信授权
    fun authorize(plat: Platform?) {
        if (plat == null) {
            return
        }

        //判断指定平台是否已经完成授权
        if (plat!!.isAuthValid()) {
            val userId = plat.getDb().getUserId()
            LogUtils.e("已经授权的用户名===" + userId + "   " + plat.getDb().getUserName())
            plat.removeAccount(true)
        }
        //请求用户信息
        plat.showUser(null)
    }

    /**
     * The received user map is only logged; the handler reads the profile from platform.db
     * instead.
     */
    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = platform
        val set = hashMap.entries
        for ((key, value) in set) {
            LogUtils.e("授权用户信息" + key + "  " + value)
        }
        // Sending through mloginHandler runs the toast and the server request on the thread that
        // owns the handler's Looper.
        mloginHandler.sendMessage(msg)
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        val msg = Message.obtain()
        msg.what = 2
        msg.obj = platform
        mloginHandler.sendMessage(msg)
    }

    override fun onCancel(platform: Platform, i: Int) {
        val msg = Message.obtain()
        msg.what = 3
        msg.obj = platform
        mloginHandler.sendMessage(msg)
    }

    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the activity.
     * The what codes 1, 2 and 3 must match those set in onComplete, onError and onCancel.
     */
    private val mloginHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 ->
                    run {
                        Toast.makeText(this@LoginActivity, "授权登陆成功", Toast.LENGTH_SHORT).show()
                        val wxbean = WxAuthBean()
                        val platform = msg.obj as Platform
                        wxbean.userId = platform.db.userId
                        wxbean.access_token = platform.db.token
                        // unionid, openid and nickname are read by key from the platform's stored
                        // data; the other fields come from typed getters.
                        wxbean.unionid = platform.db.get("unionid")
                        wxbean.openId = platform.db.get("openid")
                        wxbean.nickname = platform.db.get("nickname")
                        wxbean.userName = platform.db.userName
                        wxbean.userIcon = platform.db.userIcon
                        wxbean.userGender = platform.db.userGender
                        // The same push client id is passed as both of the first two arguments of
                        // wxLoginonestep.
                        val cid = PushManager.getInstance().getClientid(this@LoginActivity)
                        LoginData().wxLoginonestep(cid, cid, wxbean.unionid, wxbean.openId, wxbean.access_token, wxbean.userIcon, wxbean.nickname,object: HttpCallback<String>{
                            override fun onSuccess(result: String?) {
                                var bean: PhoneRegSucBean? = Gson().fromJson(result, PhoneRegSucBean::class.java)
                                AppCache.putUserCache(bean)
                                cancelLoading()
                                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                                startActivity(intent)
                                // The login screen is closed after MainActivity starts, so back
                                // does not return to it.
                                this@LoginActivity.finish()
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                // Only code -2 is handled; other failures show nothing.
                                if(code== -2){
                                    setIntent(Intent(this@LoginActivity, RegisterActivity::class.java))
                                    // The WeChat profile travels to RegisterActivity as a
                                    // Serializable extra under "wxbean".
                                    intent.putExtra("wxbean", wxbean as Serializable)
                                    startActivity(intent)
                                }
                            }

                            override fun onCompleted() {
                            }

                        })
                    }
                // Errors and cancellations only show a toast and leave the screen open for another
                // try.
                2 ->
                    Toast.makeText(this@LoginActivity, "授权登陆失败", Toast.LENGTH_SHORT).show()
                3 ->
                     Toast.makeText(this@LoginActivity, "授权登陆取消", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
