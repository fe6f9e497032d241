package com.soldafen.f1_mobile.Permission

import android.content.Context

object PermissionUtils {
    /**
     * Method sets a boolean value in shared preference which implies that permission popup
     * has been displayed to user atleast once.
     * @param context - Context of calling activity
     * @param permission - Permission String whose value (boolean) has to be saved
     */
    fun setShouldShowStatus(context: Context, permission: String?) {
        // The file name must match the one in getRatinaleDisplayStatus, or reads never see what
        // was written.
        val genPrefs = context.getSharedPreferences("com.soldafen.GENERIC_PREFERENCES", Context.MODE_PRIVATE)
        val editor = genPrefs.edit()
        editor.putBoolean(permission, true)
        // commit writes synchronously and blocks the calling thread until the change is on disk.
        editor.commit()
    }

    /***
     * Method returns the value of shared preference for the "permission" passed in the argument.
     * @param context - context of calling activity
     * @param permission - Permission String for which boolean has to be checked
     * @return boolean - shared preference boolean value corresponding to given permission
     */
    fun getRatinaleDisplayStatus(context: Context, permission: String?): Boolean {
        val genPrefs = context.getSharedPreferences("com.soldafen.GENERIC_PREFERENCES", Context.MODE_PRIVATE)
        // Returns false for a permission never recorded; nothing here ever resets a stored true.
        return genPrefs.getBoolean(permission, false)
    }
}
