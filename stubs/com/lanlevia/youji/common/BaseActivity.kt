// Stand-in for the maker's base activity: a plain AppCompatActivity.
package com.lanlevia.youji.common

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
