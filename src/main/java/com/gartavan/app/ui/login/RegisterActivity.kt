/*
 * Drives a phone-number-and-SMS-code form that, when fromtype is 1, changes the member's phone and
 * otherwise binds a phone to a WeChat login from the WxAuthBean extra. initView reads the mode and
 * bean from the intent, picks the matching tips and back icon, and wires text watchers that keep
 * both buttons in step with the fields. getCode requests a code and runs a 60-second resend
 * countdown, keeping the click time under "loginCode" in MyApp's sPsystem store. VerifyCode sends
 * phone and code to the request for the current mode. mCountDownTimer is state shared by both
 * flows and is cancelled in onDestroy.
 */
package com.gartavan.app.ui.login

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.content.Intent

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.solnorix.hyena.currency.TextWatcherAdapter
import com.gartavan.app.R
import com.gartavan.app.app.MyApp
import com.gartavan.app.bean.PhoneRegSucBean
import com.gartavan.app.bean.WxAuthBean
import com.gartavan.app.cache.AppCache
import com.gartavan.app.data.LoginData
import com.gartavan.app.ui.mine.data.MineRequest
import com.pridador.app.base.activity.OrderDialogActivity
import com.pridador.app.base.bean.RequestResult
import com.pridador.app.base.http.HttpCallback
import com.pridador.app.base.widget.ToastUtils2
import kotlinx.android.synthetic.main.activiy_register.*

class RegisterActivity : OrderDialogActivity() {




    var fromtype = 0  // 0 为默认, 1为修改手机号
    // Set only from the "wxbean" intent extra; in the default mode the submit button does nothing
    // while it is null, which is what lets VerifyCode dereference it with !!.
    var wxbean:WxAuthBean? = null

    var isverify = false

    // Holds the running resend countdown: getCode replaces it, onFinish sets it back to null, and
    // VerifyCode checks it for null. CountDownTimer.cancel does not call onFinish, so a cancelled
    // timer stays non-null here.
    var mCountDownTimer: CountDownTimer? = null
    // Tick length in milliseconds, also the divisor that turns remaining milliseconds into whole
    // seconds for the label.
    var mCountDownIntervalDefault = 1000

    override fun getContentLayout(): Int {
        return R.layout.activiy_register
    }



