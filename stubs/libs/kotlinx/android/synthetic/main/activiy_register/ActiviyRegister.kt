// Stand-in for the view properties that the Kotlin Android Extensions plugin (Gradle-only, and gone
// from current Kotlin) would generate for layout activiy_register: one property a view id.
package kotlinx.android.synthetic.main.activiy_register

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.gartavan.app.R

val Activity.etPhone: EditText get() = findViewById<EditText>(R.id.etPhone)
val Activity.etCode: EditText get() = findViewById<EditText>(R.id.etCode)
val Activity.btnSubmit: TextView get() = findViewById<TextView>(R.id.btnSubmit)
val Activity.btnCode: TextView get() = findViewById<TextView>(R.id.btnCode)
val Activity.time_tips_tv: TextView get() = findViewById<TextView>(R.id.time_tips_tv)
val Activity.phone_tips_tv: TextView get() = findViewById<TextView>(R.id.phone_tips_tv)
