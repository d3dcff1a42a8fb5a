package com.zenvenix.fetes_a_souhaiter.fonction

import android.app.Activity
import com.zenvenix.fetes_a_souhaiter.activity.MainActivity
import com.zenvenix.fetes_a_souhaiter.db.DAO
import java.io.File

/**
 * Both methods do nothing, so calls to them have no effect.
 */
@Suppress("unused")
object ImportFavorisPayant {
    fun run(dao: DAO, activity: Activity) {
    }

    fun onActivityResult(activity: MainActivity, dao: DAO, resultCode: Int, file: File) {
    }
}