    override fun initView() {
         // A missing extra leaves wxbean null, and fromtype falls back to 0.
         wxbean = intent.getSerializableExtra("wxbean") as WxAuthBean?
         fromtype = intent.getIntExtra("fromtype", 0)

        // Mode 1 shows the change-phone tip, uses the m_back icon and removes the field
        // backgrounds; the default mode shows the bind tip and uses z_back.
        if(fromtype == 1){
            findViewById<TextView>(R.id.bind_phone_tips).visibility = View.GONE
            findViewById<TextView>(R.id.change_phone_tips).visibility = View.VISIBLE
            setToolbarLeftButton(R.mipmap.m_back) { finish() }
            etPhone.background = null
            etCode.background = null
        }else{
            findViewById<TextView>(R.id.bind_phone_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.change_phone_tips).visibility = View.GONE
            setToolbarLeftButton(R.mipmap.z_back) { finish() }
        }







        setTitle("")
        // Zero insets remove the toolbar's default start padding so the custom back button sits at
        // the edge.
        toolbar.setContentInsetsAbsolute(0, 0)


        // Starts disabled because both fields begin empty; checkViewState enables it only once
        // both have text.
        btnSubmit.isEnabled = false

        etPhone.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // The phone field drives both buttons, the code field only the submit button.
                checkCode()

                checkViewState()
            }
        })

        etCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                checkViewState()
            }
        })



        //确认提交按钮
        btnSubmit.text = "确认提交"
        btnSubmit.setOnClickListener {
            KeyboardUtils.hideSoftInput(this@RegisterActivity)
            if(fromtype == 1){
                VerifyCode()
            }else{
                // In the default mode a null wxbean turns the tap into a no-op, since the WeChat
                // request in VerifyCode needs its fields.
                if(wxbean!=null){
                    VerifyCode()
                }
            }
        }


        //发送验证码按钮
        btnCode.setOnClickListener {
            KeyboardUtils.hideSoftInput(this@RegisterActivity)
            getCode()
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this@RegisterActivity)
    }

    override fun onDestroy() {
        // Cancelling stops further onTick and onFinish callbacks from writing to views of a
        // destroyed activity.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroy()
    }




    // Enables the send button whenever the phone field has any text, without a format check or a
    // look at the countdown; a running timer's next onTick disables it again within a second.
    fun checkCode() {
        if (TextUtils.isEmpty(etPhone.text)) {
            btnCode.isEnabled = false
        } else {
            btnCode.isEnabled = true
        }
    }

    fun checkViewState() {

        if (TextUtils.isEmpty(etPhone.text)) {
            btnSubmit.isEnabled = false
            return
        }
        if (TextUtils.isEmpty(etCode.text)) {
            btnSubmit.isEnabled = false
            return
        }
        btnSubmit.isEnabled = true
    }

    private fun getCode() {


        val phone = etPhone.text

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空")
            return
        }

        // Disabled before the request so repeated taps do not send twice; the failure paths
        // re-enable it.
        btnCode.isEnabled = false
        showLoading()

        // The timestamp is written just before it is read back, so diff is only the milliseconds
        // between these two calls and the countdown starts at about 60 seconds, e.g. diff 3 gives
        // a 59 997 ms timer.
        MyApp.getInstance().sPsystem.put("loginCode",System.currentTimeMillis())

        val diff: Long = System.currentTimeMillis() - MyApp.getInstance().sPsystem.getLong("loginCode", 0)
        val CurrentMillis = (60 * 1000).toLong() // 60秒
        // Stops any earlier countdown so only one timer writes to time_tips_tv.
        mCountDownTimer?.cancel()
        if (diff < CurrentMillis) {
            //这里说明还没释放
            val time2 = mCountDownIntervalDefault
            mCountDownTimer = object : CountDownTimer(CurrentMillis - diff, time2.toLong()) {
                override fun onFinish() {
                    mCountDownTimer = null
                    time_tips_tv.text = "可重新获取验证码"
                    btnCode.isEnabled = true
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates: 59 400 ms left shows 59.
                    val seconds = millisUntilFinished / time2
                    time_tips_tv.visibility= View.VISIBLE
                    time_tips_tv.text = "$seconds" + "秒后重新获取验证码"
                    // Re-disables the button on every tick, which undoes checkCode enabling it
                    // when the phone text changes mid-countdown.
                    if (btnCode.isEnabled) {
                        btnCode.setEnabled(false)
                    }
                }
            }
            mCountDownTimer!!.start()
        }


        if(fromtype == 1){
            // Mode 1 requests the code with sendMobileCode and type 3; the default mode uses
            // phoneRegister with type 1. Both callbacks take the same success, failure and
            // completion steps.
            mCall = LoginData().sendMobileCode(phone.toString(),3,object : HttpCallback<String> {
                override fun onSuccess(result: String?) {
                    // Success restarts the countdown from the stored click time: if the reply
                    // arrives 2 000 ms after the click, diff is 2 000 and the new timer runs 58
                    // 000 ms. The stored time is then replaced by the reply time.
                    mCountDownTimer?.cancel()

                    phone_tips_tv.text = "验证码已经发送到手机号:+86"+phone.toString()

                    val diff: Long = System.currentTimeMillis() - MyApp.getInstance().sPsystem.getLong("loginCode", 0)
                    val CurrentMillis = (60 * 1000).toLong() // 60秒
                    if (diff < CurrentMillis) {
                        //这里说明还没释放
                        val time2 = mCountDownIntervalDefault
                        mCountDownTimer = object : CountDownTimer(CurrentMillis - diff, time2.toLong()) {
                            override fun onFinish() {
                                mCountDownTimer = null
                                time_tips_tv.text = "可重新获取验证码"
                                btnCode.isEnabled = true
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                val seconds = millisUntilFinished / time2
                                time_tips_tv.text = "$seconds" + "后可重新获取验证码"
                                if (btnCode.isEnabled) {
                                    btnCode.setEnabled(false)
                                }
                            }
                        }
                        mCountDownTimer!!.start()
                    }
                    MyApp.getInstance().sPsystem.put("loginCode",System.currentTimeMillis())
                }

                override fun onFailure(code: Int, msg: String?) {
                    ToastUtils2.show(this@RegisterActivity, msg)
                    // cancel does not run onFinish, so the label keeps its last countdown text and
                    // mCountDownTimer stays non-null; the button is therefore re-enabled here
                    // directly.
                    if (mCountDownTimer != null) {
                        mCountDownTimer!!.cancel()
                    }
                    btnCode.isEnabled = true
                }

                override fun onCompleted() {
                    // Closes the loading dialog opened in getCode.
                    cancelLoading()
                }
            })
        }else{
            mCall = LoginData().phoneRegister(phone.toString(),1, object : HttpCallback<String> {
                override fun onSuccess(result: String?) {
                    // Same steps as the mode 1 callback; see there for the countdown arithmetic.
                    mCountDownTimer?.cancel()



                    //实例化定时器

                    phone_tips_tv.text = "验证码已经发送到手机号:+86"+phone.toString()

                    val diff: Long = System.currentTimeMillis() - MyApp.getInstance().sPsystem.getLong("loginCode", 0)
                    val CurrentMillis = (60 * 1000).toLong() // 60秒
                    if (diff < CurrentMillis) {
                        //这里说明还没释放
                        val time2 = mCountDownIntervalDefault
                        mCountDownTimer = object : CountDownTimer(CurrentMillis - diff, time2.toLong()) {
                            override fun onFinish() {
                                mCountDownTimer = null
                                time_tips_tv.text = "可重新获取验证码"
                                btnCode.isEnabled = true
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                val seconds = millisUntilFinished / time2
                                time_tips_tv.text = "$seconds" + "后可重新获取验证码"
                                if (btnCode.isEnabled) {
                                    btnCode.setEnabled(false)
                                }
                            }
                        }
                        mCountDownTimer!!.start()
                    }
                    MyApp.getInstance().sPsystem.put("loginCode",System.currentTimeMillis())
                }

                override fun onFailure(code: Int, msg: String?) {
                    ToastUtils2.show(this@RegisterActivity, msg)
                    if (mCountDownTimer != null) {
                        mCountDownTimer!!.cancel()
                    }
                    btnCode.isEnabled = true
                }

                override fun onCompleted() {
                    cancelLoading()
                }
            })
        }






    }

    private fun VerifyCode() {
            isverify = false
            val phone = etPhone.text
            val code = etCode.text
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("手机号不能为空")
                return
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("验证码不能为空")
                return
            }

            // Remembers whether the code button was usable before this disables it. On failure
            // checkCode restores it if it was enabled or no countdown exists; otherwise the
            // running timer's onFinish enables it later.
            val codeEnabled = btnCode.isEnabled
            btnCode.isEnabled = false
            showLoading()

        if(fromtype == 1){
            mCall = MineRequest().setMemberAuthModifyMobile(phone.toString(),code.toString(),object : HttpCallback<String> {
                override fun onSuccess(result: String?) {
                    // Posts a RequestResult carrying an empty string and -1 on the default
                    // EventBus, so subscribers there are notified before the screen closes.
                    org.greenrobot.eventbus.EventBus.getDefault().post(RequestResult("", this@RegisterActivity, -1))
                    finish()
                }

                override fun onFailure(code: Int, msg: String?) {
                    cancelLoading()
                    ToastUtils2.show(this@RegisterActivity, msg)
                    if (codeEnabled || mCountDownTimer == null) checkCode()
                }

                override fun onCompleted() {
                    cancelLoading()
                }
            })

        }else{
            // The push client id is passed as both of the first two arguments, followed by the
            // WeChat credentials from wxbean and the entered phone and code.
            val cid = PushManager.getInstance().getClientid(this)
            mCall = LoginData().wxLogintwostep(cid, cid
                    , wxbean!!.unionid
                    , wxbean!!.openId
                    , wxbean!!.access_token
                    , wxbean!!.userIcon
                    , wxbean!!.nickname
                    , phone.toString()
                    , code.toString(), object : HttpCallback<String> {
                override fun onSuccess(result: String?) {
                    Gson().toJson(result)
                    // The response is parsed into PhoneRegSucBean and stored through
                    // AppCache.putUserCache before RegisterSucActivity replaces this screen.
                    val phoneRegDataBean = Gson().fromJson(result, PhoneRegSucBean::class.java)
                    AppCache.putUserCache(phoneRegDataBean)
                    cancelLoading()

                    val ToregIntent = Intent(this@RegisterActivity, RegisterSucActivity::class.java)
                    startActivity(ToregIntent)
                    finish()
                }

                override fun onFailure(code: Int, msg: String?) {
                    cancelLoading()
                    ToastUtils2.show(this@RegisterActivity, msg)
                    if (codeEnabled || mCountDownTimer == null) checkCode()
                }

                override fun onCompleted() {
                    cancelLoading()
                }
            })
        }
    }

    private fun onRegSuc() {
        val phone = etPhone.text
        val code = etCode.text
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不能为空")
            return
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("验证码不能为空")
            return
        }

    }




}
