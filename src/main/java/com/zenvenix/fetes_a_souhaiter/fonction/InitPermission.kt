/*
 * Runs a callback once a set of runtime permissions is held, and requests them first when they are
 * missing. init stores both callbacks, then either calls runnable at once or asks the system using
 * request code 1. The hosting activity must forward its onRequestPermissionsResult here so that
 * the stored callbacks run. init must come before that result, since runnable is lateinit.
 */
package com.zenvenix.fetes_a_souhaiter.fonction

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

class InitPermission(internal var activity: Activity) {
    private lateinit var runnable: () -> Unit
    private var runnable_denied: (() -> Unit)? = null


    fun init(permissions: Array<String>, runnable: () -> Unit, runnable_denied: () -> Unit) {
        this.runnable = runnable
        this.runnable_denied = runnable_denied

        if(checkPermissions(permissions)) {
            runnable()
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    1)
        }
    }

    fun checkPermissions(permissions: Array<String>): Boolean {
        for(permission in permissions) {
            // Returns false at the first permission not granted, and an empty array counts as all
            // granted.
            if(ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    fun init_rw(runnable: () -> Unit, runnable_denied: () -> Unit) =
            init(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), runnable, runnable_denied)

    fun onRequestPermissionsResult(requestCode: Int,
                                   permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runnable()
                } else if(runnable_denied != null) {
                    runnable_denied!!()
                }
                return
            }
        }
    }
}
