/*
 * Opens the screen for editing one register record. startUI turns a RegisterTable into JSON and
 * passes it as an intent extra. onCreate parses that JSON back, puts a new HomeRegisterFragment
 * into edit mode with the parsed record, and places the fragment in viewContainer. It then sets
 * the title and hides the top stub.
 */
package com.lanlevia.youji.accountbook.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.lanlevia.youji.accountbook.R
import com.lanlevia.youji.accountbook.database.table.RegisterTable
import com.lanlevia.youji.accountbook.ui.register.HomeRegisterFragment
import com.lanlevia.youji.common.Gsons

class AccountBookRegisterEditActivity : AccountbookDsb4BaseNavbarActivity() {

    companion object {
        fun startUI(activity: Activity, registerTable: RegisterTable) {
            val intent = Intent(activity, AccountBookRegisterEditActivity::class.java)
            // Despite the key name, the extra carries the whole serialized record, and onCreate
            // must read it with the same key.
            intent.putExtra("key_register_id", Gsons.get().toJson(registerTable))
            activity.startActivity(intent)
        }
    }

    /**
     * Holds the raw JSON text, or an empty string when the extra is absent.
     */
    private var registerId = ""
    private lateinit var fragment:HomeRegisterFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragment = HomeRegisterFragment()
        intent?.let {intent->
            // the extra holds the register serialized as JSON
            registerId = intent.getStringExtra("key_register_id") ?: ""
            val data = Gsons.get().fromJson(registerId, RegisterTable::class.java)
            // Edit mode and data are set before the transaction is committed, so the fragment has
            // them when its own lifecycle starts.
            fragment.editMode = true
            fragment.setEditData(data)
        }
        // replace removes any fragment already in viewContainer before adding this one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.viewContainer, fragment).commit()

        setData()
        setListener()

        // stubTop is set to GONE after setup, so it takes no space on this screen.
        val stub = findViewById<FrameLayout>(R.id.stubTop)
        stub.visibility = View.GONE
    }

    private fun setData() {
        setNavTitle("编辑记录")
    }

    private fun setListener() {
    }

}
